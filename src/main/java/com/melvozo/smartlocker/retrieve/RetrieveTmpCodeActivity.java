/*
 * Runs the kiosk screen where a customer retrieves a stored package by scanning a code, then
 * decides whether payment is needed before the locker door opens. A scanned code is matched
 * against local deposit records. Offline, the order is closed in the local database and the door
 * page opens. Online, a chain of numbered REST requests runs through one shared listener: order
 * lookup (101), amount due (16), payment-order status (12) and the pickup call (205). Each step
 * reads and writes static DataMgr fields, so later requests depend on the order, box, board and
 * locker numbers set by earlier ones; a one-second handler tick drives the clock and an idle
 * countdown.
 */
package com.melvozo.smartlocker.retrieve;

import android.annotation.SuppressLint;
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
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.DepositCode;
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
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Each exit from this screen calls finish() before jumping to the next page, so this activity is
 * not left on the back stack behind the payment, door or main screens.
 */
public class RetrieveTmpCodeActivity extends BaseActivity {
    private String TAG="RetrieveTmpCodeActivity";
    /**
     * The activity itself, used as the context for dialogs and page jumps made from the listener
     * callbacks.
     */
    private Context context=this;
    private InputUtils inputHelper=new InputUtils();
    private ImageButton btnReturn=null;
    private TextView txtDownTime=null;
    /**
     * Idle timeout in seconds. Each handler tick decrements countdownTime, and any key down or the
     * return path sets it back to this value.
     */
    private int MAX_TIME=120;
    private int countdownTime=MAX_TIME;
    private TextView txtDate=null;
    private TextView txtTime=null;
    private TextView tvContextTitleTips=null;

    /**
     * Acts on the payment order fetched by request 12. Every failure path of request 12 passes
     * null here, and a null order or any status other than 1 clears curAmount and opens the
     * payment-type page. Status 1 records payment type 3 with zero amounts and sends request 205
     * to complete the pickup.
     */
    public void remotePaymentStatus(PaymentOrder order){
        if(order==null){
            DataMgr.curAmount=0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
        }else{
            //判断返回的数值
            if(order.getPaymentStatus()==1){
                //已结账
                DataMgr.paymentType=3;
                DataMgr.preAmount=0;
                DataMgr.curAmount=0;
                FuncUtils.showProgressDialog(context);
                RestAPI.customerPickupPackageAndPayment(205,listener);
            }else{
                //未结账
                DataMgr.curAmount=0;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
            }
        }
    }

    //网络请求回调
    private CallWebListener listener=new CallWebListener() {
        @Override
        public void onProgress(int i) {
            Log.i("1",""+i);
        }

        @Override
        public void onComplete(int i, HttpResult result) {
            Log.i(TAG,""+result.toString());
            // The progress dialog is hidden on every completion before any branch runs, so
            // branches that chain another request show it again.
            FuncUtils.hideProgressDialog();
            if(i==205){
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson=new Gson();
                try{
                    ServerMsg msg=gson.fromJson(result.getValue(),ServerMsg.class);
                    if(msg==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }else if(msg.getCode()!=0){
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        return;
                    }
                    JsonObject json=msg.getValue();
                    if(json==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // Request 205 returns the box number as a string. It is parsed into curBoxNo
                    // and must exist in the local box table, otherwise the door is not opened. A
                    // non-numeric value throws into the catch below, which shows the exception
                    // message.
                    String strOrderNo = json.get("boxNo").getAsString();
                    String strOrderCode=json.get("orderCode").getAsString();
                    DataMgr.curBoxNo=Integer.parseInt(strOrderNo);
                    Box db_box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(db_box==null){
                        FuncUtils.showLongNoticeDlg(context,"Invalid Door");
                        return;
                    }

                    DataMgr.curBoardNo=db_box.getBoardNo();
                    DataMgr.curLockerNo=db_box.getLockerNo();
                    // Local cleanup uses curOrderNo set earlier by checkCodeRetrieve or request
                    // 101. The order's deposit codes are removed and the box storage value is set
                    // to 0 before moving to the open-door page.
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo,0);
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                }
            }else if(i==10){
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson=new Gson();
                try{
                    ServerMsg msg=gson.fromJson(result.getValue(),ServerMsg.class);
                    if(msg==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }else if(msg.getCode()!=0){
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        return;
                    }
                    // Request 10 yields the additional payment for this pickup. The box is read
                    // again from curBoxNo set by an earlier step, and a missing box is reported
                    // with the no-empty-box prompt.
                    AdditionalPayment payment=gson.fromJson(msg.getValue(),AdditionalPayment.class);
                    if(payment==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    //获取存储费用
                    Box db_box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(db_box==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                        return;
                    }
                    // Box sizes index the pickup price array from zero, so size 1 reads
                    // arrayPickupPrice[0]. Example: a size-2 box priced 3.0 plus an additional
                    // order amount of 1.5 gives preAmount 4.5, which is positive and opens the
                    // payment-type page with preAmount 4.5.
                    int size=db_box.getSize()-1;
                    float preAmount=DBUtils.arrayPickupPrice[size];
                    BigDecimal paymentAmount = payment.getOrderAmount();
                    // A missing order amount counts as zero, so only the box price decides.
                    if (paymentAmount == null) {
                        paymentAmount=new BigDecimal(0);
                    }
                    preAmount+=paymentAmount.floatValue();
                    //是否需要结账
                    if (preAmount <= 0) {
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount=0;
                        DataMgr.curAmount = 0;
                        RestAPI.customerPickupPackageAndPayment(205, listener);
                    } else {
                        //进入在线支付界面
                        DataMgr.paymentType = 1;
                        DataMgr.preAmount = preAmount;
                        DataMgr.curAmount = 0;
                        //跳转
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
                    }
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                    return;
                }
            }else if(i==5){
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson=new Gson();
                try {
                    ServerPickupPrice price = gson.fromJson(result.getValue(), ServerPickupPrice.class);
                    if (price == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if (price.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, price.getMsg());
                        return;
                    }
                    if (price.getValue() == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    // The server price list is stored locally and then reloaded into the price
                    // array, so request 10's handler computes the amount due from the new prices.
                    DBUtils.syncPickupPriceFromServer(price.getValue());
                    DBUtils.getPickupArrayPrice();
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getAddtionalPickupPayment(10, listener);
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                    return;
                }
            }else if(i==16){
                //获取存储费用
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson=new Gson();
                try {
                    ServerPaymentAmount paymentAmount = gson.fromJson(result.getValue(), ServerPaymentAmount.class);
                    if (paymentAmount == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if (paymentAmount.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, paymentAmount.getMsg());
                        return;
                    }
                    if (paymentAmount.getValue() == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    // Payment type 1 with the server's amount is set first and overridden below
                    // when the amount is zero or negative. A null amount inside the value throws
                    // and is reported by the catch.
                    float preAmount = paymentAmount.getValue().getPaymentAmount().floatValue();
                    DataMgr.paymentType = 1;
                    DataMgr.preAmount = preAmount;
                    DataMgr.curAmount = 0;
                    if (DataMgr.preAmount <= 0) {
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount=0;
                        DataMgr.curAmount = 0;
                        FuncUtils.showProgressDialog(context);
                        // When opening without pickup is enabled, the free case goes to a separate
                        // page instead of completing the pickup here; otherwise request 205
                        // finishes it.
                        if(DataMgr.EnableOpenWithoutPickup){
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
                        }else{
                            RestAPI.customerPickupPackageAndPayment(205, listener);
                        }
                    } else {
                        //查询支付订单状态
                        FuncUtils.showProgressDialog(context);
                        // A positive amount is not charged here. Request 12 checks the payment
                        // order for this pickup, and remotePaymentStatus then chooses between
                        // completing the pickup and the payment page.
                        RestAPI.getPickupPaymentOrder(12, listener);
                    }
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                    return;
                }
            }else if(i==12){
                // Unlike the other branches, each failure here still calls
                // remotePaymentStatus(null): a transport error, an unparsable or non-zero message,
                // or an unparsable payment order. Any of these ends on the payment-type page
                // rather than leaving the customer on this screen.
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    remotePaymentStatus(null);
                    return;
                }
                Gson gson=new Gson();
                try{
                    ServerMsg msg=null;
                    try{
                        msg=gson.fromJson(result.getValue(),ServerMsg.class);
                    }catch (Exception e){
                        remotePaymentStatus(null);
                        return;
                    }
                    if(msg==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        remotePaymentStatus(null);
                        return;
                    }else if(msg.getCode()!=0){
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        remotePaymentStatus(null);
                        return;
                    }
                    try{
                        PaymentOrder paymentOrder=gson.fromJson(msg.getValue(),PaymentOrder.class);
                        remotePaymentStatus(paymentOrder);
                    }catch (Exception ex){
                        remotePaymentStatus(null);
                    }
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                    remotePaymentStatus(null);
                    return;
                }
            }else if(i==101){
                //获取订单信息
                if(result.getCode()!=0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson=new Gson();
                try{
                    ServerMsg msg=gson.fromJson(result.getValue(),ServerMsg.class);
                    if(msg==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }else if(msg.getCode()!=0){
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        return;
                    }
                    // The parsed order is stored in DataMgr.curOrder, and its order number
                    // replaces the one taken from the local deposit record. The box number is
                    // turned into a string and parsed, so a non-numeric value throws into the
                    // catch.
                    DataMgr.curOrder=gson.fromJson(msg.getValue(),Order.class);
                    if(DataMgr.curOrder==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    String strOrderNo="" +DataMgr.curOrder.getBoxNo();
                    DataMgr.curOrderNo=""+DataMgr.curOrder.getOrderNo();
                    DataMgr.curBoxNo=Integer.parseInt(strOrderNo);
                    Box db_box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(db_box==null){
                        FuncUtils.showLongNoticeDlg(context,"Invalid Door");
                        return;
                    }

                    DataMgr.curBoardNo=db_box.getBoardNo();
                    DataMgr.curLockerNo=db_box.getLockerNo();
                    // The pickup code from the server order is kept in DataMgr before the amount
                    // due is requested with request 16.
                    DataMgr.curPickupCode=DataMgr.curOrder.getPickupCode();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getPickupPaymentAmount(16, listener);
                }catch (Exception ex){
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                }
            }
        }
    };

    /**
     * Scanner callback registered in onStart and removed in onStop. Each scanned string becomes
     * the retrieve code and is checked at once.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String s) {
            Log.i(TAG, "Scan:"+s);
            DataMgr.retrieve_code = s;
            checkCodeRetrieve();
        }
    };

    /**
     * Validates the scanned code against the local deposit table and its box before any network
     * call. An unknown code or box shows a notice and leaves the screen waiting for another scan.
     * DataMgr.onlineRun chooses between the server chain starting with request 101 and the local
     * path.
     */
    private void checkCodeRetrieve(){
        DepositCode depositCode= DBUtils.queryDepositByCode(DataMgr.retrieve_code);
        if(depositCode==null){
            FuncUtils.showLongNoticeDlg(context,"Invalid QR Code");
            return;
        }
        Box db_box= DBUtils.getBox(depositCode.getBoxNo());
        if(db_box==null){
            FuncUtils.showLongNoticeDlg(context,"Invalid box number");
            return;
        }
        DataMgr.curOrderNo=depositCode.getOrderNo();
        if(DataMgr.onlineRun){
            FuncUtils.showProgressDialog(context);
            RestAPI.getOrderByOrderNo(101,listener);
        }else{
            offlineProcessOrder();
        }
    }

    /**
     * Offline retrieval that uses only the local database. The deposit is looked up again by the
     * same code, then the order status decides: 2 or 3 is reported as already taken, 1 proceeds to
     * open the door, and any other value is an invalid order.
     */
    private void offlineProcessOrder(){
        DepositCode depositCode= DBUtils.queryDepositByCode(DataMgr.retrieve_code);
        if(depositCode==null){
            FuncUtils.showLongNoticeDlg(context,"Invalid QR Code");
            return;
        }
        Order order= DBUtils.queryOrder(depositCode.getOrderNo());
        if(order==null){
            FuncUtils.showLongNoticeDlg(context,"Invalid order");
            return;
        }
        if(order.getStatus()==2 || order.getStatus()==3){
            FuncUtils.showLongNoticeDlg(context,"Package has been taken");
            return;
        }else if(order.getStatus()==1){
            DataMgr.curOrderNo=order.getOrderNo();
            DataMgr.curBoxNo=Integer.parseInt(""+order.getBoxNo());
            Box db_box =DBUtils.getBox(DataMgr.curBoxNo);
            if(db_box==null){
                FuncUtils.showLongNoticeDlg(context,"Invalid Door");
                return;
            }
            DataMgr.curBoardNo=db_box.getBoardNo();
            DataMgr.curLockerNo=db_box.getLockerNo();

            //离线模式开门
            if(DataMgr.EnableOpenWithoutPickup){
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
            }else{
                DBUtils.pickup(DataMgr.curOrderNo);
                DBUtils.updateBoxStorage(DataMgr.curBoxNo,0);
                DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
            }
            return;
        }else{
            FuncUtils.showLongNoticeDlg(context,"Invalid order");
            return;
        }
    }

    /**
     * Run by the handler 500 ms after onStart when the screen was started with the extra payment
     * set to ok. It completes the pickup through request 205.
     */
    public void RechargeComplete( ){
        FuncUtils.showProgressDialog(context);
        RestAPI.customerPickupPackageAndPayment(205, listener);
    }

    public void changeOptionsStatus(){

    }

    /**
     * Runs once per handler tick: it refreshes date and time, then decrements the countdown.
     * Starting from 120, the first tick shows 119s and the 120th tick reaches 0, which finishes
     * the screen and returns to the main activity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) +"s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                updateTime();
            } else if (msg.what == 1000){
                RechargeComplete( );
            }
        }
    };

    /**
     * Sends a tick message and then reposts itself after 1000 ms, so the loop runs from onStart
     * until onStop removes the pending callback.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    public void initLanguage(){
        tvContextTitleTips.setText(Language.retrieve_code_context_title_tips);
    }

    /**
     * Binds the views and the return button. It must run after setContentView, since findViewById
     * needs the layout loaded, and before initLanguage, which uses tvContextTitleTips.
     */
    public void initDlg()
    {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        // Return finishes this screen and goes to the main screen when retrieveOptionsEnabled is
        // 1; otherwise it resets the countdown and opens the retrieval-type page.
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                if(DataMgr.retrieveOptionsEnabled==1){
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }else{
                    countdownTime=MAX_TIME;
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpTypeActivity.class);
                }
            }
        });

        tvContextTitleTips=(TextView)findViewById(R.id.tv_context_title_tips);
        changeOptionsStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Keeps the soft input method from being shown for this window, since key input is routed
        // to inputHelper in dispatchKeyEvent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Every screen height, including the default case, loads the same layout.
        int device = ScreenUtils.getHeight(this.getApplicationContext());
        switch (device) {
            case 1024://800 1024*600
                setContentView(R.layout.activity_tmp_retrieve_code_800);
                break;
            case 1280://1280 1280*800
                setContentView(R.layout.activity_tmp_retrieve_code_800);
                break;
            case 1920://1920 1920*1080
                setContentView(R.layout.activity_tmp_retrieve_code_800);
                break;
            default:
                setContentView(R.layout.activity_tmp_retrieve_code_800);
                break;
        }
        countdownTime=MAX_TIME;
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart(){
        super.onStart();
        Log.i(TAG, "onStart");
        // Starts the one-second tick at once and begins listening for scans; onStop stops both.
        handler.post(runnable);
        inputHelper.StartScan(scanListener);

        // With the extra payment=ok, the completion message is scheduled after 500 ms. With no
        // extras at all, the payment state in DataMgr is cleared. Extras without payment=ok leave
        // that state as it is.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String payment=bundle.getString("payment");
            if(payment!=null && payment.equals("ok")){
                Message m = handler.obtainMessage(1000);
                handler.sendMessageDelayed(m,500);
            }
        }else{
            DataMgr.paymentType=0;
            DataMgr.preAmount=0;
            DataMgr.curAmount=0;
        }
    }
    @Override
    protected void onStop(){
        super.onStop();
        Log.i(TAG, "onStop");
        // Stopping the scanner, hiding any progress dialog and removing the tick runnable keep a
        // hidden screen from handling scans or timing out.
        inputHelper.StopScan();
        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
    @Override
    protected void onPause(){
        super.onPause();
        Log.i(TAG, "onPause");
    }
    @Override
    protected void onResume(){
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:"+String.valueOf(event.getKeyCode()));
        // Back, Enter and Escape return false without reaching super, so the views never handle
        // them and they do not reset the countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        // Every other key down resets the idle countdown and is handed to inputHelper, whose scan
        // listener was registered in onStart. The event then continues through the normal
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime=MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }
}
