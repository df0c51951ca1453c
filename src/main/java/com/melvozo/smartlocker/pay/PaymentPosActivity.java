/*
 * Runs the screen where a customer pays the amount in DataMgr.preAmount on a card terminal, then
 * moves to the next screen of the flow. onStart registers the card listener, schedules the payment
 * request 500 ms later and starts a once-per-second clock that also counts down to a forced return
 * to the main screen. Status strings from the card helper reach the handler as message 1000.
 * "Payment Approved" leads to RechargeComplete(true) after 1 s, and "Payment Denied" shows a
 * notice and leads to RechargeComplete(false) after 2 s. onStop removes the clock and any pending
 * payment request, stops the payment and clears the listener.
 */
package com.melvozo.smartlocker.pay;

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
import com.melvozo.smartlocker.card.CardCallListener;
import com.melvozo.smartlocker.card.CardHelper;
import com.melvozo.smartlocker.deposit.DepositTmpOpenDoorActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpFingerActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpICActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpPWActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class PaymentPosActivity extends BaseActivity {
    private String TAG = "PaymentPosActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Countdown length in seconds. updateTime decrements before it checks, so the first tick shows
     * "119s" and the 120th tick reaches 0 and leaves the screen.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvPaymentTips = null;
    private TextView tvPaymentValue = null;
    private TextView tvCurrentPaymentTips = null;
    private TextView tvCurrentPaymentValue = null;

    /**
     * Serialises all screen work on one queue: what 1 is a clock tick from runnable, and what 1000
     * carries a card status string sent by ccl.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                updateTime();
            } else if (msg.what == 1000) {
                // A status message without a string is ignored.
                if (msg.obj == null)
                    return;
                String status = msg.obj.toString();
                Log.i(TAG, status);

                // Statuses are matched exactly. "Paymenting", "Payment Begin", "Payment Ready" and
                // any other string leave the screen unchanged and let the countdown continue.
                if (status.equals("Payment Approved")) {
                    // Approval marks the whole due amount as paid, so both labels then show the
                    // same value, e.g. preAmount 3.5 gives "3.50" twice.
                    DataMgr.curAmount = DataMgr.preAmount;
                    tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));
                    tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));
                    changeOptionsStatus();

                    // The 1 s delay lets the updated amounts show before RechargeComplete leaves
                    // the screen.
                    handler.postDelayed(runnablePaymentSuccess, 1000);
                } else if (status.equals("Payment Denied")) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_payment_failed);
                    // The 2 s delay keeps the failure notice visible before returning to the
                    // payment type screen.
                    handler.postDelayed(runnablePaymentFail, 2000);
                } else if (status.equals("Paymenting")) {
                    //正在支付
                } else if (status.equals("Payment Begin")) {
                    //支付开始
                } else if (status.equals("Payment Ready")) {
                    //支付就绪
                }
            }
        }
    };

    /**
     * Self-rescheduling clock: it queues a tick message and reposts itself every 1000 ms until
     * onStop removes it.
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
     * Sends the payment request once. The amount is passed in hundredths, e.g. preAmount 12.34
     * gives Math.round(1234.0) = 1234.
     */
    Runnable runnablePayment = new Runnable() {
        @Override
        public void run() {
            //开启支付设备
            if (DataMgr.EnablePos) {
                //第一步：支付命令
                CardHelper.getInstance().startPay((short) 2000, (short) (int) Math.round(DataMgr.preAmount * 100.0), 1, (byte) 0x00);
            }

            // Drops any still-queued copy so one onStart leads to one request.
            handler.removeCallbacks(runnablePayment);
        }
    };

    Runnable runnablePaymentSuccess = new Runnable() {
        @Override
        public void run() {
            RechargeComplete(true);
            handler.removeCallbacks(runnablePaymentSuccess);
        }
    };

    Runnable runnablePaymentFail = new Runnable() {
        @Override
        public void run() {
            RechargeComplete(false);
            handler.removeCallbacks(runnablePaymentFail);
        }
    };

    // 接口实现类
    CardCallListener ccl = new CardCallListener() {
        @Override
        public void onCall(String result) {
            Message message = handler.obtainMessage(1000, result);
            handler.sendMessage(message);
        }
    };

    /**
     * Called on every clock tick: it refreshes date and time, then either shows the remaining
     * seconds or ends the screen at zero.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            // Timeout always goes to the main screen, whatever the payment state.
            finish();
            ActionUtils.jumpToPageWithNoParam(this, MainActivity.class);
        }
    }

    /**
     * Needs the text views found in initDlg, which is why onCreate calls initDlg first.
     */
    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_payment_pos_context_title_tips + " (" + DataMgr.currencyUnit + ") ");
        tvPaymentTips.setText(Language.deposit_payment_pos_payment_tips);
        tvCurrentPaymentTips.setText(Language.deposit_payment_pos_current_tips);
    }

    /**
     * Binds the views and the return button and shows the starting amounts from DataMgr, which
     * must already be set by the previous screen.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);

        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return goes to the main screen when the POS device is enabled, otherwise back to
                // the payment type choice.
                countdownTime = MAX_TIME;
                if (DataMgr.EnablePos) {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(PaymentPosActivity.this, MainActivity.class);
                } else {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(PaymentPosActivity.this, PaymentTypeActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        tvPaymentTips = (TextView) findViewById(R.id.tv_payment_tips);
        tvPaymentValue = (TextView) findViewById(R.id.tv_payment_value);
        tvCurrentPaymentTips = (TextView) findViewById(R.id.tv_current_tips);
        tvCurrentPaymentValue = (TextView) findViewById(R.id.tv_current_value);

        tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));
        tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));

        changeOptionsStatus();
    }

    /**
     * On success, routes by DataMgr.curOperationType: 14 goes to staff selection, 11 goes to a
     * retrieve screen chosen by retrieveType 1 to 5, and 10, 1 and 0 go to the deposit door
     * screen, each with payment=ok. Any other type, or type 11 with another retrieveType, starts
     * no screen and leaves this activity open.
     */
    public void RechargeComplete(boolean ret) {
        if (ret) {
            if (DataMgr.curOperationType == 14) {
                String[] name = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, StaffSelectExActivity.class, name, values);
            } else if (DataMgr.curOperationType == 11) {
                // These are separate ifs rather than else-ifs. Each tests one distinct
                // retrieveType value, so at most one branch runs.
                if (DataMgr.retrieveType == 5) {
                    String[] name = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpCodeExActivity.class, name, values);
                }
                if (DataMgr.retrieveType == 1) { //密码取件
                    String[] name = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpPWActivity.class, name, values);
                }
                if (DataMgr.retrieveType == 2) { //卡片取件
                    String[] name = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpICActivity.class, name, values);
                }
                if (DataMgr.retrieveType == 3) { //指纹取件
                    String[] name = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpFingerActivity.class, name, values);
                }
                if (DataMgr.retrieveType == 4) {
                    String[] name = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpCodeActivity.class, name, values);
                }
            } else if (DataMgr.curOperationType == 10) {
                String[] name = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, name, values);
            } else if (DataMgr.curOperationType == 1) {
                String[] name = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, name, values);
            } else if (DataMgr.curOperationType == 0) {
                String[] name = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, name, values);
            }
        } else {
            // Failure returns to the payment type screen without parameters.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Adds FLAG_ALT_FOCUSABLE_IM to the window, which keeps the soft keyboard from being shown
        // for this screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three height cases load the same layout.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_payment_pos_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_payment_pos_800);
        } else {
            setContentView(R.layout.activity_payment_pos_800);
        }

        // Restarts the full countdown each time the activity is created.
        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The first tick runs at once, so the clock and countdown show immediately.
        handler.post(runnable);

        //设置刷卡回调接口
        CardHelper.getInstance().setCall(ccl);
        // The request is queued after setCall, so the listener is in place before the terminal can
        // report a status.
        handler.postDelayed(runnablePayment, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        FuncUtils.hideProgressDialog();
        // Stopping the clock here means the countdown is paused while the activity is not visible.
        // It restarts from the current value on the next onStart.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnablePayment);
        // Stopping the payment and clearing the listener keeps statuses from reaching this screen
        // after it leaves. A later onStart sends a new request.
        CardHelper.getInstance().stopPay();
        //清除刷卡回调接口
        CardHelper.getInstance().setCall(null);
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
        // Returning false for back, enter and escape drops these keys without calling super, so
        // they never reach the views or the default back handling. All other keys pass through
        // normally.
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) //禁用掉返回键
            return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) //禁用掉回车键
            return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) //禁用掉ESC键
            return false;
        return super.dispatchKeyEvent(event);
    }

    public void changeOptionsStatus() {

    }
}
