/*
 * Shows a timed screen where a password is typed into one text field on an on-screen keypad to
 * start a new temporary deposit. A one-second Handler loop refreshes the date and time and counts
 * down an idle timer that returns to MainActivity at zero. Keypad clicks and long-presses on
 * delete reset the timer; hardware keys do not. Confirm checks the password length, fills the
 * shared static fields of DataMgr with the password and fresh order data, and moves to
 * DepositTmpReceiverActivity. Other keypad buttons are handed to FuncUtils along with the field to
 * edit.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositTmpRegPWActivity extends BaseActivity {
    private String TAG = "DepositTmpRegPWActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in one-second ticks; each keypad click or Return in the non-options branch
     * restores countdownTime to this.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvTips1 = null;

    private EditText etTrack = null;

    /**
     * Bound to the main looper because it is built on the main thread, so updateTime runs on the
     * UI thread; only message code 1 is handled.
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
     * The first tick arrives right after onStart, so from 120 the display starts at 119s and the
     * 120th tick, about 119 seconds in, sends the user to MainActivity.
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
     * Sends one tick message and re-posts itself after one second; only onStop breaks the chain.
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
        tvContextTitleTips.setText(Language.deposit_reg_pw_context_title_tips);
        tvTips1.setText(Language.deposit_reg_pw_tips1);
    }

    /**
     * Must run before initLanguage, which writes into the tip views found here.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                // With deposit options enabled, Return goes to the home screen; otherwise it goes
                // back to the deposit type choice.
                if (DataMgr.depositOptionsEnabled == 1) {
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                } else {
                    countdownTime = MAX_TIME;
                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips);

        etTrack = (EditText) findViewById(R.id.et_track);

        changeOptionsStatus();
    }

    /**
     * Receives a keypad button; the cast requires v to be a Button. Every click resets the idle
     * countdown, including a rejected confirm.
     */
    public void onClickKey(View v) {
        countdownTime = MAX_TIME;
        if (((Button) v).getId() == R.id.key_confirm) {
            String pwd = etTrack.getText().toString();
            // Only the length is checked: "12345" or "1234567" shows the notice and keeps the
            // screen open, while any six characters pass.
            if (pwd.length() != 6) {
                String tipMessage = "Invalid password";
                FuncUtils.showLongNoticeDlg(context, tipMessage);
                return;
            }

            // Starts a fresh session: stores the password, clears track, customer, booking and
            // payment fields, and generates a new order number from deviceNo and a new pickup
            // code.
            DataMgr.deposit_reg_password = pwd;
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
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
        } else {
            // Every other button goes to FuncUtils with a list holding the single field it may
            // edit.
            List<EditText> list = new ArrayList<EditText>();
            list.add(etTrack);
            FuncUtils.onClickKey(context, v, list);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Keeps the window from interacting with the soft input method, leaving the on-screen
        // keypad as the way to type.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three branches load the same layout, so the measured height does not change what is
        // shown.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_tmp_deposit_reg_pwd_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_tmp_deposit_reg_pwd_800);
        } else {
            setContentView(R.layout.activity_tmp_deposit_reg_pwd_800);
        }

        countdownTime = MAX_TIME;

        initDlg();

        // Needs setContentView to have run first. A long-press on delete resets the countdown and
        // goes to FuncUtils.onLongClickKey with the same one-field list.
        Button buttonDel = (Button) findViewById(R.id.key_delete);
        buttonDel.setOnLongClickListener(new Button.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button button = (Button) v;
                List<EditText> list = new ArrayList<>();
                list.add(etTrack);
                FuncUtils.onLongClickKey(context, v, list);
                return true;
            }
        });

        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Only the timer starts here; this screen registers no scan listener.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog();
        // Removing the runnable stops the tick loop while the screen is not visible.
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
        // Back, Enter and Escape are consumed without reaching super, so Back cannot close the
        // screen; other hardware keys pass through without resetting the countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
}
