/*
 * Shows a timed screen that waits for a scan result from InputUtils and then starts a new
 * temporary deposit. The screen's own key events feed InputUtils. A one-second Handler loop
 * refreshes the date and time and counts down an idle timer; at zero it returns to MainActivity,
 * and any key press resets it. A scan result is written with fresh order data into the shared
 * static fields of DataMgr before control passes to DepositTmpReceiverActivity. The timer and
 * scanning start in onStart and stop in onStop, so both run only while the screen is visible.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class DepositTmpRegICActivity extends BaseActivity {
    private String TAG = "DepositTmpRegICActivity";
    private Context context = this;

    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in one-second ticks; every reset sets countdownTime back to this value.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;

    /**
     * Created on the main thread while the activity is built, so it is bound to the main looper
     * and updateTime runs on the UI thread; only message code 1 is acted on.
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
     * Called once per tick. The first tick comes right after onStart, so from 120 the screen first
     * shows 119s and reaches 0 on the 120th tick, about 119 seconds later, when it leaves for
     * MainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Sends one tick message, then re-posts itself one second later; the chain ends only when
     * onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    public void changeOptionsStatus() {
    }

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_reg_ic_context_title_tips);
    }

    /**
     * Must run before initLanguage, which writes into tvContextTitleTips found here.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                // With deposit options enabled, Return leaves for the home screen; otherwise it
                // goes back to the deposit type choice.
                if (DataMgr.depositOptionsEnabled == 1) {
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                } else {
                    countdownTime = MAX_TIME;
                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        changeOptionsStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Keeps the window from interacting with the soft input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three branches load the same layout, so the measured height does not change what is
        // shown.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_tmp_deposit_reg_ic_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_tmp_deposit_reg_ic_800);
        } else {
            setContentView(R.layout.activity_tmp_deposit_reg_ic_800);
        }

        countdownTime = MAX_TIME;

        initDlg();

        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        handler.post(runnable);
        inputHelper.StartScan(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        inputHelper.StopScan();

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
        // Back, Enter and Escape return false before reaching super or inputHelper, so Back cannot
        // close this screen and inputHelper never receives Enter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        // Any other key-down counts as activity and its code is passed to inputHelper, which
        // reports results through scanListener.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;

            inputHelper.inputKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts a fresh deposit session. It stores the scanned value and clears the track number,
     * customer, booking and payment fields. It also generates a new order number from deviceNo and
     * a new pickup code before handing off.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String result) {
            Log.i(TAG, "Scan:" + result);

            DataMgr.deposit_reg_ic = result;
            DataMgr.employee = new Employee();
            DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
            DataMgr.curTrackNo = "";
            DataMgr.curPickupCode = FuncUtils.getPinCode();
            DataMgr.curCustomerMobile = "";
            DataMgr.curCustomerEmail = "";
            DataMgr.curIsBookStatus = false;
            DataMgr.paymentType = 0;
            DataMgr.preAmount = 0;
            DataMgr.curAmount = 0;
            // Finishing first drops this screen before the receiver screen opens.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
        }
    };
}
