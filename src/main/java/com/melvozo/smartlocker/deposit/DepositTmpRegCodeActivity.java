/*
 * A deposit screen that waits for a registration code typed or scanned in as key events, checks it
 * against the rules switched on in DataMgr, resets the shared order state and sends the user on to
 * a receiver, payment-type or open-door screen. A runnable posts message 1 to the handler every
 * second to refresh the clock and run an idle countdown back to the main screen. The print button
 * posts message 2, which makes a pickup PIN, claims a free box and prints a QR. The shared
 * listener handles web replies by request code: 1 leads to 4, 4 to 9, and 9 posts message 2, while
 * 11 decides where payment goes. Scanning and the tick start in onStart and stop in onStop.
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
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.bean.PaymentOrder;
import com.melvozo.smartlocker.bean.Receiver;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.print.PrintControl;
import com.melvozo.smartlocker.print.PrintHelper;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerDeliveryPrice;
import com.melvozo.smartlocker.rest.ServerDeviceEx;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class DepositTmpRegCodeActivity extends BaseActivity {

    private String TAG = "DepositTmpRegCodeActivity";

    private Context context = this;
    private InputUtils inputHelper = new InputUtils();
    private PrintControl printControl = new PrintControl();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Seconds of idle time before the screen returns to MainActivity; every key press and the
     * return button put countdownTime back to this value.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;

    private Button print_qr = null;

    /**
     * Created while the activity is built, so it is bound to the main thread's looper and its
     * messages can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is the one-second tick sent by runnable.
            if (msg.what == 1) {
                updateTime();
            }
            // Message 2 is the print path: a new PIN, the first free box stored in DataMgr, then a
            // QR print with the PIN and locker number. Because the PIN is stored in
            // DataMgr.curPickupCode, a later scan keeps it instead of making a new one.
            if (msg.what == 2) {
                DataMgr.curPickupCode = FuncUtils.getPinCode();
                Box box = DBUtils.getAllAvailableBoxes();
                if (box == null) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();
                // Pads the locker number to two digits, so locker 3 prints as "03" and locker 12
                // as "12".
                String strLockerNo = String.format("%02d", DataMgr.curLockerNo);

                PrintHelper.getInstance().printQr(DataMgr.curPickupCode, strLockerNo);
            }
        }
    };

    /**
     * Re-posts itself every 1000 ms, so it keeps ticking until onStop removes it from the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);

            handler.postDelayed(this, 1000);
        }
    };

    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String scanCode) {
            Log.i(TAG, "Scan:" + scanCode);

            // With QrAlphaNumeric on, a code must hold at least one letter and one digit and
            // nothing but ASCII letters and digits: "AB12" passes, "1234" has no letter and
            // "AB-12" has a hyphen, so both are dropped without any message.
            if (DataMgr.QrAlphaNumeric == true && (scanCode.matches(".*[A-Za-z].*") == false ||
                    scanCode.matches(".*[0-9].*") == false || scanCode.matches("[A-Za-z0-9]*") == false)) {
                return;
            }

            // With QrMelvozoOnly on, the code must parse as JSON into a Receiver whose sign is
            // exactly "1.0"; a parse error, a null result or any other sign drops the scan without
            // any message.
            if (DataMgr.QrMelvozoOnly == true) {
                try {
                    String jsonString = new String(scanCode);
                    jsonString = jsonString.trim();
                    Gson gson = new Gson();
                    Receiver receiver = gson.fromJson(jsonString, Receiver.class);
                    if (receiver != null) {
                        if (receiver.sign == null || receiver.sign.equals("1.0") == false) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }

            // With DuplicateQrRestrict on, a code that already has a stored deposit is refused
            // with a notice.
            if (DataMgr.DuplicateQrRestrict == true && DBUtils.queryDepositByCode(scanCode) != null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_qr_duplicate_restrict);
                return;
            }

            // Resets the shared per-order state so values from an earlier deposit cannot carry
            // into this one; the order number is built from the device number.
            DataMgr.deposit_reg_code = scanCode;
            DataMgr.employee = new Employee();
            DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
            DataMgr.curTrackNo = "";
            // Only an empty pickup code gets a fresh PIN; one that is already set, such as a
            // printed one, is kept.
            if (DataMgr.curPickupCode.equals("") == true) {
                DataMgr.curPickupCode = FuncUtils.getPinCode();
            }
            DataMgr.curCustomerMobile = "";
            DataMgr.curCustomerEmail = "";
            DataMgr.curIsBookStatus = false;
            DataMgr.paymentType = 0;
            DataMgr.preAmount = 0.0;
            DataMgr.curAmount = 0.0;

            // A box is claimed on this screen only when box selection is on and the deposit
            // function is off; in every other case the receiver screen takes over.
            if (DataMgr.EnableSelectBox == true && DataMgr.EnableFuncDesposit == false) {
                // With outstanding-money collection off, no pickup money is owed for this order.
                if (DataMgr.EnableOutstandingMoney == false) {
                    DataMgr.curOutstandingPickupMoney = "0";
                }
                Box box = DBUtils.getAllAvailableBoxes();
                if (box == null) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();
                nextPageProcess();
            } else {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
            }
        }
    };

    /**
     * One listener serves every request sent from this screen, and requestCode says which reply
     * has arrived. Each branch hides the progress dialog first and shows it again before it chains
     * the next request.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int i) {

            Log.i("1", "" + i);
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {

            Log.i(TAG, "" + result.toString());

            FuncUtils.hideProgressDialog();

            // Request 1 returns device data; after a successful sync it chains to request 4.
            if (requestCode == 1) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson = new Gson();
                try {
                    ServerDeviceEx serverDevice = gson.fromJson(result.getValue(), ServerDeviceEx.class);
                    if (serverDevice == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if (serverDevice.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, serverDevice.getMsg());
                        return;
                    }
                    if (serverDevice.getValue() == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // The device is synced into the database before the device, box total and
                    // free-box counts for DataMgr.boxType are read back, so those reads see the
                    // new data.
                    DBUtils.syncDeviceFromServer(serverDevice.getValue());
                    DBUtils.getDevice();
                    DBUtils.getBoxTotal();
                    DBUtils.getBoxRemain(DataMgr.boxType);

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getDeliveryPrice(4, listener);
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            } else if (requestCode == 4) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson = new Gson();
                try {
                    ServerDeliveryPrice serverDeliveryPrice = gson.fromJson(result.getValue(), ServerDeliveryPrice.class);
                    if (serverDeliveryPrice == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if (serverDeliveryPrice.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, serverDeliveryPrice.getMsg());
                        return;
                    }
                    if (serverDeliveryPrice.getValue() == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    DBUtils.syncDeliveryPriceFromServer(serverDeliveryPrice.getValue());
                    DBUtils.getDeliveryArrayPrice();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getAddtionalDeliveryPayment(9, listener);
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            } else if (requestCode == 9) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson = new Gson();
                try {
                    ServerMsg serverMsg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (serverMsg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if (serverMsg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, serverMsg.getMsg());
                        return;
                    }
                    // The amount falls back to zero when the payment is missing, its amount is
                    // null, or its paymentType is non-zero. For example, 5.50 with paymentType 0
                    // gives "5.50", while the same amount with paymentType 2 gives "0".
                    BigDecimal orderAmount = new BigDecimal(0);
                    AdditionalPayment additionalPayment = gson.fromJson(serverMsg.getValue(), AdditionalPayment.class);
                    if (additionalPayment != null) {
                        orderAmount = additionalPayment.getOrderAmount();
                        if (orderAmount == null) {
                            orderAmount = new BigDecimal(0);
                        }
                    }

                    if (additionalPayment != null && additionalPayment.getPaymentType() != 0) {
                        orderAmount = new BigDecimal(0);
                    }

                    DataMgr.curOutstandingDeliveryMoney = orderAmount.toString();

                    Message message = handler.obtainMessage(2);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            } else if (requestCode == 11) {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    remotePaymentStatus(null);
                    return;
                }
                Gson gson = new Gson();
                try {
                    ServerMsg serverMsg;

                    // A separate try lets a reply that will not parse go straight to the
                    // payment-type screen without showing an error dialog.
                    try {
                        serverMsg = gson.fromJson(result.getValue(), ServerMsg.class);
                    } catch (Exception e) {
                        remotePaymentStatus(null);
                        return;
                    }

                    if (serverMsg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        remotePaymentStatus(null);
                        return;
                    }
                    if (serverMsg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, serverMsg.getMsg());
                        remotePaymentStatus(null);
                        return;
                    }

                    // A PaymentOrder that fails to parse is treated like a missing one.
                    try {
                        PaymentOrder paymentOrder = gson.fromJson(serverMsg.getValue(), PaymentOrder.class);
                        remotePaymentStatus(paymentOrder);
                    } catch (Exception e) {
                        remotePaymentStatus(null);
                        return;
                    }
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    remotePaymentStatus(null);
                    return;
                }
            }
        }
    };

    /**
     * Runs on every tick. The pre-decrement means that with MAX_TIME 120 the first tick shows
     * "119s"; when the count reaches 0 the activity finishes and MainActivity opens.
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

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_reg_code_context_title_tips);
    }

    /**
     * Binds the views and their click handlers; it must run before initLanguage, because that
     * method writes to tvContextTitleTips.
     */
    public void initDlg() {
        print_qr = findViewById(R.id.print_qr);
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        print_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops repeated taps from printing several codes; nothing in
                // this activity enables it again.
                print_qr.setEnabled(false);
                Message message = handler.obtainMessage(2);
                handler.sendMessage(message);
            }
        });

        if (DataMgr.EnableQrButton == false) {
            print_qr.setVisibility(View.GONE);
        }

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // When depositOptionsEnabled is 1 the return button goes to the main screen;
                // otherwise it goes back to the registration-type screen.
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
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Picks a layout by screen height: up to 1024 px uses the 800 layout, 1025 to 1500 px uses
        // the 1280 layout, and anything taller uses the 800 layout again.
        int screenHeight = ScreenUtils.getHeight(getApplicationContext());
        if (screenHeight <= 1024) {
            setContentView(R.layout.activity_tmp_deposit_reg_code_800);
        } else if (screenHeight <= 1500) {
            setContentView(R.layout.activity_tmp_deposit_reg_code_1280);
        } else {
            setContentView(R.layout.activity_tmp_deposit_reg_code_800);
        }

        // Restarts the idle countdown in full for each new instance.
        countdownTime = MAX_TIME;
        initDlg();
        initLanguage();
    }

    /**
     * Decides whether this deposit needs payment. Text that cannot be parsed as outstanding
     * delivery money is set back to "0". Since a scan sets preAmount to 0 first, preAmount ends up
     * equal to that amount. With "0" the flow goes to the open-door screen with paymentType 0;
     * with "5.50" preAmount becomes 5.5 and request 11 checks the remote payment.
     */
    public void nextPageProcess() {
        DataMgr.paymentType = 1;
        double paid = 0.0;
        try {
            paid = Double.parseDouble(DataMgr.curOutstandingDeliveryMoney);
        } catch (Exception e) {
            DataMgr.curOutstandingDeliveryMoney = "0";
            paid = Double.parseDouble(DataMgr.curOutstandingDeliveryMoney);
        }

        DataMgr.preAmount += paid;
        DataMgr.curAmount = 0;

        // A zero or negative total means nothing is owed, so the door can open straight away.
        if (DataMgr.preAmount <= 0) {
            DataMgr.paymentType = 0;
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpOpenDoorActivity.class);
        } else {
            FuncUtils.showProgressDialog(context);
            RestAPI.getDeliveryPaymentOrder(11, listener);
        }
    }

    /**
     * A missing order, or any status other than 1, clears curAmount but keeps preAmount and sends
     * the user to choose a payment type. Status 1 marks the deposit as paid remotely (paymentType
     * 3), clears both amounts and goes to the open-door screen.
     */
    public void remotePaymentStatus(PaymentOrder paymentOrder) {
        if (paymentOrder == null) {
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
            return;
        }

        if (paymentOrder.getPaymentStatus() != 1) {
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
            return;
        }

        DataMgr.paymentType = 3;
        DataMgr.preAmount = 0;
        DataMgr.curAmount = 0;
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpOpenDoorActivity.class);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Posting the runnable at once gives an immediate first tick, so the clock and countdown
        // appear without a one-second delay.
        handler.post(runnable);

        // Hands every recognised scan to scanListener until onStop calls StopScan.
        inputHelper.StartScan(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        inputHelper.StopScan();

        // Hides any progress dialog left open by a pending request, so it does not stay on screen
        // after this activity has stopped.
        FuncUtils.hideProgressDialog();

        // Stops the self-posting tick; without this the countdown would go on and could finish the
        // activity while it is in the background.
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

        // Back, Enter and Escape return false without reaching super, so the activity never
        // handles them and they do not reset the countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        // Only key-down events of other keys reset the idle countdown and go to
        // inputHelper.inputKey; key-up events just pass on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    public void changeOptionsStatus() {
    }
}
