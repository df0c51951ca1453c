/*
 * Shows the deposit result screen with a 10-tick countdown; when it runs out, or on the return or
 * main button, the app goes back to MainActivity. The continue button chooses the next screen from
 * shared DataMgr state: the number of enabled deposit options, curOperationType,
 * EnableParcelPasswordFree, curIsBookStatus and dropoffCode. For curOperationType 10 it starts a
 * fresh order in DataMgr and reopens DepositTmpRegTypeActivity to choose a registration option.
 * The timer is the same Handler and Runnable pair as the option screen: posted in onStart and
 * removed in onStop.
 */
package com.melvozo.smartlocker.deposit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.staff.StaffLoginActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class DepositTmpResultActivity extends BaseActivity {
    private String TAG = "DepositTmpResultActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Only 10 ticks. The first tick, posted in onStart, shows 9s, and the tenth, about nine
     * seconds later, returns to MainActivity.
     */
    private int MAX_TIME = 10;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvTips = null;
    private Button btnMain = null;
    private Button btnContinue = null;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
                default:
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);

            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Each tick rewrites the date and time and lowers the countdown. Once it reaches 0 the screen
     * is finished and MainActivity is opened instead of showing 0s.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(this.context, MainActivity.class);
        }
    }

    /**
     * Depends on the buttons and text views that initDlg looks up, so onCreate calls it second.
     */
    public void initLanguage(){
		tvContextTitleTips.setText(Language.deposit_result_context_title_tips);
		tvTips.setText(Language.deposit_result_tips);
	    btnMain.setText(Language.deposit_result_Main);
	    btnContinue.setText(Language.deposit_result_Continue);
	}
    public void initDlg() {
        btnReturn = (ImageButton) this.findViewById(R.id.btn_Return);
        txtDownTime = (TextView) this.findViewById(R.id.txt_downtime);
        txtDate = (TextView) this.findViewById(R.id.txt_date);
        txtTime = (TextView) this.findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        tvContextTitleTips = (TextView) this.findViewById(R.id.tv_context_title_tips);
        tvTips = (TextView) this.findViewById(R.id.tv_tips);
        btnMain = (Button) this.findViewById(R.id.btn_main);
        btnContinue = (Button) this.findViewById(R.id.btn_continue);

        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears dropoffCode before going home; the return button and the timeout leave it
                // unchanged.
                DataMgr.dropoffCode = "";
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recounts the enabled options into a local variable, using the same five
                // conditions as the option screen, including onlineRun for the pickup code, so the
                // choice follows the current flags rather than the stored
                // DataMgr.depositOptionsEnabled.
                int depositOptionsEnabled = 0;
                if (DataMgr.EnableDepositPassword) {
                    depositOptionsEnabled++;
                }
                if (DataMgr.EnableDepositIC) {
                    depositOptionsEnabled++;
                }
                if (DataMgr.EnableDepositFinger) {
                    depositOptionsEnabled++;
                }
                if (DataMgr.EnableDepositScan) {
                    depositOptionsEnabled++;
                }
                if (DataMgr.EnableDepositPickupCode && DataMgr.onlineRun) {
                    depositOptionsEnabled++;
                }
                // With exactly one option the option screen would jump straight on, so continuing
                // goes to MainActivity instead.
                if (depositOptionsEnabled==1){
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else {
                    if (DataMgr.curOperationType == 1) {
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                    } else if (DataMgr.curOperationType == 0) {
                        if (DataMgr.EnableParcelPasswordFree) {
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                        } else {
                            if (DataMgr.curIsBookStatus) {
                                if (DataMgr.dropoffCode.isEmpty()) {
                                    finish();
                                    ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                                } else {
                                    DataMgr.dropoffCode = "";
                                    finish();
                                    ActionUtils.jumpToPageWithNoParam(context, StaffLoginActivity.class);
                                }
                            } else {
                                finish();
                                ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                            }
                        }
                    }
                    else if (DataMgr.curOperationType == 10) {

                        DataMgr.curOperationType = 10;
                        // Preset to 5, but the option screen stores its own value in depositType
                        // once an option is chosen.
                        DataMgr.depositType = 5;
                        DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                        DataMgr.curTrackNo = "";
                        DataMgr.curPickupCode = FuncUtils.getPinCode();
                        DataMgr.curCustomerMobile = "";
                        DataMgr.curCustomerEmail = "";
                        DataMgr.curIsBookStatus = false;
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
                    } else {
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                    }
                }
            }
        });

        changeOptionsStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three branches load the same layout, so the screen height does not change what is
        // shown.
        int screenheitht = ScreenUtils.getHeight(getApplicationContext());
        if (screenheitht == 1024)
            this.setContentView(R.layout.activity_tmp_deposit_result_800);
        else if (screenheitht == 1280)
            this.setContentView(R.layout.activity_tmp_deposit_result_800);
        else
            this.setContentView(R.layout.activity_tmp_deposit_result_800);

        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Starts the countdown each time the screen becomes visible. Together with the reset in
        // onCreate, the full 10 ticks apply on a fresh launch.
        handler.post(runnable); // Timer
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        FuncUtils.hideProgressDialog();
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
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        // Back, Enter and Escape are answered with false without calling super, so only the
        // on-screen buttons or the timeout leave this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void changeOptionsStatus() {

    }
}
