/*
 * Shows the kiosk's payment-method choice for the amount in DataMgr.preAmount and hands control to
 * the coin, cash, POS, online card or account-balance screen by finishing itself and jumping to
 * the next activity. Only the methods whose DataMgr flags are on are shown. onCreate sets the
 * layout, wires the buttons in initDlg, sets their text in initLanguage, and goes straight to the
 * POS screen when POS is enabled. From onStart to onStop a Runnable sends a what=1 message to the
 * Handler each second, and updateTime counts down and returns to MainActivity when time runs out.
 * The online option fetches a key with request code 163, which the shared listener stores in
 * DataMgr before moving on.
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
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PaymentTypeActivity extends BaseActivity {

    private String TAG = PaymentTypeActivity.class.getSimpleName();

    /**
     * The activity itself, used as the Context for dialogs and page jumps from inside the
     * anonymous listeners.
     */
    private Context context = PaymentTypeActivity.this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in seconds; every button press puts countdownTime back to this value.
     */
    private int MAX_TIME = 120;
    /**
     * Lowered by one on each one-second tick in updateTime, so with 120 the screen leaves after
     * about two minutes without a press.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null, txtTime = null;
    private TextView tvContextTitleTips = null;

    /**
     * Set to the pressed button's number (1 coin, 2 cash, 3 POS, 4 online, 5 balance) just before
     * changeOptionsStatus is called.
     */
    private int options = 0;

    private ImageButton btnType1 = null;
    private ImageButton btnType2 = null;
    private ImageButton btnType3 = null;
    private ImageButton btnType4 = null;
    private ImageButton btnType5 = null;

    private TextView tvTips1 = null;
    private TextView tvTips2 = null;
    private TextView tvTips3 = null;
    private TextView tvTips4 = null;
    private TextView tvTips5 = null;

    private TextView tvPaymentTips = null;
    private TextView tvPaymentValue = null;
    private TextView tvSelectPaymentTips = null;

    public void changeOptionsStatus(){
    }

    /**
     * The progress dialog is hidden again in listener.onComplete when the reply arrives, and in
     * onStop if the screen stops first.
     */
    private void getStripePaymentPara() {
        FuncUtils.showProgressDialog(context);   /// Show a loading graphic
        RestAPI.getStrikePublicKey(163, listener);
    }

    /**
     * Handles the key request; only requestCode 163 is processed. The HttpResult code 0 means the
     * call itself succeeded, and the ServerMsg code 0 inside it means the server accepted it.
     * Every failure path shows a notice and sends a what=1000 message to the handler.
     */
    private CallWebListener listener = new CallWebListener() {

        @Override
        public void onProgress(int progress) {
            Log.i("1",progress+"");
        }

        @Override
        public void onComplete(int requestCode, HttpResult httpResult) {
            Log.i(TAG,httpResult.toString());
            FuncUtils.hideProgressDialog(); // Close the loading animation
            if(requestCode == 163){
                if(httpResult.getCode() == 0){
                    Gson gson = new Gson();
                    try {
                        // Malformed JSON makes fromJson throw, which the catch below reports as a
                        // communication error.
                        ServerMsg serverMsg = gson.fromJson(httpResult.getValue(), ServerMsg.class);
                        if(serverMsg != null){
                            if (serverMsg.getCode() == 0) {
                                JsonObject jsonObject = serverMsg.getValue();
                                if(jsonObject != null){
                                    // Starts empty so a reply without the field falls into the
                                    // configuration-error branch.
                                    String stripePublicKey = "";
                                    if (jsonObject.has("stripePublicKey")) {
                                        stripePublicKey = jsonObject.get("stripePublicKey").getAsString();
                                    }
                                    if(stripePublicKey != null && !stripePublicKey.isEmpty()){
                                        // Kept in the shared DataMgr before this screen finishes
                                        // and PaymentOnlineActivity is opened.
                                        DataMgr.stripe_public_key = stripePublicKey;

                                        finish();
                                        ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, PaymentOnlineActivity.class);
                                    } else {
                                        FuncUtils.showLongNoticeDlg(context, "Stripe configuration error");

                                        // handleMessage acts only on what==1, so this message
                                        // changes nothing on screen and the notice dialog is the
                                        // visible result.
                                        Message msg = handler.obtainMessage(1000, "Payment Failed");
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    FuncUtils.showLongNoticeDlg(context, "Stripe configuration error");

                                    Message msg = handler.obtainMessage(1000, "Payment Failed");
                                    handler.sendMessage(msg);
                                }
                            } else {
                                FuncUtils.showLongNoticeDlg(context, serverMsg.getMsg());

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
                } else {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);

                    Message msg = handler.obtainMessage(1000, "Payment Failed");
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Created with no Looper argument during construction, so it runs on the main thread and
     * updateTime can change views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                updateTime();
            }
            else {
            }
        }
    };

    /**
     * Called once per tick on the main thread. It shows the current date and time, then lowers the
     * countdown; at zero it finishes and opens MainActivity.
     */
    public void updateTime(){
        String curDate = FuncUtils.getShortDate();
        String curTime = FuncUtils.getShortTime();

        txtDate.setText(curDate);
        txtTime.setText(curTime);

        // Pre-decrement: from 120 the first tick shows "119s", a tick from 2 shows "1s", and the
        // tick from 1 reaches 0 and leaves.
        if(--countdownTime > 0){
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else {
            finish();
            ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, MainActivity.class);
        }
    }

    /**
     * Sends a what=1 message and then posts itself again 1000 ms later, so the single post in
     * onStart keeps a one-second loop going until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message0 = handler.obtainMessage(1);
            handler.sendMessage(message0);

            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Needs the views that initDlg finds, so it must run after initDlg.
     */
    public void initLanguage(){
        tvContextTitleTips.setText(Language.deposit_payment_type_context_title_tips);
        tvTips1.setText(Language.deposit_payment_type_tips1);
        tvTips2.setText(Language.deposit_payment_type_tips2);
        tvTips3.setText(Language.deposit_payment_type_tips3);
        tvTips4.setText(Language.deposit_payment_type_tips4);
        tvTips5.setText(Language.deposit_payment_type_tips5);

        // The currency unit goes in brackets after the label, e.g. a unit of "EUR" gives the label
        // followed by " (EUR) ".
        tvPaymentTips.setText(Language.deposit_payment_type_payment_tips + " (" + DataMgr.currencyUnit + ") ");
        tvSelectPaymentTips.setText(Language.deposit_payment_type_payment_type_tips);
    }

    /**
     * Finds the views, attaches the click handlers, shows the amount, and shows only the enabled
     * payment buttons with their tips.
     */
    public void initDlg(){
        // Return button
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        // Countdown display
        txtDownTime = (TextView)this.findViewById(R.id.txt_downtime);
        // Display the date
        txtDate = (TextView)this.findViewById(R.id.txt_date);
        // Display the time
        txtTime = (TextView)this.findViewById(R.id.txt_time);
        // Operation type 14 returns to StaffSelectExActivity; every other value of
        // curOperationType returns to MainActivity.
        btnReturn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;
                finish();

                if(DataMgr.curOperationType == 11){
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else if(DataMgr.curOperationType == 14){
                    ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                }
                else if(DataMgr.curOperationType == 10){
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else if(DataMgr.curOperationType == 1){
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else if(DataMgr.curOperationType == 0){
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else {
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView)findViewById(R.id.tv_context_title_tips);

        btnType1 = (ImageButton)findViewById(R.id.btn_type_1);
        btnType2 = (ImageButton)findViewById(R.id.btn_type_2);
        btnType3 = (ImageButton)findViewById(R.id.btn_type_3);
        btnType4 = (ImageButton)findViewById(R.id.btn_type_4);
        btnType5 = (ImageButton)findViewById(R.id.btn_type_5);

        tvTips1 = (TextView)findViewById(R.id.tv_tips_1);
        tvTips2 = (TextView)findViewById(R.id.tv_tips_2);
        tvTips3 = (TextView)findViewById(R.id.tv_tips_3);
        tvTips4 = (TextView)findViewById(R.id.tv_tips_4);
        tvTips5 = (TextView)findViewById(R.id.tv_tips_5);

        tvPaymentTips = (TextView)findViewById(R.id.tv_payment_tips);
        tvPaymentValue = (TextView)findViewById(R.id.tv_payment_value);
        tvSelectPaymentTips = (TextView)findViewById(R.id.tv_select_payment_tips);

        // Two decimals in the default locale, e.g. a preAmount of 5.5 shows as "5.50".
        tvPaymentValue.setText(String.format("%.2f", DataMgr.preAmount));

        // coin payment machine
        btnType1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;
                // When the method is disabled a notice is shown and the screen stays, with the
                // countdown restarted.
                if(!DataMgr.EnableCoin){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                }
                else {
                    options = 1;
                    changeOptionsStatus();

                    finish();
                    ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, PaymentCoinActivity.class);
                }
            }
        });
        // banknote machine
        btnType2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;
                if(!DataMgr.EnableCash){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                }
                else {
                    options = 2;
                    changeOptionsStatus();

                    finish();
                    ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, PaymentCashActivity.class);
                }
            }
        });
        // POS, POS machine
        btnType3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;
                if(!DataMgr.EnablePos){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                }
                else {
                    options = 3;
                    changeOptionsStatus();

                    finish();
                    ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, PaymentPosActivity.class);
                }
            }
        });

        // Stripe payment webpage
        btnType4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;
                // The online option needs both its enable flag and DataMgr.onlineRun.
                if(!DataMgr.EnableStripePayment){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                }
                else {
                    if(!DataMgr.onlineRun){
                        FuncUtils.showLongNoticeDlg(context, "Offline mode, this feature is not supported");
                    }
                    else {
                        options = 4;
                        changeOptionsStatus();

                        // The screen does not finish here; it finishes in the listener only after
                        // a non-empty key arrives.
                        getStripePaymentPara();
                    }
                }
            }
        });

        // No enable flag is checked here; initDlg shows this button only when an employee is set
        // and the operation type is 0, 1 or 12.
        btnType5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                countdownTime = MAX_TIME;

                options = 5;
                changeOptionsStatus();

                // A missing employee and a balance that is too low both give the same
                // insufficient-balance message.
                if(DataMgr.employee == null){
                    FuncUtils.showLongNoticeDlg(context, "The account balance is insufficient, please recharge or contact the administrator");
                }
                else {
                    // Strictly less refuses, e.g. a balance of 3.00 against 5.00 is refused, while
                    // a balance equal to the amount is accepted.
                    if(DataMgr.employee.getAmount() < DataMgr.preAmount){
                        FuncUtils.showLongNoticeDlg(context, "The account balance is insufficient, please recharge or contact the administrator");
                    }
                    else {
                        // Support balance payment
                        DataMgr.paymentType = 2;
                        // The payment type and the charged amount go into DataMgr before the jump,
                        // and the next screen also gets the extra "payment"="ok".
                        DataMgr.curAmount = DataMgr.preAmount;
                        if(DataMgr.curOperationType == 14){
                            finish();

                            String msgBody[] = new String[]{"payment"};
                            String msgData[] = new String[]{"ok"};
                            ActionUtils.jumpToPageWithParam(context, StaffSelectExActivity.class, msgBody, msgData);
                        }
                        else if(DataMgr.curOperationType == 11){
                            // For operation type 11 the jump happens only when retrieveType is 5;
                            // otherwise the screen stays open after DataMgr has been updated.
                            if(DataMgr.retrieveType == 5){
                                finish();

                                String msgBody[] = new String[]{"payment"};
                                String msgData[] = new String[]{"ok"};
                                ActionUtils.jumpToPageWithParam(context, RetrieveTmpCodeExActivity.class, msgBody, msgData);
                            }
                        }
                        else if(DataMgr.curOperationType == 10){
                            finish();

                            String msgBody[] = new String[]{"payment"};
                            String msgData[] = new String[]{"ok"};
                            ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, msgBody, msgData);
                        }
                        else if(DataMgr.curOperationType == 1){
                            finish();

                            String msgBody[] = new String[]{"payment"};
                            String msgData[] = new String[]{"ok"};
                            ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, msgBody, msgData);
                        }
                        else if(DataMgr.curOperationType == 0){
                            finish();

                            String msgBody[] = new String[]{"payment"};
                            String msgData[] = new String[]{"ok"};
                            ActionUtils.jumpToPageWithParam(context, DepositTmpOpenDoorActivity.class, msgBody, msgData);
                        }
                    }
                }
            }
        });

        // The buttons are hidden first and then shown one by one from the flags, so visibility
        // depends only on the DataMgr values at this call.
        changeOptionsStatus();
        // Default invisible
        btnType1.setVisibility(View.GONE);
        btnType2.setVisibility(View.GONE);
        btnType3.setVisibility(View.GONE);
        btnType4.setVisibility(View.GONE);
        btnType5.setVisibility(View.GONE);

        tvTips1.setVisibility(View.GONE);
        tvTips2.setVisibility(View.GONE);
        tvTips3.setVisibility(View.GONE);
        tvTips4.setVisibility(View.GONE);
        tvTips5.setVisibility(View.GONE);

        // Becomes true as soon as any payment button is shown; if none is shown, a notice tells
        // the user that payment is disabled.
        boolean enableOther = false;
        if(DataMgr.EnableCoin){
            enableOther = true;
            // Display coin machine
            btnType1.setVisibility(View.VISIBLE);
            tvTips1.setVisibility(View.VISIBLE);
        }
        if(DataMgr.EnableCash){
            enableOther = true;
            // Display bill acceptor
            btnType2.setVisibility(View.VISIBLE);
            tvTips2.setVisibility(View.VISIBLE);
        }
        if(DataMgr.EnablePos){
            enableOther = true;
            // Display POS machine
            btnType3.setVisibility(View.VISIBLE);
            tvTips3.setVisibility(View.VISIBLE);
        }
        if(DataMgr.EnableStripePayment){
            enableOther = true;
            // Display Stripe
            btnType4.setVisibility(View.VISIBLE);
            tvTips4.setVisibility(View.VISIBLE);
        }

        // Balance payment is offered only for operation types 1, 0 and 12, and only with an
        // employee set.
        if(DataMgr.curOperationType == 1 ||
                DataMgr.curOperationType == 0 ||
                DataMgr.curOperationType == 12)
        {
            if(DataMgr.employee != null){
                enableOther = true;
                // Display balance payment
                btnType5.setVisibility(View.VISIBLE);
                tvTips5.setVisibility(View.VISIBLE);
            }
        }

        // The notice does not close the screen; the countdown still returns it to MainActivity.
        if(!enableOther){
            FuncUtils.showLongNoticeDlg(context, "Payment has been disabled, please contact the administrator");
        }
    }

    /**
     * initDlg must come before initLanguage, because initLanguage uses the views that initDlg
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        // Invert the window's input method focusability
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int height = ScreenUtils.getHeight(getApplicationContext());
        if(height == 1024){
            setContentView( R.layout.activity_payment_type_800 );
        }
        else if(height == 1280){
            setContentView( R.layout.activity_payment_type_800 );
        }
        else {
            setContentView( R.layout.activity_payment_type_800 );
        }

        // Restarts the timeout each time the activity is created.
        countdownTime = MAX_TIME;

        initDlg();

        initLanguage();

        // With POS enabled this screen finishes at once and opens PaymentPosActivity, so the user
        // never picks among the other buttons here.
        if(DataMgr.EnablePos){
            options = 3;
            changeOptionsStatus();

            finish();
            ActionUtils.jumpToPageWithNoParam(PaymentTypeActivity.this, PaymentPosActivity.class);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG,"onStart");
        // The first tick runs at once, so the countdown shows MAX_TIME minus one straight away.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop");

        // Stops the progress dialog and the tick loop when the screen is hidden. A reply to
        // request 163 that arrives later is still handled by the listener.
        FuncUtils.hideProgressDialog();
        // Removes only the pending Runnable; a what=1 message already in the queue is still
        // delivered once.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG,"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        // Back, Enter and Escape are consumed with false and never passed to super, so they cannot
        // close or act on this screen; leaving is only through the buttons or the timeout.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE){
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
}
