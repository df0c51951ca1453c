/*
 * Takes cash payment from a note acceptor, adding each accepted note to the shared
 * DataMgr.curAmount until it reaches DataMgr.preAmount. A 120-second idle countdown sends the user
 * back to MainActivity. onStart registers the listener, enables the acceptor and starts a
 * once-a-second tick; onStop undoes all three. Acceptor replies reach the handler as message 2 and
 * are checked there. When the total is reached, addAmount disables the acceptor and hands over to
 * CashPayment.complete.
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

import android_serialport_api.ComBean;
import android_serialport_api.Public;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.cash.CashCallListener;
import com.melvozo.smartlocker.cash.CashControl;
import com.melvozo.smartlocker.cash.CashHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class PaymentCashActivity extends BaseActivity {
    private String TAG = "PaymentCashActivity";
    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Countdown length in seconds. Each tick takes one off, and every counted note or the return
     * button sets the count back to this value.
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
    // Note values in the order of the acceptor's note types (40, 41, ...), as it is set up.
    private static final int[] NOTE_VALUES = {1, 5, 10, 50, 100};

    /**
     * Created without a Looper, so it runs on the thread that builds the activity. Message 1 is
     * the clock tick from runnable; message 2 carries an acceptor reply from ccL.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                updateTime();
            }
            else if (msg.what == 2)
            {
                // A note in escrow (81, then its type from 40) is accepted and counted at its
                // value; a type without a value is returned.
                String revData = msg.obj.toString();
                // Any other reply, or one shorter than four characters, is ignored.
                if (revData.startsWith("81") && revData.length() >= 4)
                {
                    // Characters 2 and 3 are read as hex and offset from 0x40. "8140" gives type 0
                    // and value 1, "8143" gives type 3 and value 50, and "8145" gives type 5,
                    // which is past the table, so that note is rejected.
                    int type = Integer.parseInt(revData.substring(2, 4), 16) - 0x40;
                    if (type >= 0 && type < NOTE_VALUES.length) {
                        // Confirm is sent before the note is counted, so if this note completes
                        // the amount, the Disable from addAmount follows the Confirm.
                        CashHelper.getInstance().sendCmd(CashControl.Confirm());
                        addAmount(NOTE_VALUES[type]);
                    } else {
                        CashHelper.getInstance().sendCmd(CashControl.Reject());
                    }
                }
            }
        }
    };

    /**
     * Passes the reply's hex text through the handler, so the amounts change on the main thread.
     */
    CashCallListener ccL = new CashCallListener() {
        @Override
        public void onCall(ComBean ComRecData) {
            Message message = handler.obtainMessage(2, Public.ByteArrToHex(ComRecData.bRec).trim());
            handler.sendMessage(message);
        }
    };

    /**
     * Posted once in onStart, so the first tick comes at once and then one follows each second
     * until onStop removes it. Starting from 120, the display shows 119 straight away and the page
     * closes about 119 s later.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else
        {
            finish();
            ActionUtils.jumpToPageWithNoParam(this, MainActivity.class);
        }
    }

    public void initLanguage() {
        // Uses views that initDlg finds, which is why onCreate runs initDlg first.
        tvContextTitleTips.setText(Language.deposit_payment_cash_context_title_tips + " (" + DataMgr.currencyUnit + ") ");
        tvPaymentTips.setText(Language.deposit_payment_cash_payment_tips);
        tvCurrentPaymentTips.setText(Language.deposit_payment_cash_current_tips);
    }

    public void initDlg() {
        btnReturn = (ImageButton)findViewById(R.id.btn_Return);
        txtDownTime = (TextView)findViewById(R.id.txt_downtime);
        txtDate = (TextView)findViewById(R.id.txt_date);
        txtTime = (TextView)findViewById(R.id.txt_time);

        // Return leads to PaymentTypeActivity rather than MainActivity. The outer context is used
        // because this, inside the listener, refers to the listener.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
            }
        });

        tvContextTitleTips = (TextView)findViewById(R.id.tv_context_title_tips);
        tvPaymentTips = (TextView)findViewById(R.id.tv_payment_tips);
        tvPaymentValue = (TextView)findViewById(R.id.tv_payment_value);
        tvCurrentPaymentTips = (TextView)findViewById(R.id.tv_current_tips);
        tvCurrentPaymentValue = (TextView)findViewById(R.id.tv_current_value);

        tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));
        tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));

        changeOptionsStatus();
    }

    /**
     * Counts money put in. Once it reaches the amount due, the acceptor is disabled and
     * CashPayment completes the payment.
     */
    public void addAmount(double value) {
        // A counted note restarts the idle countdown, giving the user the full 120 s again.
        countdownTime = MAX_TIME;
        DataMgr.curAmount += value;
        tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));
        // With 12 due, a 10 note leaves 10 < 12 and returns. A following 5 makes 15, which is not
        // below 12, so the acceptor is disabled and the payment is completed with 15 counted.
        if (DataMgr.curAmount < DataMgr.preAmount)
            return;
        CashHelper.getInstance().sendCmd(CashControl.Disable());
        CashPayment.complete(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int screenHeight = ScreenUtils.getHeight(this.getApplicationContext());
        // All three branches set the same layout, so the screen height does not change which
        // layout is used.
        if (screenHeight == 1024) {
            setContentView(R.layout.activity_payment_cash_800);
        } else if (screenHeight == 1280) {
            setContentView(R.layout.activity_payment_cash_800);
        } else {
            setContentView(R.layout.activity_payment_cash_800);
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
        // The listener is registered before Enable is sent, so it is in place for the acceptor's
        // first reply.
        CashHelper.getInstance().setCall(ccL);
        CashHelper.getInstance().sendCmd(CashControl.Enable());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        FuncUtils.hideProgressDialog();
        // Stops further ticks, disables the acceptor and then drops the listener, undoing onStart.
        handler.removeCallbacks(runnable);
        CashHelper.getInstance().sendCmd(CashControl.Disable());
        CashHelper.getInstance().setCall(null);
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

        // Back (4), Enter (66) and Escape (111) return false without reaching super, so the
        // activity does not act on them; other keys are handled as usual.
        if (event.getKeyCode() == 4) {
            return false;
        }

        if (event.getKeyCode() == 66) {
            return false;
        }

        if (event.getKeyCode() == 111) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    public void changeOptionsStatus() {

    }
}
