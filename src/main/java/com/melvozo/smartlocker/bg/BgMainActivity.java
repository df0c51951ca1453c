/*
 * Admin menu reached after login: each navigation button finishes this screen and opens one
 * maintenance screen, resetting the idle count first. Hardware buttons check their DataMgr.Enable
 * flag and show a disabled notice instead when it is off. DataMgr.isSuperPw, set by the login
 * screen, decides whether the system button is visible, and DataMgr.onlineRun hides the order
 * button. A once-a-second handler loop started in onStart and removed in onStop drives updateTime,
 * which returns to MainActivity after 60 idle seconds. The print button runs a test print in
 * place, and the exit button restores system navigation and quits the app.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.AppContext;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.print.PrintHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;

public class BgMainActivity extends BaseActivity {

    private String TAG = "BgMainActivity";

    private Context context = this;

    private ImageButton btnReturn = null;

    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Idle timeout in seconds; updateTime lowers countdownTime by one per tick and returns to
     * MainActivity when it reaches zero.
     */
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;

    private Button btnSystem = null;

    private Button btnOrder = null;

    private Button btnDevice = null;
    private Button btnLocker = null;
    private Button btnPassword = null;
    private Button btnLanguage = null;
    private Button btnExitSoft = null;

    private Button btnCamera = null;
    private Button btnPicture = null;

    //存取钞相关
    private Button btnCoin = null;
    private Button btnCash = null;
    private Button btnChange = null;
    private Button btnPos = null;

    private Button btnFresh = null;

    //指纹模块
    private Button btnFinger = null;

    //功能维护
    private Button btn_Print = null;

    private TextView txtSoftVersion = null;
    private TextView txtSoftSerial = null;

    private TextView txtSubTitle = null;

    /**
     * Bound to the main thread's looper because the activity is created there; only message code 1
     * leads to updateTime.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                updateTime();
            }
        }
    };

    /**
     * Sends message 1 and reschedules itself after one second, so the loop keeps running until a
     * removeCallbacks call stops it.
     */
    Runnable runnable = new Runnable()
    {
        public void run() {

            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);

            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Unlike the login screen, the value is shown before the check, so from 60 the ticks display
     * 59 down to 0s, and the tick showing 0 leaves the screen.
     */
    public void updateTime()
    {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;
        txtDownTime.setText(String.format("%d", countdownTime) + "s");
        if(countdownTime <= 0)
        {
            // run reschedules itself before this message is handled, so removing the callback here
            // cancels the already queued next tick.
            handler.removeCallbacks(runnable);
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Every view set here must already be looked up, which is why initDlg calls this as its last
     * step.
     */
    public void initLanguage()
    {
        txtSubTitle.setText(Language.bg_sub_title);
        btnSystem.setText(Language.bg_btn_system);
        btnOrder.setText(Language.bg_btn_Order);
        btnDevice.setText(Language.bg_btn_device);
        btnLocker.setText(Language.bg_btn_locker);
        btnPassword.setText(Language.bg_btn_password);
        btnLanguage.setText(Language.bg_btn_language);
        btnCamera.setText(Language.bg_btn_camera);
        btnPicture.setText(Language.bg_btn_picture);
        btnCoin.setText(Language.bg_btn_coin);
        btnCash.setText(Language.bg_btn_cash);
        btnChange.setText(Language.bg_btn_change);
        btnPos.setText(Language.bg_btn_pos);
        btnFresh.setText(Language.bg_btn_fresh);
        btnFinger.setText(Language.bg_btn_finger);
        btn_Print.setText(Language.bg_btn_print);
        btnExitSoft.setText(Language.bg_btn_exit);
    }

    /**
     * Must run after setContentView; it looks up all views, sets visibility from DataMgr flags,
     * attaches the click handlers and applies the language text.
     */
    public void initDlg()
    {
        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);

        btnSystem = (Button) findViewById(R.id.btn_system);

        btnOrder = (Button) findViewById(R.id.btn_order);

        btnDevice = (Button) findViewById(R.id.btn_device);
        btnLocker = (Button) findViewById(R.id.btn_locker);
        btnPassword = (Button) findViewById(R.id.btn_password);
        btnLanguage = (Button) findViewById(R.id.btn_language);
        btnCamera = (Button) findViewById(R.id.btn_camera);
        btnPicture = (Button) findViewById(R.id.btn_picture);
        btnCoin = (Button) findViewById(R.id.btn_coin);
        btnCash = (Button) findViewById(R.id.btn_cash);
        btnChange = (Button) findViewById(R.id.btn_change);
        btnPos = (Button) findViewById(R.id.btn_pos);
        btnFresh = (Button) findViewById(R.id.btn_fresh);
        btnFinger = (Button) findViewById(R.id.btn_finger);

        btn_Print = (Button) findViewById(R.id.btn_print);

        btnExitSoft = (Button) findViewById(R.id.btn_exit_soft);

        txtSoftVersion = (TextView) findViewById(R.id.txt_soft_version);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);

        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtSoftSerial = (TextView) findViewById(R.id.txt_soft_serial);

        // Only a login with the super password shows the system maintenance button; GONE also
        // frees its layout space.
        if(DataMgr.isSuperPw)
        {
            btnSystem.setVisibility(View.VISIBLE);
        }
        else
        {
            btnSystem.setVisibility(View.GONE);
        }

        //联网时 不显示按钮
        if (DataMgr.onlineRun) {
            btnOrder.setVisibility(View.GONE);
        }

        txtSoftVersion.setText("Soft Version: v2.3.3 | Release | 20260120");
        // The serial line shows DataMgr.uuid as it stands, with no formatting.
        txtSoftSerial.setText("Serial Number: " + DataMgr.uuid);

        //进入系统维护
        btnSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgSystemActivity.class);
            }
        });

        //进入订单管理
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgOrderActivity.class);
            }
        });

        //进入设备管理
        btnDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgDeviceActivity.class);
            }
        });

        //进入柜口管理
        btnLocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgLockerActivity.class);
            }
        });

        //进入密码管理
        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgPasswordActivity.class);
            }
        });

        //进入语言管理
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgLanguageActivity.class);
            }
        });

        //进入摄像头角度
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgCameraActivity.class);
            }
        });

        //进入相册管理
        btnPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgPictureActivity.class);
            }
        });

        //进入硬币测试
        btnCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnableCoin) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgCoinActivity.class);
            }
        });

        //进入纸币测试
        btnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnableCash) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgCashActivity.class);
            }
        });

        //找零功能测试
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnableChange) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgChangeActivity.class);
            }
        });

        //进入刷卡测试
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnablePos) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgPosActivity.class);
            }
        });

        //进入制冷管理
        btnFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnableFresh) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgFreshActivity.class);
            }
        });

        //进入指纹管理
        btnFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnableDepositFinger) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgFingerActivity.class);
            }
        });

        //热敏打印机测试
        btn_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DataMgr.EnablePrint) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                countdownTime = MAX_TIME;
                PrintHelper.getInstance().PrintTest();
            }
        });

        //退出系统
        btnExitSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示虚拟按钮
                FuncUtils.showNavigation();

                //退出软件
                AppContext.instance.appExit();
            }
        });

        // Returns to the customer screen; the reset has no lasting effect because finish follows.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        initLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // FLAG_ALT_FOCUSABLE_IM keeps the system soft keyboard from interacting with this window.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_bg_main);
        // Each new instance starts its idle countdown from 60.
        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Starting the loop here and removing it in onStop limits the countdown to the time the
        // menu is visible.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Closes any progress dialog FuncUtils left open, such as one from a maintenance action,
        // before the screen goes away.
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


}
