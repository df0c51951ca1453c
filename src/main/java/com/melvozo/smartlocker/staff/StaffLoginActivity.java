/*
 * Runs the staff sign-in screen, where staff identify by phone number and password, a scanned user
 * code, an IC card, or a drop-off code, each mode shown only when its DataMgr flag is on. onCreate
 * picks a layout by screen height, and initDlg binds views, chooses a default mode and wires
 * handlers. changeStatus and onStart show the panel for the mode in nLoinType and start or stop
 * the inputHelper scanner. A one-second runnable drives a 60-second idle countdown that returns to
 * MainActivity when it runs out. Each login calls RestAPI with a numeric request code, and the
 * shared listener branches on that code, fills DataMgr's static fields and opens the next screen.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.deposit.DepositTmpSelectBoxActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerEmployee;
import com.melvozo.smartlocker.rest.ServerOrder;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StaffLoginActivity extends BaseActivity {
    private String TAG = "StaffLoginActivity";
    private TextView tvContextTitleTips = null;
    private Context context = this;             // 上下文
    private EditText etMobileEx = null;          // 手机号前缀
    private EditText etMobile = null;          // 手机号
    private EditText etPassword = null;         // 密码
    private Button btnLogin = null;             // 登录按钮
    private EditText etDropoffCode = null;                  // 取物码
    private Button btnDropoffCode = null;                   // 取物码
    private ImageButton btnReturn = null;       // 返回
    private Button btnReturnAlt = null;       // 代替返回
    private TextView txtDownTime = null;        // 倒计时
    private ImageButton btnReg = null;             // 注册按钮
    private TextView txtDate = null;            // 日期
    private TextView txtTime = null;            // 时间
    private LinearLayout ll_numpad;
    private LinearLayout ll_keyboard;
    private LinearLayout ll_bk;
    private TextView tvNotice = null;

    /**
     * Length of the idle countdown in seconds. countdownTime is set back to this on every key-down
     * event, login attempt, back press and delete long-press, and updateTime lowers it once per
     * tick.
     */
    private int MAX_TIME = 60;                   // 60秒
    private int countdownTime = MAX_TIME;

    private InputUtils inputHelper = new InputUtils();
    String mobileEx, mobile, password, dropoffCode;
    /**
     * Current login mode. -1 means none is chosen, and it stays -1 when every parcel login flag is
     * off; then changeStatus shows only the enabled tabs and onStart shows no panel.
     */
    private int nLoinType = -1;           // 0：密码登录，1：扫码登录，2：IC登录，3：取物码登录
    private Button btn_ScanLogin = null;
    private Button btn_IcLogin = null;
    private Button btn_PasswordLogin = null;
    private Button btn_dropoffCodeLogin = null;
    private LinearLayout ll_scan = null;
    private LinearLayout ll_ic = null;
    private LinearLayout ll_password = null;
    private LinearLayout ll_dropoff_code = null;
    private ImageButton btn_Hide = null;
    /**
     * Main-thread handler. Message 1 is sent each second by runnable and refreshes the clock and
     * the countdown label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }

        }
    };
    /**
     * Each run sends message 1 and then reposts itself 1000 ms later, so the tick keeps going
     * until onStop removes it. onStart posts it once per start, so it should not be posted again
     * while already running, or updateTime would fire twice a second.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Pre-decrements before testing. Starting from 60, the first tick shows "59s", and the 60th
     * tick reaches 0, closes this screen and opens MainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * First hides all four panels, paints all four tabs black and hides them, then shows only the
     * tabs whose DataMgr flags are on. The panel for nLoinType is then shown and its tab painted
     * orange. The scanner is stopped up front, so it runs only if the chosen mode starts it again.
     */
    public void changeStatus() {
        ll_scan.setVisibility(View.GONE);
        ll_ic.setVisibility(View.GONE);
        ll_password.setVisibility(View.GONE);
        ll_dropoff_code.setVisibility(View.GONE);

        btn_ScanLogin.setBackgroundResource(R.color.colorBlack);
        btn_IcLogin.setBackgroundResource(R.color.colorBlack);
        btn_PasswordLogin.setBackgroundResource(R.color.colorBlack);
        btn_dropoffCodeLogin.setBackgroundResource(R.color.colorBlack);

        btn_ScanLogin.setVisibility(View.GONE);
        btn_IcLogin.setVisibility(View.GONE);
        btn_PasswordLogin.setVisibility(View.GONE);
        btn_dropoffCodeLogin.setVisibility(View.GONE);

        if (DataMgr.EnableParcelIC) btn_IcLogin.setVisibility(View.VISIBLE);
        if (DataMgr.EnableParcelScan) btn_ScanLogin.setVisibility(View.VISIBLE);
        if (DataMgr.EnableParcelPassword) btn_PasswordLogin.setVisibility(View.VISIBLE);
        if (DataMgr.EnableParcelDropoffCode) btn_dropoffCodeLogin.setVisibility(View.VISIBLE);

        inputHelper.StopScan();

        if (nLoinType == 0) {
            ll_password.setVisibility(View.VISIBLE);
            btn_PasswordLogin.setBackgroundResource(R.color.colorOrange);
            etMobile.requestFocus();

            // Password mode takes typed text from the keyboard, so the scanner stays off here.
            inputHelper.StopScan();
        } else if (nLoinType == 1) {
            ll_scan.setVisibility(View.VISIBLE);
            btn_ScanLogin.setBackgroundResource(R.color.colorOrange);

            // Scan, IC and drop-off modes all feed the same scanListener, which uses nLoinType to
            // decide what the scanned string means.
            inputHelper.StartScan(scanListener);
        } else if (nLoinType == 2) {
            ll_ic.setVisibility(View.VISIBLE);
            btn_IcLogin.setBackgroundResource(R.color.colorOrange);

            inputHelper.StartScan(scanListener);
        } else if (nLoinType == 3) {
            ll_dropoff_code.setVisibility(View.VISIBLE);
            btn_dropoffCodeLogin.setBackgroundResource(R.color.colorOrange);

            // Drop-off mode also listens for scans, so a scanned code can fill the field without
            // typing.
            etDropoffCode.requestFocus();
            inputHelper.StartScan(scanListener);
        }
    }

    /**
     * Binds the views of the layout set in onCreate, so it must run after setContentView and
     * before initLanguage, which writes text into the views bound here. It chooses which back
     * button is shown, shows or hides registration, sets a default mode, applies it through
     * changeStatus and wires every button.
     */
    public void initDlg() {
        // Payment type is reset to 0 each time this screen is built.
        DataMgr.paymentType = 0;
        ll_numpad = (LinearLayout) findViewById(R.id.numpad);
        ll_keyboard = (LinearLayout) findViewById(R.id.keyboard);
        ll_bk = (LinearLayout) findViewById(R.id.ll_bk);
        etMobileEx = (EditText) findViewById(R.id.et_mobile_ex);
        etMobileEx.setText(DataMgr.defultMobilePre);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.et_password);
        etDropoffCode = (EditText) findViewById(R.id.et_dropoff_code);
        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        btnLogin = (Button) findViewById(R.id.btn_Login);
        btnDropoffCode = (Button) findViewById(R.id.btn_dropoff_code_login);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvNotice.setVisibility(View.INVISIBLE);
        btnReg = (ImageButton) findViewById(R.id.btn_reg);

        // With EnableAltReturnBtn the image back button is hidden and the text button inside
        // altReturnBtn is shown. Only the visible one gets a listener, so one of btnReturn and
        // btnReturnAlt stays null.
        if (DataMgr.EnableAltReturnBtn) {
            ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_Return);
            LinearLayout rightLayout = (LinearLayout) findViewById(R.id.altReturnBtn);
            leftBtn.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            btnReturnAlt = (Button) findViewById(R.id.btn_Return_Alt);
            btnReturnAlt.setText(Language.bg_back_custom);
            btnReturnAlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countdownTime = MAX_TIME;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            });
        } else {
            ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_Return);
            LinearLayout rightLayout = (LinearLayout) findViewById(R.id.altReturnBtn);
            leftBtn.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            btnReturn = (ImageButton) findViewById(R.id.btn_Return);
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countdownTime = MAX_TIME;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            });
        }


        // Registration closes this screen before opening StaffRegActivity. Its visibility follows
        // EnableEmployeeReg just below.
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffRegActivity.class);
            }
        });

        if (DataMgr.EnableEmployeeReg) {
            btnReg.setVisibility(View.VISIBLE);
        } else {
            btnReg.setVisibility(View.GONE);
        }

        btn_ScanLogin = (Button) findViewById(R.id.btn_scan);
        btn_IcLogin = (Button) findViewById(R.id.btn_ic);
        btn_PasswordLogin = (Button) findViewById(R.id.btn_password);
        btn_dropoffCodeLogin = (Button) findViewById(R.id.btn_dropoff_code);
        ll_scan = (LinearLayout) findViewById(R.id.scan_login);
        ll_ic = (LinearLayout) findViewById(R.id.ic_login);
        ll_password = (LinearLayout) findViewById(R.id.password_login);
        ll_dropoff_code = (LinearLayout) findViewById(R.id.ll_dropoff_code_login);
        btn_Hide = (ImageButton) findViewById(R.id.btn_hide);

        // When nLoinType is still -1, the default mode is the first enabled one in this order: IC
        // (2), scan (1), password (0), drop-off code (3). For example, with only scan and password
        // enabled, nLoinType becomes 1 and the scan panel opens.
        if (!DataMgr.EnableParcelPassword && !DataMgr.EnableParcelScan && !DataMgr.EnableParcelIC && !DataMgr.EnableParcelDropoffCode)
            nLoinType = -1;
        else {
            if (nLoinType == -1) {
                if (DataMgr.EnableParcelIC) {
                    nLoinType = 2;
                } else if (DataMgr.EnableParcelScan) {
                    nLoinType = 1;
                } else if (DataMgr.EnableParcelPassword) {
                    nLoinType = 0;
                } else if (DataMgr.EnableParcelDropoffCode) {
                    nLoinType = 3;
                }
            }
        }

        changeStatus();

        // Each tab sets nLoinType, then picks the input surface, then calls changeStatus. Password
        // shows the full keyboard. Drop-off code shows the numpad and the title tip. Scan and IC
        // show neither, because their input comes from the scanner.
        btn_PasswordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLoinType = 0;
                tvContextTitleTips.setVisibility(View.GONE);
                ll_numpad.setVisibility(View.GONE);
                ll_keyboard.setVisibility(View.VISIBLE);
                changeStatus();
            }
        });
        btn_ScanLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLoinType = 1;
                tvContextTitleTips.setVisibility(View.GONE);
                ll_numpad.setVisibility(View.GONE);
                ll_keyboard.setVisibility(View.GONE);
                changeStatus();
            }
        });
        btn_IcLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLoinType = 2;
                tvContextTitleTips.setVisibility(View.GONE);
                ll_numpad.setVisibility(View.GONE);
                ll_keyboard.setVisibility(View.GONE);
                changeStatus();
            }
        });
        btn_dropoffCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLoinType = 3;
                tvContextTitleTips.setVisibility(View.VISIBLE);
                ll_numpad.setVisibility(View.VISIBLE);
                ll_keyboard.setVisibility(View.GONE);
                changeStatus();
            }
        });

        // Toggles masking. A field whose input type is exactly TYPE_CLASS_TEXT becomes the
        // password variation, and any other type becomes plain text again.
        btn_Hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        // 点击登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is also reachable from the keyboard confirm key in password mode through
                // onClickKey.
                passwordLogin();
            }
        });

        // 点击取物码登录
        btnDropoffCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is reset here as well as inside dropoffCodeLogin.
                countdownTime = MAX_TIME;
                dropoffCodeLogin();
            }
        });

        ((Button) findViewById(R.id.key_delete)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                countdownTime = MAX_TIME;
                Button bt = (Button) view;
                // A long press on the numpad delete key passes only the drop-off field to
                // FuncUtils.onLongClickKey. The keyboard delete key below passes all four fields.
                List<EditText> list = new ArrayList<EditText>();
                list.add(etDropoffCode);
                FuncUtils.onLongClickKey(context, view, list);
                return true;
            }
        });

        ((Button) findViewById(R.id.key_delete2)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                countdownTime = MAX_TIME;
                Button bt = (Button) view;
                // Same order of fields as onClickKey: prefix, mobile, password, drop-off code.
                List<EditText> list = new ArrayList<EditText>();
                list.add(etMobileEx);
                list.add(etMobile);
                list.add(etPassword);
                list.add(etDropoffCode);
                FuncUtils.onLongClickKey(context, view, list);
                return true;
            }
        });
    }


    // 手机号密码登录
    public void passwordLogin() {
        // Hides the notice from any earlier attempt, so it reflects only this attempt.
        tvNotice.setVisibility(View.INVISIBLE);

        countdownTime = MAX_TIME;
        // The stored mobile is the prefix joined directly to the number. For example, prefix "86"
        // and number "1380000" become "861380000".
        mobileEx = etMobileEx.getText().toString().trim();
        mobile = etMobile.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        mobileEx = mobileEx.trim();
        mobile = mobile.trim();
        password = password.trim();

        // An empty number or an empty password shows the same notice and sends no request.
        if (mobile.isEmpty()) {
            tvNotice.setVisibility(View.VISIBLE);
            return;
        }

        if (password.isEmpty()) {
            tvNotice.setVisibility(View.VISIBLE);
            return;
        }

        // DataMgr.employee is replaced by a record holding only the credentials. On success the
        // listener overwrites it with the server's record.
        DataMgr.employee = new Employee();
        DataMgr.employee.setMobile(mobileEx + mobile);
        DataMgr.employee.setPwd(password);

        // The dialog stays up until onComplete hides it, or until onStop does if the screen leaves
        // first.
        FuncUtils.showProgressDialog(context);
        // 50 is the request code the listener matches for password sign-in.
        RestAPI.employeeAuthenticationByName(50, listener);
    }


    // 取物码登录
    public void dropoffCodeLogin() {

        // Unlike passwordLogin, an empty code returns without showing any notice.
        countdownTime = MAX_TIME;
        dropoffCode = etDropoffCode.getText().toString().trim();
        dropoffCode = dropoffCode.trim();

        if (dropoffCode.isEmpty()) {
            return;
        }

        // Clears any earlier employee, so the order flow starts with none until request 54 sets
        // one. The code goes into DataMgr.dropoffCode before the call, because getDropoffCodeOrder
        // takes no code argument.
        DataMgr.employee = null;
        DataMgr.dropoffCode = dropoffCode;
        FuncUtils.showProgressDialog(context);
        RestAPI.getDropoffCodeOrder(208, listener);
    }

    public void onClickKey(View view) {
        // Every on-screen key press resets the countdown, including ones that do nothing else.
        countdownTime = MAX_TIME;
        // The confirm key submits only in password or drop-off mode and does nothing in scan or IC
        // mode. Every other key goes to FuncUtils.onClickKey along with all four text fields.
        if (((Button) view).getId() == R.id.key_confirm) {
            if (nLoinType == 0) {
                passwordLogin();
            } else if (nLoinType == 3) {
                dropoffCodeLogin();
            }
        } else {
            List<EditText> list = new ArrayList<EditText>();
            list.add(etMobileEx);
            list.add(etMobile);
            list.add(etPassword);
            list.add(etDropoffCode);
            FuncUtils.onClickKey(context, view, list);
        }
    }

    // 语言处理
    public void initLanguage() {
        // All texts come from Language static fields, so changing the language means changing
        // those fields before this runs.
        tvContextTitleTips.setText(Language.retrieve_code_ex_context_title_tips_custom);
        btn_ScanLogin.setText(Language.bg_delivery_login_btn_scan);
        btn_IcLogin.setText(Language.bg_delivery_login_btn_ic);
        btn_PasswordLogin.setText(Language.bg_delivery_login_btn_password);
        btn_dropoffCodeLogin.setText(Language.bg_delivery_login_btn_dropoff_code);
        btnDropoffCode.setText(Language.bg_login_key_confirm);
        etMobile.setHint(Language.bg_delivery_login_tips_user);
        etPassword.setHint(Language.bg_delivery_login_tips_password);
        etDropoffCode.setHint(Language.bg_delivery_login_tips_dropoff_code);
        btnLogin.setText(Language.bg_delivery_login_btn_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // FLAG_ALT_FOCUSABLE_IM flips the window's input-method behaviour, so focusing a text
        // field here does not bring up the system soft keyboard over the on-screen keyboard and
        // numpad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The layout is chosen by screen height. Up to 1024 uses the 800 layout, 1025 to 1500 uses
        // the 1280 layout, and anything taller uses the 1920 layout. For example, a height of 1280
        // gets activity_staff_login_1280.
        int nHeight = ScreenUtils.getHeight(getApplicationContext());
        if (nHeight <= 1024) {
            setContentView(R.layout.activity_staff_login_800);
        } else if (nHeight <= 1500) {
            setContentView(R.layout.activity_staff_login_1280);
        } else {
            setContentView(R.layout.activity_staff_login_1920);
        }


        countdownTime = MAX_TIME;
        // initDlg must come before initLanguage, because initLanguage uses the views that initDlg
        // binds.
        initDlg();
        initLanguage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onStart() {
        // Starts the tick and re-applies the panels, input surface and highlighted tab for
        // nLoinType each time the screen becomes visible. This restarts the scanner that onStop
        // turned off. Unlike changeStatus it leaves tab visibility unchanged, and for mode -1 it
        // only starts the tick.
        super.onStart();
        Log.i(TAG, "onStart");
        handler.post(runnable);

        // The keyboard and numpad choices repeat those made by the tab handlers in initDlg, so a
        // restart restores the same input surface.
        if (nLoinType == 0) {
            ll_scan.setVisibility(View.GONE);
            ll_ic.setVisibility(View.GONE);
            ll_password.setVisibility(View.VISIBLE);
            ll_dropoff_code.setVisibility(View.GONE);
            ll_numpad.setVisibility(View.GONE);
            ll_keyboard.setVisibility(View.VISIBLE);
            btn_ScanLogin.setBackgroundResource(R.color.colorBlack);
            btn_IcLogin.setBackgroundResource(R.color.colorBlack);
            btn_PasswordLogin.setBackgroundResource(R.color.colorOrange);
            btn_dropoffCodeLogin.setBackgroundResource(R.color.colorBlack);

            inputHelper.StopScan();
        } else if (nLoinType == 1) {
            ll_scan.setVisibility(View.VISIBLE);
            ll_ic.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
            ll_dropoff_code.setVisibility(View.GONE);
            ll_numpad.setVisibility(View.GONE);
            ll_keyboard.setVisibility(View.GONE);
            btn_ScanLogin.setBackgroundResource(R.color.colorOrange);
            btn_IcLogin.setBackgroundResource(R.color.colorBlack);
            btn_PasswordLogin.setBackgroundResource(R.color.colorBlack);
            btn_dropoffCodeLogin.setBackgroundResource(R.color.colorBlack);

            inputHelper.StartScan(scanListener);
        } else if (nLoinType == 2) {
            ll_scan.setVisibility(View.GONE);
            ll_ic.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.GONE);
            ll_dropoff_code.setVisibility(View.GONE);
            ll_numpad.setVisibility(View.GONE);
            ll_keyboard.setVisibility(View.GONE);
            btn_ScanLogin.setBackgroundResource(R.color.colorBlack);
            btn_IcLogin.setBackgroundResource(R.color.colorOrange);
            btn_PasswordLogin.setBackgroundResource(R.color.colorBlack);
            btn_dropoffCodeLogin.setBackgroundResource(R.color.colorBlack);

            inputHelper.StartScan(scanListener);
        } else if (nLoinType == 3) {
            ll_scan.setVisibility(View.GONE);
            ll_ic.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
            ll_dropoff_code.setVisibility(View.VISIBLE);
            ll_numpad.setVisibility(View.VISIBLE);
            ll_keyboard.setVisibility(View.GONE);
            btn_ScanLogin.setBackgroundResource(R.color.colorBlack);
            btn_IcLogin.setBackgroundResource(R.color.colorBlack);
            btn_PasswordLogin.setBackgroundResource(R.color.colorBlack);
            btn_dropoffCodeLogin.setBackgroundResource(R.color.colorOrange);

            inputHelper.StartScan(scanListener);
        }
    }

    @Override
    protected void onStop() {
        // Hides any open progress dialog, stops the scanner and removes the tick, so the countdown
        // does not run while the screen is hidden. onStart restarts both.
        super.onStop();
        Log.i(TAG, "onStop");
        FuncUtils.hideProgressDialog();
        inputHelper.StopScan();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back, Enter and Escape return false before reaching super, so neither the activity nor
        // its views act on them.
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            return false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
            return false;

        // Each other key-down event resets the countdown and passes its key code to inputHelper.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }

        // Only password mode hands keys to super so they reach the focused text field. In every
        // other mode the key stops after inputHelper has seen it.
        if (nLoinType == 0)
            return super.dispatchKeyEvent(event);
        else
            return false;
    }

    /**
     * Interprets a scanned string by mode. In scan mode it is sent as a user id (request 51). In
     * IC mode it is sent as a card id (request 52). In drop-off mode it is put into the field and
     * submitted as if typed. In password mode or mode -1 it is ignored.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String s) {
            Log.i(TAG, "Scan:" + s);
            if (nLoinType == 1) {
                DataMgr.employee = new Employee();
                FuncUtils.showProgressDialog(context);
                DataMgr.employee.setUserId(s);
                RestAPI.employeeAuthenticationByUserId(51, listener);
            } else if (nLoinType == 2) {
                DataMgr.employee = new Employee();
                FuncUtils.showProgressDialog(context);
                DataMgr.employee.setCardId(s);
                RestAPI.employeeAuthenticationByUserCard(52, listener);
            } else if (nLoinType == 3) {
                etDropoffCode.setText(s);
                dropoffCodeLogin();
            }
        }
    };

    /**
     * Shared callback for every request code sent from this screen. It hides the progress dialog
     * first. A nonzero transport code shows a communication error. A zero code parses the body
     * with Gson, and any exception while handling it also shows the communication error.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int progress) {
            Log.i("1", "" + progress);
        }

        @Override
        public void onComplete(int what, HttpResult result) {
            Log.i(TAG, "" + result.toString());
            FuncUtils.hideProgressDialog();
            // 208 is the drop-off order lookup. A nonzero server code shows the server's own
            // message, and a null order value shows "Invalid Order".
            if (what == 208) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else {
                    Gson gson = new Gson();
                    try {
                        ServerOrder serverOrder = gson.fromJson(result.getValue(), ServerOrder.class);
                        if (serverOrder == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        if (serverOrder.getCode() != 0) {
                            FuncUtils.showLongNoticeDlg(context, serverOrder.getMsg());
                            return;
                        } else {
                            DataMgr.curOrder = serverOrder.getValue();

                            if (DataMgr.curOrder == null) {
                                FuncUtils.showLongNoticeDlg(context, "Invalid Order");
                                return;
                            }

                            // A nonzero box number must exist in the local database before the
                            // order is accepted. Box 0 skips this check.
                            if (DataMgr.curOrder.getBoxNo() != 0) {
                                Box box = DBUtils.getBox(DataMgr.curOrder.getBoxNo());
                                if (box == null) {
                                    FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                                    return;
                                }
                            }

                            // Status 4 is the only status that continues into the deposit flow.
                            // Status 5 shows the cancelled notice, and any other status shows
                            // "Invalid Order".
                            if (DataMgr.curOrder.getStatus() == 4) {
                                // The order's fields are copied into DataMgr's current-order
                                // fields, which later screens read.
                                DataMgr.curOperationType = 0;
                                DataMgr.curIsBookStatus = true;
                                DataMgr.curOrderNo = DataMgr.curOrder.getOrderNo();
                                DataMgr.curTrackNo = DataMgr.curOrder.getTrackNo();
                                // An empty pickup code from the server is replaced with one from
                                // FuncUtils.getPinCode().
                                DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode().isEmpty() ? FuncUtils.getPinCode() : DataMgr.curOrder.getPickupCode();
                                DataMgr.curCustomerEmail = DataMgr.curOrder.getCustomerEmail();
                                DataMgr.curCustomerMobile = DataMgr.curOrder.getCustomerMobile();
                                DataMgr.curBoxNo = DataMgr.curOrder.getBoxNo();

                                if (DataMgr.curOrder.getBoxNo() != 0) {
                                    Box box = DBUtils.getBox(DataMgr.curOrder.getBoxNo());

                                    if (box == null) {
                                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                                        return;
                                    }

                                    // Board and locker numbers come from the local box record, not
                                    // from the order. They are set only when the box number is
                                    // nonzero.
                                    DataMgr.curBoardNo = box.getBoardNo();
                                    DataMgr.curLockerNo = box.getLockerNo();
                                }

                                // Outstanding money, payment type and both amounts are reset to
                                // zero for this flow.
                                DataMgr.curOutstandingPickupMoney = "0";
                                DataMgr.paymentType = 0;
                                DataMgr.preAmount = 0.0;
                                DataMgr.curAmount = 0.0;
                                // A null employee id becomes "". An empty id sends the flow
                                // straight to box selection, with DataMgr.employee still null from
                                // dropoffCodeLogin. Otherwise request 54 runs after
                                // DataMgr.employeeId is set, because that call takes no id
                                // argument.
                                DataMgr.employeeId = (DataMgr.curOrder.getEmployeeId() == null) ? "" : DataMgr.curOrder.getEmployeeId();
                                if (DataMgr.employeeId.equals("")) {
                                    finish();
                                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
                                } else {
                                    // The dialog is shown again because it was hidden at the top
                                    // of onComplete.
                                    FuncUtils.showProgressDialog(context);
                                    RestAPI.employeeAuthenticationByUserIdEx(54, listener);
                                }
                            } else if (DataMgr.curOrder.getStatus() == 5) {
                                FuncUtils.showLongNoticeDlg(context, "The order has been cancel");
                            } else {
                                FuncUtils.showLongNoticeDlg(context, "Invalid Order");
                            }
                        }
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            } else if (what == 50 || what == 51 || what == 52) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else {
                    Gson gson = new Gson();
                    try {
                        ServerEmployee serverEmployee = gson.fromJson(result.getValue(), ServerEmployee.class);
                        if (serverEmployee == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        if (serverEmployee.getCode() != 0) {
                            FuncUtils.showLongNoticeDlg(context, serverEmployee.getMsg());
                            return;
                        } else {
                            DataMgr.employee = serverEmployee.getValue();

                            if (DataMgr.employee == null) {
                                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                                return;
                            }
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                        }
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            } else if (what == 54) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else {
                    Gson gson = new Gson();
                    try {
                        ServerEmployee serverEmployee = gson.fromJson(result.getValue(), ServerEmployee.class);
                        if (serverEmployee == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        if (serverEmployee.getCode() != 0) {
                            FuncUtils.showLongNoticeDlg(context, serverEmployee.getMsg());
                            return;
                        } else {
                            DataMgr.employee = serverEmployee.getValue();

                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
                        }
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            }
        }
    };
}
