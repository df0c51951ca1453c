/*
 * Runs a locker's fingerprint pickup screen. onStart registers a HostLib fingerprint listener,
 * starts a one-second clock and countdown, and after 200 ms opens the USB module and runs
 * identify. Module results reach ProcResponsePacket; when a template number comes back, it is
 * stored in curEmptyId and fingerRegSuccessRunnable looks up the matching deposit in the local
 * database. From there the pickup either runs offline or through a chain of REST requests handled
 * by one CallWebListener. Every step writes its order, box, board, locker and amount values into
 * DataMgr static fields before the next request or screen reads them. onStop closes the device and
 * swaps in empty listeners.
 */
package com.melvozo.smartlocker.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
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
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.DepositFinger;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.bean.PaymentOrder;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.rest.ServerPaymentAmount;
import com.melvozo.smartlocker.rest.ServerPickupPrice;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.szadst.szoemhost_lib.HostLib;
import com.szadst.szoemhost_lib.IFPListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Views, countdown, module buffers and the DataMgr values written here are shared by the Handler
 * runnables, the HostLib callbacks and the REST completion callback, so changing one path's writes
 * can affect what another path reads.
 */
public class RetrieveTmpFingerActivity extends BaseActivity {
    private String TAG = "RetrieveTmpFingerActivity";
    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Countdown length in seconds. onCreate and the Return button reset countdownTime to this
     * value, but onStart does not, so a stop and restart resumes the countdown where it left off.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Set once in initDlg. initLanguage fills the title view, so initDlg must run first.
     */
    private TextView tvContextTitleTips = null;
    /**
     * Status line for the fingerprint module. ProcResponsePacket, the listener callbacks, the
     * start methods and fingerRegSuccessRunnable all write to it, and the last write wins.
     */
    private TextView tvWorkTips = null;

    /**
     * Acts on the payment order fetched by the request tagged 12. A null order or any status other
     * than 1 clears curAmount and moves to the payment type screen. Status 1 clears both amounts,
     * sets payment type 3 and sends the pickup-and-payment request tagged 205. finish only
     * schedules the close, so the jump that follows still runs with this context.
     */
    public void remotePaymentStatus(PaymentOrder obj) {
        if(obj == null) {
            DataMgr.curAmount = 0;
            finish();
            //jump to retrieve payment page
            ActionUtils.jumpToPageWithNoParam(this.context, PaymentTypeActivity.class);
        } else {
            PaymentOrder order = obj;
            if(order.getPaymentStatus() == 1) //Paid
            {
                // Among the values written here, payment type 3 is set only on this path; the
                // other branches use 0 or 1.
                DataMgr.paymentType = 3;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;
                FuncUtils.showProgressDialog(context);
                RestAPI.customerPickupPackageAndPayment(205, listener);
            }else{
                DataMgr.curAmount = 0;
                finish();
                //jump to retrieve payment page
                ActionUtils.jumpToPageWithNoParam(this.context, PaymentTypeActivity.class);
            }
        }
    }

    /**
     * Template number shared by the module steps. Both the enrollment progress responses and the
     * empty-ID response overwrite it. startRegFinger enrolls into it, and fingerRegSuccessRunnable
     * turns it into the retrieve_finger key, for example 5 becomes "5".
     */
    private int curEmptyId = 1;
    /**
     * The buffers are allocated in onStart. cmdProcReturnData copies payloads longer than 900
     * bytes into m_binImage and shorter ones into m_TemplateData, whose 900-byte size matches that
     * split.
     */
    byte[] m_binImage;
    byte[] m_bmpImage;
    byte[] m_TemplateData;

    /**
     * Set to 256 by 288 whenever an image-sized payload arrives, whatever its length.
     */
    int m_nImgWidth;
    int m_nImgHeight;
    /**
     * Text that ProcResponsePacket builds and shows at the end of the call. WriteTemplateFile
     * appends the saved path to it, so a successful save appears in the same message.
     */
    String m_strPost;
    boolean m_bForce = false;

    int m_nBaudrate = 115200;
    int m_nUserIDMode = 0;

    String m_szDevice = "USB";

    /**
     * One listener serves every request in this class. onComplete picks a branch by result_code,
     * the same number passed with each RestAPI call. Most branches follow the same checks in
     * order: a non-zero transport code shows a communication error, then the JSON is parsed, then
     * a non-zero server code shows the server's message, and any exception shows its message.
     * Branches that chain a further request store their results in DataMgr first, because the next
     * request and screen read them from there.
     */
    private CallWebListener listener = new CallWebListener() {
        public void onProgress(int percentDone) {
            Log.i("1", "" + percentDone);
        }

        public void onComplete(int result_code, HttpResult result) {
            Log.i(TAG, "" + result.toString());
            // Hidden at the start of every completion, so a branch that sends a follow-up request
            // calls showProgressDialog again before sending it.
            FuncUtils.hideProgressDialog();

            // The server reply must carry boxNo as a numeric string. For example, "12" becomes box
            // 12, and the local box record then supplies the board and locker numbers that the
            // open-door screen reads from DataMgr.
            if (result_code == 205) //customerPickupPackageAndPayment
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerMsg obj = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());
                        return;
                    }

                    JsonObject jsresult = obj.getValue();
                    if (jsresult == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // A missing key gives a null element and a NullPointerException, and a
                    // non-numeric boxNo throws NumberFormatException. Both land in the catch
                    // below, which shows the exception message, so the door screen is never
                    // reached.
                    String boxNo = jsresult.get("boxNo").getAsString();
                    // The orderCode value is not stored, but a missing key still throws into the
                    // catch, so the response must contain it.
                    jsresult.get("orderCode").getAsString();

                    DataMgr.curBoxNo = Integer.parseInt(boxNo);
                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if (box == null) {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                        return;
                    }
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();

                    // Local deposit rows for the order are removed and the box storage is set to 0
                    // before leaving, because finish does not stop this method from running on.
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);

                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);

                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
            else if(result_code == 10) //getAddtionalPickupPayment
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerMsg obj = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());
                        return;
                    }

                    AdditionalPayment addtionalPayment = gson.fromJson(obj.getValue(), AdditionalPayment.class);
                    if(addtionalPayment == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }


                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if (box == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                        return;
                    }

                    // A box size of 0, or one larger than the price table, gives an index outside
                    // the array. The exception is caught below and its message shown.
                    int nBoxSize = box.getSize() - 1;


                    //Add Package Price First
                    float preAmount = DBUtils.arrayPickupPrice[nBoxSize];
                    BigDecimal total = addtionalPayment.getOrderAmount();
                    if(total == null) {
                        total = new BigDecimal(0);
                    }
                    // The BigDecimal is converted to float before the addition, so the total
                    // carries float rounding.
                    preAmount = preAmount + total.floatValue();

                    if(preAmount <= 0)
                    {
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;


                        RestAPI.customerPickupPackageAndPayment(205, listener);
                    }
                    else
                    {
                        DataMgr.paymentType = 1;
                        DataMgr.preAmount = preAmount;
                        DataMgr.curAmount = 0;

                        //Jump to Payment page
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);

                    }
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
            else if(result_code == 5)
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerPickupPrice obj = gson.fromJson(result.getValue(), ServerPickupPrice.class);
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());
                    } else {
                        if (obj.getValue() == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        } else {
                            DBUtils.syncPickupPriceFromServer(obj.getValue());
                            DBUtils.getPickupArrayPrice();

                            FuncUtils.showProgressDialog(context);
                            RestAPI.getAddtionalPickupPayment(10, listener);
                        }
                    }
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
            else if(result_code == 16) //getPickupPaymentAmount
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson = new Gson();
                try {
                    ServerPaymentAmount obj = gson.fromJson(result.getValue(), ServerPaymentAmount.class);
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());
                        return;
                    }

                    if(obj.getValue() == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    float preAmount = obj.getValue().getPaymentAmount().floatValue();

                    // Payment type 1 is written first and then overwritten with 0 when the amount
                    // is not positive. For example, 0.0 ends as type 0 with both amounts at 0.
                    DataMgr.paymentType = 1;
                    DataMgr.preAmount = preAmount;
                    DataMgr.curAmount = 0;


                    if(DataMgr.preAmount <= 0)
                    {
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;

                        // The dialog shown here is hidden by onStop when finish leads to the
                        // without-pickup screen. On the other path, the pickup completion hides
                        // it.
                        FuncUtils.showProgressDialog(context);
                        if(DataMgr.EnableOpenWithoutPickup)
                        {
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
                        }
                        else
                        {
                            RestAPI.customerPickupPackageAndPayment(205, listener);
                        }
                    }
                    else
                    {
                        //Get remote payment order
                        FuncUtils.showProgressDialog(context);
                        RestAPI.getPickupPaymentOrder(12, listener);
                    }

                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
            else if (result_code == 12) //getPickupPaymentOrder
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);

                    remotePaymentStatus(null);

                    return;
                }

                Gson gson = new Gson();
                ServerMsg obj;
                try {
                    obj = gson.fromJson(result.getValue(), ServerMsg.class);
                } catch (Exception e) {
                    // If remotePaymentStatus itself throws, the inner catch shows the message and
                    // calls it once more with null.
                    try {
                        remotePaymentStatus(null);
                        return;
                    } catch (Exception e1) {
                        FuncUtils.showLongNoticeDlg(context, e1.getMessage());

                        remotePaymentStatus(null);

                        return;
                    }
                }
                try {
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);

                        remotePaymentStatus(null);

                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());

                        remotePaymentStatus(null);

                        return;
                    }

                    try {
                        // Gson returns null for a null JSON element, and remotePaymentStatus
                        // handles null by routing to the payment screen.
                        PaymentOrder order = gson.fromJson(obj.getValue(), PaymentOrder.class);
                        remotePaymentStatus(order);
                    }catch (Exception e)
                    {
                        remotePaymentStatus(null);
                    }
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());

                    remotePaymentStatus(null);

                    return;
                }
            }
            else if(result_code == 101) //getOrderByOrderNo
            {
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerMsg obj = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (obj == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    if (obj.getCode().intValue() != 0) {
                        FuncUtils.showLongNoticeDlg(context, obj.getMsg());
                        return;
                    }

                    DataMgr.curOrder = gson.fromJson(obj.getValue(), Order.class);
                    if(DataMgr.curOrder == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    // Concatenating with an empty string turns the box number into text before
                    // parseInt. For example, 7 becomes "7" and then 7, while a null value becomes
                    // "null" and throws into the catch.
                    String accessCode = "" + DataMgr.curOrder.getBoxNo();
                    DataMgr.curOrderNo = "" + DataMgr.curOrder.getOrderNo();

                    DataMgr.curBoxNo = Integer.parseInt(accessCode);
                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if (box == null) {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                        return;
                    }
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();

                    DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getPickupPaymentAmount(16, listener);
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so every
     * message and runnable below runs on that thread. The tick runnable sends the first message
     * code to drive updateTime. onStart sends the second, with a delay, when the payment extra is
     * "ok".
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 0x0001)
            {
                updateTime();
            }
            else if(msg.what == 0x03E8)
            {
                RechargeComplete();
            }
        }
    };

    /**
     * Queues a tick message, then reposts itself every second until onStop removes it. The first
     * run happens as soon as onStart posts it, so the display shows 119s almost at once.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run() {
            Message message = handler.obtainMessage(0x0001);
            handler.sendMessage(message);

            //每隔1000ms执行Handler
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Removing pending copies of itself first collapses repeated posts into a single identify
     * start.
     */
    Runnable fingerStartRunnable = new Runnable()
    {
        @Override
        public void run() {

            handler.removeCallbacks(fingerStartRunnable);

            startDetectFinger();
        }
    };

    /**
     * Posted 100 ms after the module reports an empty template ID. It starts enrollment into that
     * ID through GetInputTemplateNo.
     */
    Runnable fingerRegRunnable = new Runnable()
    {
        @Override
        public void run() {

            handler.removeCallbacks(fingerRegRunnable);

            startRegFinger();
        }
    };

    /**
     * Posted 100 ms after a template number arrives. It turns curEmptyId into the retrieve_finger
     * key that checkFingerRetrieve looks up.
     */
    Runnable fingerRegSuccessRunnable = new Runnable()
    {
        @Override
        public void run() {

            handler.removeCallbacks(fingerRegSuccessRunnable);

            tvWorkTips.setText("Verify Success ");
            DataMgr.retrieve_finger = curEmptyId + "";

            checkFingerRetrieve();
        }
    };

    /**
     * Posted when an enrollment or identify response fails with code 18. It shows a notice and
     * restarts identify, so the screen keeps waiting for a finger.
     */
    Runnable fingerRegfailRunnable = new Runnable()
    {
        @Override
        public void run() {

            handler.removeCallbacks(fingerRegfailRunnable);

            FuncUtils.showLongNoticeDlg(context,"Fingerprint not registered, please try again");

            startDetectFinger();
        }
    };

    /**
     * Maps the finger key to a stored deposit and its box. If either is missing, it shows a notice
     * and restarts identify. Otherwise it records the order number, then either sends the request
     * tagged 101 when DataMgr.onlineRun is true or completes the pickup from local data.
     */
    private void checkFingerRetrieve()
    {
        DepositFinger finger = DBUtils.queryDepositByFinger(DataMgr.retrieve_finger);
        if(finger == null) {
            FuncUtils.showLongNoticeDlg(context, "No package");

            startDetectFinger();
            return;
        }

        Box box = DBUtils.getBox(finger.getBoxNo());
        if(box == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid order");
            startDetectFinger();
            return;
        }

        DataMgr.curOrderNo = finger.getOrderNo();

        if(DataMgr.onlineRun)
        {
            FuncUtils.showProgressDialog(context);
            RestAPI.getOrderByOrderNo(101, listener);
        }
        else
        {
            offlineProcessOrder();
        }
    }

    /**
     * Offline pickup from local records. Order status 2 or 3 means the package is already taken,
     * and any status other than 1, 2 or 3 is reported as an invalid order. Status 1 loads the box,
     * board and locker. The pickup is then either deferred to the without-pickup screen or
     * recorded locally by marking the order picked up, emptying the box and deleting its deposits
     * before the open-door screen. Unlike checkFingerRetrieve, these failures do not restart
     * identify.
     */
    private void offlineProcessOrder()
    {

        DepositFinger finger = DBUtils.queryDepositByFinger(DataMgr.retrieve_finger);
        if (finger == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid QR Code");
            return;
        }
        Order order = DBUtils.queryOrder(finger.getOrderNo());
        if (order == null)
        {
            FuncUtils.showLongNoticeDlg(context, "Invalid order");
            return;
        }
        if(order.getStatus() == 2 || order.getStatus() == 3) //取件成功
        {
            FuncUtils.showLongNoticeDlg(context, "Package has been taken");
            return;
        }
        else if(order.getStatus() == 1) //放件成功(未取件)
        {
            DataMgr.curOrderNo = order.getOrderNo();

            String accessCode = "" + order.getBoxNo();

            DataMgr.curBoxNo = Integer.parseInt(accessCode);
            Box box = DBUtils.getBox(DataMgr.curBoxNo);
            if (box == null) {
                FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                return;
            }
            DataMgr.curBoardNo = box.getBoardNo();
            DataMgr.curLockerNo = box.getLockerNo();

            if(DataMgr.EnableOpenWithoutPickup)
            {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
            }
            else
            {
                DBUtils.pickup(DataMgr.curOrderNo);
                DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
                DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);

                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
            }
            return;
        }

        FuncUtils.showLongNoticeDlg(context, "Invalid order");
    }

    /**
     * Runs from the delayed handler message that onStart posts when the activity was opened with
     * payment "ok". It sends the pickup-and-payment request without a new fingerprint.
     */
    public void RechargeComplete()
    {
        FuncUtils.showProgressDialog(context);
        RestAPI.customerPickupPackageAndPayment(205, listener);
    }

    /**
     * On each tick it refreshes the date and time and counts down by one. For example, 120 becomes
     * 119 and shows "119s". On the tick that brings the count to 0, it cancels the module command
     * and returns to the main screen.
     */
    public void updateTime()
    {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            HostLib.getInstance(this).FPCmdProc().Run_CmdCancel();

            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void initLanguage()
    {
        tvContextTitleTips.setText(Language.retrieve_finger_context_title_tips);
    }

    /**
     * Binds views and the Return button. Return finishes this screen and goes to the main screen
     * when DataMgr.retrieveOptionsEnabled is 1. Otherwise it resets the countdown, cancels the
     * module command and opens the retrieve type screen.
     */
    public void initDlg()
    {
        btnReturn = findViewById(R.id.btn_Return);
        txtDownTime = findViewById(R.id.txt_downtime);
        txtDate = findViewById(R.id.txt_date);
        txtTime = findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

                if(DataMgr.retrieveOptionsEnabled == 1)
                {
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else {
                    countdownTime = MAX_TIME;
                    HostLib.getInstance(RetrieveTmpFingerActivity.this).FPCmdProc().Run_CmdCancel();

                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpTypeActivity.class);
                }

            }
        });

        tvContextTitleTips = findViewById(R.id.tv_context_title_tips);
        tvWorkTips = findViewById(R.id.tv_work_tips);

        changeOptionsStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Inverts the window's input-method focusability, so this focusable window is treated as
        // not needing the soft keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int screenHeight = ScreenUtils.getHeight(this.getApplicationContext());
        if (screenHeight == 1024) {
            setContentView(R.layout.activity_tmp_retrieve_finger_800);
        } else if (screenHeight == 1280) {
            setContentView(R.layout.activity_tmp_retrieve_finger_800);
        } else {
            setContentView(R.layout.activity_tmp_retrieve_finger_800);
        }


        // Reset here rather than in onStart, so returning from the background does not restart the
        // countdown.
        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }

    /**
     * Supplies the enrollment slot. startRegFinger stops without enrolling when this is negative.
     */
    public int GetInputTemplateNo()
    {
        return curEmptyId;
    }

    /**
     * Opens the module over USB at 115200 each time it is called. A non-zero return from the open
     * or the identify command only updates the status text. Identify outcomes reach
     * ProcResponsePacket through the command listener set in onStart, not through ret.
     */
    public void startDetectFinger()
    {

        int dev = HostLib.getInstance(this).FPCmdProc().OpenDevice("USB", 115200);
        if (dev != 0) {
            tvWorkTips.setText("Failed to start fingerprint module");
        } else {
            int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdIdentify(false);
            if (ret != 0) {
                tvWorkTips.setText("Fingerprint module communication failure ");
            }
        }
    }

    /**
     * Same device open as startDetectFinger, then enrollment into the template number from
     * GetInputTemplateNo.
     */
    public void startRegFinger()
    {
        int dev = HostLib.getInstance(this).FPCmdProc().OpenDevice("USB", 115200);
        if (dev != 0) {
            tvWorkTips.setText("Failed to start fingerprint module");
        } else {
            int id = GetInputTemplateNo();
            if (id < 0) {
                return;
            }

            int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdEnrollOnTime(id, 0, false);
            if (ret != 0) {
                tvWorkTips.setText("Failed to start fingerprint module");
            }
        }
    }

    /**
     * Turns each module response into status text. In every case that checks nPara1, 0 means
     * success, and on failure the text comes from GetErrorMsg on nPara2. Three outcomes move the
     * flow forward and return before the final setText: a template number posts the success
     * runnable, failure 18 posts the fail runnable, and an empty ID posts enrollment. An unmatched
     * command code leaves m_strPost unchanged, so the previous text is shown again.
     */
    private void ProcResponsePacket(int nCmdCode, int nPara1, int nPara2, int nPara3) {
        switch (nCmdCode) {
            case 274:
                if (nPara1 == 0) {
                    // The two numbers come from HostLib's LOBYTE and HIBYTE helpers applied to
                    // nPara2, with the low byte printed first.
                    m_strPost = String.format("Result : Success\r\nFirmware Version: %d.%d",
                            HostLib.getInstance(this).FPDevComm().LOBYTE((short) nPara2),
                            HostLib.getInstance(this).FPDevComm().HIBYTE((short) nPara2));
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 275:
                if (nPara1 == 0) {
                    if (nPara2 == 1)
                        m_strPost = String.format("Finger Detected.");
                    else if (nPara2 == 0) {
                        m_strPost = String.format("Finger not Detected.");
                    }
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 282:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success");

                    // Saves the last template payload as template number 0. If no template data
                    // has arrived yet, m_nTemplateSize is 0 and the file is written empty.
                    WriteTemplateFile(0, m_TemplateData, m_nTemplateSize);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 284:
                if (nPara1 == 0) {
                    // When the low byte equals 161, the download prompt is shown and the method
                    // returns. Any other value shows "Identify OK" here and again through the
                    // final setText.
                    if (HostLib.getInstance(this).FPDevComm().LOBYTE((short) nPara2) == 161) {
                        m_strPost = String.format("Result : Download Success\r\nInput your finger");

                        tvWorkTips.setText(m_strPost);
                        return;
                    } else {
                        m_strPost = String.format("Result : Identify OK.");

                        tvWorkTips.setText(m_strPost);
                    }
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 304:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : FP Cancel Success.");
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 294:
            case 295:
            case 315:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success.");
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 341:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Enter Standby Mode Success");
                } else {
                    m_strPost = String.format("Result : Enter Standby Mode Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 352:
                m_strPost = String.format("Received incorrect command !");
                break;
            case 369:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nRunning ISP. Can you programming.");
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            // Enroll / identify progress: negative values are prompts, others a template number
            case 257:
            case 258:
            case 259:
            case 260:
            case 293:
            case 297:
            case 301:
            case 302:
            case 312:
            case 313:
                // Values -15 to -12 are finger prompts. Any other value, including 0, is taken as
                // a template number: it is stored in curEmptyId and the success runnable is
                // posted. For example, 7 leads to the retrieve_finger key "7".
                if (nPara1 == 0) {
                    switch (nPara2) {
                        case -15:
                            m_strPost = "Input your finger";
                            break;
                        case -14:
                            m_strPost = "Two More";
                            break;
                        case -13:
                            m_strPost = "One More";
                            break;
                        case -12:
                            m_strPost = "Release your finger";
                            break;
                        default:
                            m_strPost = String.format("Result : Success\r\nTemplate No : %d",
                                    nPara2);
                            curEmptyId = nPara2;

                            handler.postDelayed(fingerRegSuccessRunnable, 100);
                            return;
                    }
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                    // The first test uses only the low byte, while 25 and 18 are compared with the
                    // whole value. So 289, whose low byte is 33, appends "Again", but 281 does not
                    // match 25.
                    if (HostLib.getInstance(this).FPDevComm().LOBYTE((short) nPara2) == 33) {
                        m_strPost += "\r\nAgain... !";
                    } else if (nPara2 == 25) {
                        m_strPost += String.format(" %d.", nPara3);
                    } else if (nPara2 == 18) {
                        handler.postDelayed(fingerRegfailRunnable, 100);
                        return;
                    }
                }
                break;
            case 261:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d",
                            nPara2);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 262:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nCleared Template Count : %d",
                            nPara2);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 263:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nEmpty ID : %d",
                            nPara2);
                    // Stores the empty ID and posts enrollment 100 ms later. The return skips the
                    // final setText, so this success text is not displayed.
                    curEmptyId = nPara2;

                    handler.postDelayed(fingerRegRunnable, 100);
                    return;
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 265:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nBroken Template Count : %d\r\nFirst Broken Template ID : %d",
                            nPara2, nPara3);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 266:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d",
                            nPara2);

                    // Saves the template under the number the module reported, using the payload
                    // length recorded in m_nTemplateSize.
                    WriteTemplateFile(nPara2, m_TemplateData, m_nTemplateSize);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 267:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d",
                            nPara2);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                    if (nPara2 == 25) {
                        m_strPost += String.format(" %d.", nPara3);
                    }
                }
                break;
            case 296:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Success\r\nEnroll Count : %d",
                            nPara2);
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 300:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Receive Image Success");
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            case 311:
                if (nPara1 == 0) {
                    m_strPost = String.format("Result : Adjust Success");
                } else {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short) nPara2);
                }
                break;
            default:
                break;
        }

        tvWorkTips.setText(m_strPost);
    }

    /**
     * Length of the last template-sized payload, set in cmdProcReturnData and passed to
     * WriteTemplateFile as the byte count.
     */
    int m_nTemplateSize = 0;

    /**
     * Writes the first nLength bytes into "sz_template/<number>.fpt" under external storage, for
     * example ".../sz_template/3.fpt" for template 3. The directory is created when missing, and
     * FileOutputStream truncates any existing file. It returns false when the file cannot be
     * created or written, and true otherwise.
     */
    public boolean WriteTemplateFile(int nTmplNo, byte[] tmplData, int nLength) {
        FileOutputStream outStream = null;
        String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sz_template";
        File file = new File(SAVE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File TemplateFile = new File(SAVE_PATH + "/" + String.valueOf(nTmplNo) + ".fpt");
        if (!TemplateFile.exists()) {
            try {
                TemplateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            outStream = new FileOutputStream(TemplateFile);
            outStream.write(tmplData, 0, nLength);
            outStream.close();
            // Appended only after a successful close, so the path appears in the status text only
            // when the write worked.
            m_strPost += "\nSaved file path = " + SAVE_PATH + "/" + String.valueOf(nTmplNo) + ".fpt";
        } catch (Exception e) {
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Allocates the buffers, routes module callbacks into ProcResponsePacket and the status view,
     * starts the clock, and schedules identify after 200 ms. The intent extras then decide the
     * payment state: payment "ok" sends the completion message after 500 ms, no extras reset all
     * three DataMgr payment fields, and other extras leave them as they were.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        m_binImage = new byte[102400];
        m_bmpImage = new byte[102400];
        m_TemplateData = new byte[900];

        HostLib.getInstance(this).FPCmdProc().SetListener(
                new IFPListener.FPCommandListener() {

                    @Override
                    public void cmdProcReturn(int nCmdCode, int nPara1, int nPara2,
                                              int nPara3) {
                        ProcResponsePacket(nCmdCode, nPara1, nPara2, nPara3);
                    }

                    @Override
                    public void cmdProcReturnData(byte[] bData, int nLength) {
                        // Larger payloads are images, smaller ones templates
                        if (nLength > 900) {
                            System.arraycopy(bData, 0, m_binImage, 0, nLength);
                            m_nImgWidth = 256;
                            m_nImgHeight = 288;
                        } else {
                            System.arraycopy(bData, 0, m_TemplateData, 0, nLength);

                            m_nTemplateSize = nLength;
                        }
                    }

                    @Override
                    public void cmdProcShowText(String str) {
                        Log.i("%s", str);
                        tvWorkTips.setText(str);
                    }
                },
                new IFPListener.FPCancelListener() {
                    @Override
                    public void cancelReturn(int nCancelCode) {
                    }
                },
                new IFPListener.FPUSBPermissionListener() {
                    @Override
                    public void usbPermissionAllowed() {
                        tvWorkTips.setText("Permission verification succeeded ");
                    }

                    @Override
                    public void usbPermissionDenied() {
                        tvWorkTips.setText("Permission denied");
                    }
                });

        // The first tick runs at once, then once a second.
        handler.post(runnable);

        handler.postDelayed(fingerStartRunnable, 200);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            String message = bundle.getString("payment");
            if (message != null && message.equals("ok")) {
                Message msg = handler.obtainMessage(0x03E8);
                handler.sendMessageDelayed(msg, 500);
            }
        }
        else
        {
            DataMgr.paymentType = 0;
            DataMgr.preAmount = 0;
            DataMgr.curAmount = 0;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // The device is closed and the listener replaced with empty callbacks, so module events
        // after this point no longer touch this activity's views or flow.
        HostLib.getInstance(this).FPCmdProc().CloseDevice();
        HostLib.getInstance(this).FPCmdProc().SetListener(
                new IFPListener.FPCommandListener() {
                    @Override
                    public void cmdProcReturn(int nCmdCode, int nPara1, int nPara2, int nPara3) {
                    }

                    @Override
                    public void cmdProcReturnData(byte[] bData, int nLength) {
                    }

                    @Override
                    public void cmdProcShowText(String str) {
                    }
                },
                new IFPListener.FPCancelListener() {
                    @Override
                    public void cancelReturn(int nCancelCode) {
                    }
                },
                new IFPListener.FPUSBPermissionListener() {
                    @Override
                    public void usbPermissionAllowed() {
                    }

                    @Override
                    public void usbPermissionDenied() {
                    }
                });

        // Also closes any dialog left from a request that navigated away, such as the one shown
        // before the without-pickup screen.
        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);

        // Queued module steps are dropped; onStart schedules the start step again.
        handler.removeCallbacks(fingerStartRunnable);
        handler.removeCallbacks(fingerRegRunnable);
        handler.removeCallbacks(fingerRegfailRunnable);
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
     * Back, Enter and Escape return false without calling super, so focused views and the
     * activity's own key callbacks never receive them. Other keys are dispatched as usual.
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
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Only the low 8 bits of the code are matched. For example, 289 masks to 33, giving "Bad
     * Quality Image". Any unlisted value gives "Fail".
     */
    private String GetErrorMsg(short err) {
        String str = "";
        switch (err & 0xff) {
            case 17:
                str = "Verify NG";
                break;
            case 18:
                str = "Identify NG";
                break;
            case 19:
                str = "This Template is Already Empty";
                break;
            case 20:
                str = "Template of this ID Already Exist";
                break;
            case 21:
                str = "All Templates are Empty";
                break;
            case 22:
                str = "Empty Template no Exist";
                break;
            case 23:
                str = "Broken Template no Exist";
                break;
            case 24:
                str = "Invalid Template Data";
                break;
            case 25:
                str = "Duplicated ID : ";
                break;
            case 32:
                str = "Too fast swiping";
                break;
            case 33:
                str = "Bad Quality Image";
                break;
            case 34:
                str = "Small line Image";
                break;
            case 35:
                str = "Time Out";
                break;
            case 36:
                str = "Device not authorized.";
                break;
            case 48:
                str = "Fail to Generalize";
                break;
            case 65:
                str = "Canceled.";
                break;
            case 80:
                str = "Internal Error.";
                break;
            case 81:
                str = "Memory Error ";
                break;
            case 82:
                str = "Exception Error ";
                break;
            case 96:
                str = "Invalid Template No";
                break;
            case 112:
                str = "Invalid Parameter";
                break;
            case 113:
                str = "No Release Finger Fail";
                break;
            case 114:
                str = "Invalid Operation Mode";
                break;
            case 116:
                str = "Password was not set.";
                break;
            case 117:
                str = "Finger is not detected.";
                break;
            case 118:
                str = "Failed to adjust sensor.";
                break;
            default:
                str = "Fail";
                break;
        }
        return str;
    }

    public void changeOptionsStatus()
    {

    }
}
