/*
 * Runs a timed online card payment screen: it shows a clock and countdown, fetches Stripe payment
 * parameters from the server, presents a Stripe PaymentSheet, and then moves to the next screen.
 * Every outcome is turned into a status string and sent to the handler as message 1000. Server
 * errors, sheet failures, cancellations and completions all end through that one path in
 * RechargeComplete. Amounts and the current operation are read from, and on success written to,
 * static fields of DataMgr. onCreate must build the PaymentSheet before onStart schedules the
 * server request, because the response handler presents the sheet directly.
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
import com.melvozo.smartlocker.deposit.DepositTmpOpenDoorActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.stripe.ClientSecret;
import com.melvozo.smartlocker.stripe.ServerClientSecret;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

public class PaymentOnlineActivity extends BaseActivity {
    private String TAG = "PaymentOnlineActivity";
    private Context context = this;

    private ImageButton btnReturn = null;

    private TextView txtDownTime = null;

    /**
     * Upper bound of the countdown. countdownTime is reset to it in onCreate, when the return
     * button is pressed, and when server parameters arrive, so the customer gets the full period
     * to use the sheet.
     */
    private int MAX_TIME = 120; //计时最大120秒
    /**
     * Decremented once per second by updateTime; reaching zero closes this screen and returns to
     * MainActivity.
     */
    private int countdownTime = 120;    //计时器

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;

    private TextView tvPaymentTips = null;
    private TextView tvPaymentValue = null;

    private TextView tvCurrentPaymentTips = null;
    private TextView tvCurrentPaymentValue = null;

    private PaymentSheet paymentSheet;

    /**
     * These three values start empty and are filled only by a successful response to request 162;
     * presentPaymentSheet reads them right after they are set.
     */
    private String paymentIntentClientSecret = "";
    private String customerId = "";
    private String ephemeralKeySecret = "";

    /**
     * Message 1 is the once-per-second tick and message 1000 carries a payment status string. The
     * no-argument Handler binds to the thread that builds the activity, so these UI updates run on
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
                case 1000:
                    // A status message with no object is ignored.
                    if (msg.obj == null)
                        return;
                    String strStatus = msg.obj.toString();
                    Log.i(TAG, strStatus);
                    // On completion preAmount becomes the current amount and both are shown. The
                    // one-second delay lets the customer see the updated value before
                    // RechargeComplete(true) leaves the screen.
                    if (strStatus.equals("Payment Complete")) {
                        DataMgr.curAmount = DataMgr.preAmount;
                        tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));
                        tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));
                        changeOptionsStatus();
                        handler.postDelayed(runnablePaymentSuccess, 1000);
                    } else if (strStatus.equals("Payment Failed") || strStatus.equals("Payment Canceled")) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_payment_failed);
                        handler.postDelayed(runnablePaymentFail, 2000);
                    } else {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_payment_failed);
                        handler.postDelayed(runnablePaymentFail, 2000);
                    }
                    break;
            }
        }
    };

    /**
     * Receives the server reply for the Stripe parameters. Every error path posts "Payment Failed"
     * to the handler, so a server error ends the same way as a failed card payment.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int pro) {
            Log.i("1", pro + "");
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {
            Log.i(TAG, "" + result.toString());

            // Hides the progress dialog that getStripePaymentPara opened, whatever the result.
            FuncUtils.hideProgressDialog();

            switch (requestCode) {
                case 162: {
                    // A nonzero code on the HttpResult itself means the request did not succeed at
                    // the transport level.
                    if (result.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        Message msg = handler.obtainMessage(1000, "Payment Failed");
                        handler.sendMessage(msg);
                    } else {
                        Gson gson = new Gson();
                        try {
                            // The body is parsed as JSON into ServerClientSecret. A null parse, a
                            // nonzero code inside the body, a null value or any exception while
                            // parsing each leads to the failure message.
                            ServerClientSecret res = gson.fromJson(result.getValue(), ServerClientSecret.class);
                            if (res != null) {
                                if (res.getCode() == 0) {
                                    ClientSecret clientSecret = res.getValue();
                                    if (clientSecret != null) {
                                        paymentIntentClientSecret = clientSecret.paymentIntent;
                                        customerId = clientSecret.customer;
                                        ephemeralKeySecret = clientSecret.ephemeralKey;

                                        // The countdown restarts here, so the time spent waiting
                                        // for the server does not shorten the time left for the
                                        // sheet.
                                        countdownTime = MAX_TIME;

                                        startCardEntryActivity();
                                    } else {
                                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                                        Message msg = handler.obtainMessage(1000, "Payment Failed");
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    // In this branch the server's own message is shown rather than
                                    // the generic communication error.
                                    FuncUtils.showLongNoticeDlg(context, res.getMsg());
                                    Message msg = handler.obtainMessage(1000, "Payment Failed");
                                    handler.sendMessage(msg);
                                }
                            } else {
                                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                                Message msg = handler.obtainMessage(1000, "Payment Failed");
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            Message msg = handler.obtainMessage(1000, "Payment Failed");
                            handler.sendMessage(msg);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Request code 162 is the one onComplete switches on. The progress dialog is closed either in
     * onComplete or in onStop.
     */
    private void getStripePaymentPara() {
        FuncUtils.showProgressDialog(context);
        RestAPI.stripePaymentPara(162, listener);
    }

    private void startCardEntryActivity() {
        presentPaymentSheet();
    }

    /**
     * Present the PaymentSheet after a Customer is retrieved
     * on the backend.
     */
    private void presentPaymentSheet() {
        // Present Payment Sheet
        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret,
                new PaymentSheet.Configuration("MelvoZo",
                        new PaymentSheet.CustomerConfiguration(customerId, ephemeralKeySecret)));
    }

    /**
     * Maps the sheet result type to a status string for the handler. A result of any other type
     * sends no message.
     */
    private void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            Message msg = handler.obtainMessage(1000, "Payment Canceled");
            handler.sendMessage(msg);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            Log.e("App", "Got error: ", ((PaymentSheetResult.Failed) paymentSheetResult).getError());
            Message msg = handler.obtainMessage(1000, "Payment Failed");
            handler.sendMessage(msg);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            Message msg = handler.obtainMessage(1000, "Payment Complete");
            handler.sendMessage(msg);
        }
    }

    public void showError(String error) {
        FuncUtils.showLongNoticeDlg(context, getString(R.string.unsuccessful_order));
    }

    public void showSuccessCharge() {
        FuncUtils.showLongNoticeDlg(context, getString(R.string.successful_order_title));
    }

    /**
     * Self-rescheduling ticker: it sends message 1 and then posts itself again one second later.
     * It keeps running until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * A one-shot runnable that starts the server request. The removeCallbacks call drops any other
     * queued copy, so only one request is made per posting.
     */
    Runnable runnablePayment = new Runnable() {
        @Override
        public void run() {
            getStripePaymentPara();
            handler.removeCallbacks(runnablePayment);
        }
    };

    /**
     * Runs after the one-second delay that follows a completed payment.
     */
    Runnable runnablePaymentSuccess = new Runnable() {
        @Override
        public void run() {
            RechargeComplete(true);
            handler.removeCallbacks(runnablePaymentSuccess);
        }
    };

    /**
     * Runs after the two-second delay that follows any failure.
     */
    Runnable runnablePaymentFail = new Runnable() {
        @Override
        public void run() {
            RechargeComplete(false);
            handler.removeCallbacks(runnablePaymentFail);
        }
    };

    /**
     * Refreshes the clock and then decrements before testing. Starting from 120, the first tick
     * shows "119s", and the tick that reaches 0 finishes this screen and opens MainActivity.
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
     * Needs the views bound in initDlg, so onCreate calls it afterwards. The title is the
     * localized text followed by the currency unit in parentheses.
     */
    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_payment_online_context_title_tips + " (" + DataMgr.currencyUnit + ") ");
        tvPaymentTips.setText(Language.deposit_payment_online_payment_tips);
        tvCurrentPaymentTips.setText(Language.deposit_payment_online_current_tips);
    }

    /**
     * Binds the views, wires the return button, and shows the stored amounts.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        // The return button abandons the payment and goes straight to MainActivity, the same
        // destination as a timeout.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);

        tvPaymentTips = (TextView) findViewById(R.id.tv_payment_tips);
        tvPaymentValue = (TextView) findViewById(R.id.tv_payment_value);

        tvCurrentPaymentTips = (TextView) findViewById(R.id.tv_current_tips);
        tvCurrentPaymentValue = (TextView) findViewById(R.id.tv_current_value);

        // Amounts are shown with two decimals, so 3.5 is displayed as "3.50".
        tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));
        tvCurrentPaymentValue.setText(String.format("%.2f", DataMgr.curAmount));

        changeOptionsStatus();
    }

    /**
     * On success, the destination depends on DataMgr.curOperationType: 14 opens
     * StaffSelectExActivity; 11 opens RetrieveTmpCodeExActivity only when retrieveType is 1 to 5;
     * 10, 1 and 0 open DepositTmpOpenDoorActivity. Each passes payment=ok. For any other
     * combination nothing happens here, and the screen stays until the countdown returns to
     * MainActivity.
     */
    public void RechargeComplete(boolean bRes) {
        if (bRes == true) {
            if (DataMgr.curOperationType == 14) {
                String[] keys = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, StaffSelectExActivity.class, keys, values);
            } else if (DataMgr.curOperationType == 11) {
                if ((DataMgr.retrieveType == 5) ||
                        (DataMgr.retrieveType == 1) ||
                        (DataMgr.retrieveType == 2) ||
                        (DataMgr.retrieveType == 3) ||
                        (DataMgr.retrieveType == 4)) {
                    String[] keys = {"payment"};
                    String[] values = {"ok"};
                    finish();
                    ActionUtils.jumpToPageWithParam(context, RetrieveTmpCodeExActivity.class, keys, values);
                }
            } else if (DataMgr.curOperationType == 10) {
                String[] keys = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, keys, values);
            } else if (DataMgr.curOperationType == 1) {
                String[] keys = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, keys, values);
            } else if (DataMgr.curOperationType == 0) {
                String[] keys = {"payment"};
                String[] values = {"ok"};
                finish();
                ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, keys, values);
            }
        } else {
            // On failure or cancellation the customer goes back to PaymentTypeActivity.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
        }
    }

    public void changeOptionsStatus() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // All three height cases load the same layout.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_payment_online_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_payment_online_800);
        } else {
            setContentView(R.layout.activity_payment_online_800);
        }

        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();

        // The publishable key must be registered with PaymentConfiguration before the PaymentSheet
        // is used. The sheet is created in onCreate because it registers for an activity result,
        // which Android allows only before the activity is started. Any exception is only logged.
        try {
            PaymentConfiguration.init(
                    PaymentOnlineActivity.this,
                    DataMgr.stripe_public_key
            );

            // Forwards the sheet result to the private handler above.
            paymentSheet = new PaymentSheet(this, new PaymentSheetResultCallback() {
                @Override
                public void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
                    PaymentOnlineActivity.this.onPaymentSheetResult(paymentSheetResult);
                }
            });
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * The ticker starts at once and the server request follows 500 ms later, after the layout is
     * shown.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");

        handler.post(runnable);
        handler.postDelayed(runnablePayment, 500);
    }

    /**
     * Stops the ticker and any pending server request and closes the progress dialog. The delayed
     * success and failure runnables are not removed here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog();

        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnablePayment);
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

    /**
     * Back, Enter and Escape are returned without calling super, so they never reach the views or
     * the default back handling. The customer can leave only through the return button, the
     * timeout, or a payment result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
