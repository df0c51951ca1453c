/*
 * Runs the pickup-code screen of a locker kiosk: it takes a pickup code from the on-screen keypad
 * or a scanner, resolves the order, works out any fee still owed and then either releases the box
 * or sends the user to payment. Every server call goes through the single listener, whose
 * onComplete picks a branch by request code, and most branches start the next call with the same
 * listener, so the flow is a chain of codes (100 to 16 to 12 or 205, and 5 to 7 to 10). The
 * current order, box, board, locker and payment figures live in static DataMgr fields that each
 * step writes and later steps and activities read. One handler carries a one-second countdown
 * tick, a delayed payment-complete message and the one-per-second box opening loop for multi-order
 * pickups.
 */
package com.melvozo.smartlocker.retrieve;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.bean.PaymentOrder;
import com.melvozo.smartlocker.bean.Price1;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.rest.ServerPaymentAmount;
import com.melvozo.smartlocker.rest.ServerPickupPrice;
import com.melvozo.smartlocker.rest.ServerPickupPrice1;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RetrieveTmpCodeExActivity extends BaseActivity {
    private String TAG = "RetrieveTmpCodeExActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private Button btnReturnAlt  = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in seconds, because the countdown runnable ticks once per second; each click,
     * key press or back-button press resets countdownTime to this value.
     */
    private int  MAX_TIME = 120;
    /**
     * Seconds left before updateTime sends the user back to MainActivity; decremented only by
     * updateTime.
     */
    private int  countdownTime  = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView custom_text_ic = null;

    private TextView tvContextTitleTips = null;
    private TextView tvTips1 = null;
    private EditText etTrack = null;
    private Button btnOK = null;
    private LinearLayout ll_numpad = null;
    private LinearLayout ll_keyboard = null;
    private ImageView scanCustom = null;

    /**
     * Shared callback for every RestAPI call made here; the request code passed with each call
     * selects the branch below, so a new call needs a code that no branch already uses. Each
     * completion hides the progress dialog first, and branches that chain a further call show it
     * again.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int result) {
            Log.i("1",""+result);
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {
            Log.i(TAG,""+result.toString());
            FuncUtils.hideProgressDialog();
            // Final pickup confirmation: the response names the box to release, which replaces
            // DataMgr.curBoxNo before the local records are cleared and the door page opens. Any
            // failure returns silently and the user stays on this screen.
            if(requestCode == 205){
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }
                    JsonObject joItem = msg.getValue();
                    if(joItem == null)
                    {
                        return;
                    }
                    String boxNo = joItem.get("boxNo").getAsString();
                    joItem.get("orderCode").getAsString();

                    // boxNo arrives as a string, so a non-numeric value throws here and is
                    // absorbed by the catch below, leaving the screen unchanged.
                    DataMgr.curBoxNo = Integer.parseInt(boxNo);
                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(box == null){
                        return;
                    }
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();
                    // Deposits are deleted by DataMgr.curOrderNo, which the code 100 handler or
                    // runnableOpen set earlier, not by anything in this response.
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo,0);

                    finish();
                    ActionUtils.jumpToPageWithNoParam(context,RetrieveTmpOpenDoorActivity.class);
                } catch(Exception e){
                }
            }
            else if(requestCode == 210){
                // Bulk pickup confirmation; it relies on DataMgr.orderList having been filled by
                // the code 107 handler before customerPickupAllPackageAndPayment was called.
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }

                    // With orders queued, runnableOpen opens their boxes one per second and then
                    // shows the result page; with none it goes straight to the result page.
                    if(DataMgr.orderList.size() > 0){
                        handler.post(runnableOpen);
                    }
                    else{
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context,RetrieveTmpResultActivity.class);
                    }
                } catch(Exception e){
                }
            }
            else if(requestCode == 10){
                // Last step of the price chain 5, 7, 10: the local price tables synced by codes 5
                // and 7 are read back through DBUtils arrays, and the fee owed now is computed
                // from them plus the server's additional payment record.
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }
                    AdditionalPayment addtionalPayment = gson.fromJson(msg.getValue(), AdditionalPayment.class);
                    if(addtionalPayment == null)
                    {
                        return;
                    }

                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(box == null){
                        return;
                    }

                    // Box sizes start at 1, so size 1 reads arrayPickupPrice[0]; this base pickup
                    // price is always added to the amount below.
                    int idx1  = box.getSize()-1;
                    float price1 = DBUtils.arrayPickupPrice[idx1];

                    BigDecimal totalPrice = new BigDecimal(0);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dt;
                    // If the drop-off time cannot be parsed, the current time is used instead, so
                    // the elapsed hours come out as 0 or 1 depending on how many milliseconds pass
                    // before curDt is taken.
                    try{
                        dt = simpleDateFormat.parse(DataMgr.curOrder.getDropoffTime());
                    } catch(ParseException e){
                        e.printStackTrace();
                        dt = new Date();
                    }

                    long hours;

                    // elapsed hours since drop-off, rounded up
                    Date curDt = new Date();
                    // Elapsed hours are rounded up: a drop-off 2 h 30 min ago gives diff =
                    // 9,000,000 ms, hour = 2 and a non-zero remainder, so hours = 3; exactly 2 h
                    // gives hours = 2.
                    long diff = curDt.getTime() - dt.getTime();
                    long hh = diff % (3600*1000);

                    long hour   = diff/(60 * 60 * 1000);

                    if(hh == 0){
                        hh = 0;
                    }
                    else{
                        hh = 1;
                    }
                    hours = hour + hh;

                    // Slots 0 and 5 of arrayPickupPrice1 are the two time thresholds, slots 1 to 4
                    // the first-period prices for box sizes 1 to 4, and slots 6 to 9 the per-step
                    // prices for the same sizes.
                    Price1 price = new Price1();
                    price.setTimes1((int)DBUtils.arrayPickupPrice1[0]);
                    price.setTimes2((int)DBUtils.arrayPickupPrice1[5]);

                    price.setPrice1(new BigDecimal(DBUtils.arrayPickupPrice1[1]));
                    price.setPrice2(new BigDecimal(DBUtils.arrayPickupPrice1[2]));
                    price.setPrice3(new BigDecimal(DBUtils.arrayPickupPrice1[3]));
                    price.setPrice4(new BigDecimal(DBUtils.arrayPickupPrice1[4]));

                    price.setPrice11(new BigDecimal(DBUtils.arrayPickupPrice1[6]));
                    price.setPrice12(new BigDecimal(DBUtils.arrayPickupPrice1[7]));
                    price.setPrice13(new BigDecimal(DBUtils.arrayPickupPrice1[8]));
                    price.setPrice14(new BigDecimal(DBUtils.arrayPickupPrice1[9]));

                    // First-period charge: added once when times1 is set and the elapsed hours
                    // reach it, priced by box size; sizes outside 1 to 4 add nothing.
                    if(price.getTimes1() != 0){
                        if((hours - (price.getTimes1())) >= 0){
                            int size = box.getSize();
                            BigDecimal perPrice = new BigDecimal(0);
                            if(size == 1){
                                perPrice = price.getPrice1();
                            }
                            else if(size == 2){
                                perPrice = price.getPrice2();
                            }
                            else if(size == 3){
                                perPrice = price.getPrice3();
                            }
                            else if(size == 4){
                                perPrice = price.getPrice4();
                            }
                            else{
                                perPrice = new BigDecimal(0);
                            }

                            totalPrice = new BigDecimal(totalPrice.doubleValue() + perPrice.doubleValue());
                        }
                    }

                    // Step charge: hours past times1 are divided into steps of times2, rounding
                    // up. With times1 = 4, times2 = 2 and hours = 9, remain = 5, so multiple = 2
                    // plus 1 = 3 steps. When hours is below times1, remain is negative and Java
                    // division and remainder never yield a positive multiple, so nothing is added.
                    if(price.getTimes2() != 0){
                        long remain = (hours - (price.getTimes1()));
                        long multiple = remain / price.getTimes2();
                        long remain1 = remain % price.getTimes2();
                        if(remain1 <= 0){
                            multiple = multiple + 0;
                        }
                        else{
                            multiple = multiple + 1;
                        }

                        if (multiple > 0) {
                            final int size = box.getSize();
                            BigDecimal perPrice = new BigDecimal(0);
                            if(size == 1){
                                perPrice = new BigDecimal(price.getPrice11().doubleValue() * multiple);
                            }
                            else if(size == 2){
                                perPrice = new BigDecimal(price.getPrice12().doubleValue() * multiple);
                            }
                            else if(size == 3){
                                perPrice = new BigDecimal(price.getPrice13().doubleValue() * multiple);
                            }
                            else if(size == 4){
                                perPrice = new BigDecimal(price.getPrice14().doubleValue() * multiple);
                            }
                            else{
                                perPrice = new BigDecimal(0);
                            }

                            totalPrice = new BigDecimal(totalPrice.doubleValue() + perPrice.doubleValue());
                        }
                    }

                    float priceInServer = totalPrice.floatValue();

                    float amount1 = 0;
                    // The server's order amount counts only when its payment type is 1; a null
                    // amount counts as 0.
                    if(addtionalPayment.getPaymentType() == 1){
                        BigDecimal paymentAmount = addtionalPayment.getOrderAmount();
                        if(paymentAmount == null){
                            paymentAmount = new BigDecimal(0);
                        }
                        amount1 = paymentAmount.floatValue();
                    }
                    else{
                        BigDecimal paymentAmount = new BigDecimal(0);
                        amount1 = paymentAmount.floatValue();
                    }
                    // Total owed is the base size price plus the additional order amount plus the
                    // time-based charge computed above.
                    float amount = price1 + amount1 + priceInServer;

                    DataMgr.paymentType = 1;
                    DataMgr.preAmount = amount;
                    DataMgr.curAmount = 0;
                    // Nothing owed means no payment step: the type and amounts are zeroed and
                    // pickup is confirmed at once with code 205; otherwise code 12 looks up an
                    // existing payment order.
                    if(DataMgr.preAmount <= 0){
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;

                        RestAPI.customerPickupPackageAndPayment(205,listener);
                    }
                    else{
                        FuncUtils.showProgressDialog(context);
                        RestAPI.getPickupPaymentOrder(12,listener);
                    }

                } catch(Exception e){
                }
            }
            else if(requestCode == 7){
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    // Second step of the price chain: stores the tiered price table locally,
                    // reloads it into DBUtils.arrayPickupPrice1, then requests the additional
                    // payment with code 10.
                    ServerPickupPrice1 msg = gson.fromJson(result.getValue(), ServerPickupPrice1.class);
                    if (msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }
                    if(msg.getValue() == null){
                        return;
                    }

                    DBUtils.syncPickupPrice1FromServer(msg.getValue());
                    DBUtils.getPickupArrayPrice1();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getAddtionalPickupPayment(10,listener);
                } catch(Exception e){
                }
            }
            else if(requestCode == 5){
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    // First step of the price chain: stores the base pickup prices locally,
                    // reloads DBUtils.arrayPickupPrice, then fetches the tiered prices with code
                    // 7.
                    ServerPickupPrice msg = gson.fromJson(result.getValue(), ServerPickupPrice.class);
                    if (msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }
                    if(msg.getValue() == null){
                        return;
                    }

                    DBUtils.syncPickupPriceFromServer(msg.getValue());
                    DBUtils.getPickupArrayPrice();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getPickupPrice1(7,listener);
                } catch(Exception e){
                }
            }
            else if(requestCode == 16){
                // Unlike the silent branches above, this branch and code 100 report every failure
                // to the user in a dialog, using the server's message when it sends one.
                if(result.getCode() != 0){
                    FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerPaymentAmount server = gson.fromJson(result.getValue(),ServerPaymentAmount.class);
                    if(server == null){
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    if(server.getCode() != 0){
                        FuncUtils.showLongNoticeDlg(context,server.getMsg());
                        return;
                    }

                    if(server.getValue() == null){
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    // The server supplies the amount owed directly here, so the local price tables
                    // play no part in this path.
                    float paymentAmount = server.getValue().getPaymentAmount().floatValue();

                    DataMgr.paymentType = 1;
                    DataMgr.preAmount = paymentAmount;
                    DataMgr.curAmount = 0;

                    // Same split as in the code 10 branch: a zero or negative amount confirms
                    // pickup with code 205, anything positive checks the payment order with code
                    // 12.
                    if(DataMgr.preAmount <= 0){
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;

                        FuncUtils.showProgressDialog(context);
                        RestAPI.customerPickupPackageAndPayment(205,listener);
                    }
                    else{
                        FuncUtils.showProgressDialog(context);
                        RestAPI.getPickupPaymentOrder(12,listener);
                    }
                }
                catch (Exception e){
                    FuncUtils.showLongNoticeDlg(context,e.getMessage());
                }
            }else if(requestCode == 100){
                if(result.getCode() != 0){
                    FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerMsg server = gson.fromJson(result.getValue(),ServerMsg.class);
                    if(server == null){
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    if(server.getCode() != 0){
                        FuncUtils.showLongNoticeDlg(context,server.getMsg());
                        return;
                    }

                    // The order found for the entered pickup code becomes DataMgr.curOrder, and
                    // its pickup code, order number and box number become the current values used
                    // by every later step.
                    DataMgr.curOrder = gson.fromJson(server.getValue(),Order.class);
                    if(DataMgr.curOrder == null){
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode();
                    String boxNo = "" + DataMgr.curOrder.getBoxNo();
                    DataMgr.curOrderNo = "" + DataMgr.curOrder.getOrderNo();
                    DataMgr.curBoxNo = Integer.parseInt(boxNo);
                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    // An order whose box is not in the local database is rejected here, before any
                    // amount is requested.
                    if(box == null){
                        FuncUtils.showLongNoticeDlg(context,"Invalid Door");
                        return;
                    }

                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();
                    FuncUtils.showProgressDialog(context);
                    // With two-step authentication off, the amount owed is fetched right away.
                    // With it on, the keypad is hidden and the scan prompt shown, and the flow
                    // waits for scanListener to receive a customer card code.
                    if(!DataMgr.EnableTwoAuthButton)
                        RestAPI.getPickupPaymentAmount(16,listener);
                    else {
                        scanCustom.setVisibility(View.VISIBLE);
                        custom_text_ic.setVisibility(View.VISIBLE);

                        ll_numpad.setVisibility(View.GONE);
                        FuncUtils.hideProgressDialog();
                    }
                }
                catch (Exception e){
                    FuncUtils.showLongNoticeDlg(context,e.getMessage());
                }
            }
            else if(requestCode == 12){
                // Every failure here, whether transport, parsing or a non-zero server code, goes
                // to remotePaymentStatus(null), which sends the user to the payment type page.
                if(result.getCode() != 0){
                    remotePaymentStatus(null);
                    return;
                }

                Gson gson = new Gson();
                try{
                    ServerMsg server = gson.fromJson(result.getValue(),ServerMsg.class);
                    if(server == null){
                        remotePaymentStatus(null);
                        return;
                    }

                    if(server.getCode() != 0){
                        remotePaymentStatus(null);
                        return;
                    }

                    try{
                        PaymentOrder curPaymentOrder = gson.fromJson(server.getValue(),PaymentOrder.class);
                        remotePaymentStatus(curPaymentOrder);
                    } catch(Exception e){
                        remotePaymentStatus(null);
                    }
                }
                catch (Exception e){
                    remotePaymentStatus(null);
                }
            }
            else if(requestCode == 1231){
                // Result of the customer card check: the response body is read as a plain boolean
                // string, and any text other than "true" (ignoring case) counts as false.
                if(result.getCode() !=0){
                    FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                    return;
                }

                try {
                    Boolean server = Boolean.valueOf(Boolean.parseBoolean(result.getValue()));

                    // A valid card continues to the amount lookup with code 16.
                    if(server){
                        RestAPI.getPickupPaymentAmount(16,listener);
                    } else {
                        // A rejected card restores the keypad and hides the scan prompt, then
                        // reruns the pickup-code lookup for the code already in
                        // DataMgr.curPickupCode.
                        scanCustom.setVisibility(View.GONE);
                        custom_text_ic.setVisibility(View.GONE);

                        ll_numpad.setVisibility(View.VISIBLE);
                        FuncUtils.hideProgressDialog();
                        checkCodeRetrieve();
                    }
                }catch (Exception e){

                }
            }else if(requestCode == 107){
                if(result.getCode() != 0){
                    return;
                }

                Gson gson = new Gson();
                try{
                    // The queue is cleared before parsing, so a failed or empty response leaves it
                    // empty rather than holding orders from an earlier run.
                    DataMgr.orderList.clear();

                    ServerOrder msg = gson.fromJson(result.getValue(), ServerOrder.class);
                    if(msg == null){
                        return;
                    }
                    if(msg.getCode() != 0){
                        return;
                    }

                    if(msg.getValue() != null){
                        for(int nNum = 0; nNum < msg.getValue().size(); nNum++){
                            DataMgr.orderList.add(msg.getValue().get(nNum));
                        }
                    }

                    // Bulk pickup carries no payment, so the payment globals are zeroed before the
                    // confirmation with code 210.
                    DataMgr.paymentType = 0;
                    DataMgr.preAmount = 0;
                    DataMgr.curAmount = 0;
                    RestAPI.customerPickupAllPackageAndPayment(210,listener);
                } catch(Exception e){
                }
            }
        }
    };

    private InputUtils inputHelper = new InputUtils();
    /**
     * Message 1 is the countdown tick sent by runnable; message 1000 is posted by onStart when the
     * activity is opened with payment "ok", and confirms the pickup.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            } else if (msg.what == 1000) {
                RechargeComplete();
            }
        }
    };
    /**
     * Gson target for the code 107 response, whose value is a list of orders rather than a single
     * JSON object.
     */
    public class ServerOrder {
        private Integer code = 0;
        private String msg = "";
        private List<Order> value = null;

        public Integer getCode() {
            return this.code;
        }
        public void setCode (Integer code) {
            this.code = code;
        }

        public String getMsg() {
            return this.msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<Order> getValue() {
            return this.value;
        }
        public void setValue(List<Order> value) {
            this.value = value;
        }
    }

    /**
     * Opens one queued box per run and reschedules itself one second later until the queue is
     * empty. With three orders queued, boxes open at 0, 1 and 2 seconds and the result page
     * appears at 3 seconds. The head order is removed even when its box is missing locally, so an
     * unknown box is skipped rather than retried.
     */
    Runnable runnableOpen = new Runnable(){
        @Override
        public void run() {
            if(DataMgr.orderList.size() > 0){
                Order orderNo = DataMgr.orderList.get(0);

                String boxNo = "" + orderNo.getBoxNo();
                DataMgr.curOrderNo = "" + orderNo.getOrderNo();
                DataMgr.curBoxNo = Integer.parseInt(boxNo);

                Box box = DBUtils.getBox(DataMgr.curBoxNo);
                if(box != null){
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo,0);
                    openBox();
                }
                DataMgr.orderList.remove(0);
                handler.postDelayed(this,1000);
            }
            else{
                handler.removeCallbacks(runnableOpen);
                finish();
                ActionUtils.jumpToPageWithNoParam(context,RetrieveTmpResultActivity.class);
            }
        }
    };

    /**
     * Sends the tick message immediately and reposts itself every second; onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this,1000);
        }
    };

    /**
     * Receives codes collected by inputHelper from key events; the trimmed code is shown in the
     * input field and stored as the customer card code before it is checked.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String code) {
            Log.i(TAG,"Scan:" + code);
            String strCode = code.trim();
            if(strCode.length() == 0){
                FuncUtils.showLongNoticeDlg(context,"Invalid password");
            }
            else{
                etTrack.setText(strCode);

                DataMgr.curCustomerCardCode = strCode;

                checkCustomerCardCode();
            }
        }
    };

    /**
     * Opens the current box and reports whether the lock board returned no error. The food-board
     * variant takes its board and direction arguments from DataMgr.curBoardNo and
     * DataMgr.EnableFrontDevice; the standard variant uses both DataMgr.curBoardNo and
     * DataMgr.curLockerNo, so both must be set before calling.
     */
    public boolean openBox(){
        if (DataMgr.EnableFoodBoard){
            return LockBoardQCHelper.getInstance().OpenQCBox(DataMgr.curBoardNo, DataMgr.EnableFrontDevice ? 1 : 2,DataMgr.EnableFrontDevice ? 2 : 1, 0x00,
                    2,0, 0x00,2,2,2,2 ,1000).getErrType() == LockBoardQCControl.ErrorType.No_Error;
        }
        else{
            return LockBoardHelper.getInstance().OpenBox(DataMgr.curBoardNo,DataMgr.curLockerNo,2000).getErrType()
                    == LockBoardControl.ErrorType.No_Error;
        }
    }

    /**
     * Decides from the remote payment order whether the user still has to pay. Status 1 marks the
     * payment as type 3 with zero amounts and confirms pickup with code 205. A null order or any
     * other status clears curAmount and opens the payment type page, keeping the preAmount set by
     * the caller.
     */
    public void remotePaymentStatus(PaymentOrder curPaymentOrder){
        if(curPaymentOrder == null){
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context,PaymentTypeActivity.class);
        }
        else{
            if(curPaymentOrder.getPaymentStatus() == 1){
                DataMgr.paymentType = 3;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;
                FuncUtils.showProgressDialog(context);
                RestAPI.customerPickupPackageAndPayment(205,listener);
            }
            else{
                DataMgr.curAmount = 0;
                finish();
                ActionUtils.jumpToPageWithNoParam(context,PaymentTypeActivity.class);
            }
        }
    }

    /**
     * Pickup-code lookup: online it asks the server with code 100, and offline it resolves the
     * code against the local order table. DataMgr.curPickupCode must already hold the code.
     */
    private void checkCodeRetrieve(){
        if(DataMgr.onlineRun){
            FuncUtils.showProgressDialog(context);
            RestAPI.getOrderByPinCode(100,listener);
        }else {
            offlineProcessOrder();
        }
    }

    /**
     * The card check runs only online; offline, a scanned card only fills the input field.
     */
    private void checkCustomerCardCode(){
        if(DataMgr.onlineRun){
            FuncUtils.showProgressDialog(context);
            RestAPI.checkCustomerCardCode(1231,listener);
        }
    }

    /**
     * Offline pickup from the local database. Status 2 or 3 means already collected, status 1
     * means waiting, and anything else is rejected. For a waiting order the box is checked first,
     * so an unknown box leaves the local records unchanged, and only then is the order marked
     * picked up, the box emptied and its deposits removed before the door page opens.
     */
    private void offlineProcessOrder(){
        Order order = DBUtils.queryOrderNoByPickupCode(DataMgr.curPickupCode);
        if(order == null){
            FuncUtils.showLongNoticeDlg(context,"Invalid order");
            return;
        }

        int pickStatus = order.getStatus();
        if(pickStatus == 2 || pickStatus == 3){
            FuncUtils.showLongNoticeDlg(context,"Package has been taken");
        }
        else if(pickStatus == 1){
            DataMgr.curOrderNo = order.getOrderNo();
            DataMgr.curBoxNo = Integer.parseInt("" + order.getBoxNo());

            Box box = DBUtils.getBox(DataMgr.curBoxNo);
            if(box == null){
                FuncUtils.showLongNoticeDlg(context,"Invalid Door");
                return;
            }
            DataMgr.curBoardNo = box.getBoardNo();
            DataMgr.curLockerNo = box.getLockerNo();

            DBUtils.pickup(DataMgr.curOrderNo);
            DBUtils.updateBoxStorage(DataMgr.curBoxNo,0);

            DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);

            finish();
            ActionUtils.jumpToPageWithNoParam(context,RetrieveTmpOpenDoorActivity.class);
        }
        else{
            FuncUtils.showLongNoticeDlg(context,"Invalid order");
        }
    }

    /**
     * Called from message 1000, after a payment has been reported as complete, to confirm the
     * pickup with code 205.
     */
    public void RechargeComplete(){
        FuncUtils.showProgressDialog(context);
        RestAPI.customerPickupPackageAndPayment(205,listener);
    }

    /**
     * Refreshes the clock and counts down one second. The decrement comes before the test, so the
     * first tick shows 119s, and the 120th tick reaches 0 and returns to MainActivity.
     */
    public void updateTime(){
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        --countdownTime;
        if(countdownTime > 0){
            txtDownTime.setText(String.format("%d",countdownTime) + "s");
        }
        else{
            finish();
            ActionUtils.jumpToPageWithNoParam(context,MainActivity.class);
        }
    }

    /**
     * Must run after initDlg, because it writes to views that initDlg looks up.
     */
    public void initLanguage() {
        tvContextTitleTips.setText(Language.retrieve_code_ex_context_title_tips);
        tvTips1.setText(Language.retrieve_pcode_ex_tips1);
        btnOK.setText(Language.retrieve_pcode_ex_key_confirm);
    }

    /**
     * Looks up the views and wires the buttons. The scan prompt starts hidden and only the code
     * 100 branch with two-step authentication shows it.
     */
    public void initDlg() {
        txtDownTime = (TextView)findViewById(R.id.txt_downtime);
        txtDate = (TextView)findViewById(R.id.txt_date);
        txtTime = (TextView)findViewById(R.id.txt_time);
        custom_text_ic = (TextView)findViewById(R.id.custom_text_ic);

        scanCustom = (ImageView)findViewById(R.id.scan_button_custom);
        scanCustom.setVisibility(View.GONE);
        custom_text_ic.setVisibility(View.GONE);

        btnOK = (Button)findViewById(R.id.btn_confirm);
        ll_numpad = (LinearLayout)findViewById(R.id.numpad);

        // Only one of the two return buttons is shown; both reset the countdown and return to
        // MainActivity.
        if (DataMgr.EnableAltReturnBtn == true) {
            ImageButton btn_Return = (ImageButton)findViewById(R.id.btn_Return);
            LinearLayout altReturn = (LinearLayout)findViewById(R.id.altReturnBtn);
            btn_Return.setVisibility(View.GONE);
            altReturn.setVisibility(View.VISIBLE);

            btnReturnAlt = (Button)findViewById(R.id.btn_Return_Alt);
            btnReturnAlt.setText(Language.bg_back_custom);

            btnReturnAlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdownTime = MAX_TIME;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context,MainActivity.class);
                }
            });
        } else {
            ImageButton btn_Return = (ImageButton)findViewById(R.id.btn_Return);
            LinearLayout altReturn = (LinearLayout)findViewById(R.id.altReturnBtn);
            btn_Return.setVisibility(View.VISIBLE);
            altReturn.setVisibility(View.GONE);

            btnReturn = (ImageButton)findViewById(R.id.btn_Return);
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdownTime = MAX_TIME;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context,MainActivity.class);
                }
            });
        }

        // The confirm button and the keypad's confirm key share the same check: an empty trimmed
        // code is refused, otherwise it becomes the current pickup code and is looked up.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                String strCode = etTrack.getText().toString().trim();
                if(strCode.length() == 0){
                    FuncUtils.showLongNoticeDlg(context,"Invalid password");
                }
                else{
                    DataMgr.curPickupCode = strCode;
                    checkCodeRetrieve();
                }
            }
        });

        // A long press on the delete key is passed to FuncUtils with the code field as its only
        // target.
        Button keyDelete = (Button)findViewById(R.id.key_delete);
        keyDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button btn = (Button)v;
                List<EditText> lstEdit = new ArrayList<EditText>();
                lstEdit.add(etTrack);
                FuncUtils.onLongClickKey(context,v,lstEdit);
                return true;
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips);
        // etTrack is found only here, after the click listeners that read it are set up; those
        // listeners run only on a later click, when the field is already assigned.
        etTrack = (EditText) findViewById(R.id.et_track);
        changeOptionsStatus();
    }

    /**
     * Shared click handler for the keypad keys; every key resets the countdown, the confirm key
     * starts the lookup and other keys edit etTrack through FuncUtils.
     */
    public void onClickKey(View v){
        countdownTime = MAX_TIME;
        Button btn = (Button)v;
        if(btn.getId() == R.id.key_confirm){
            String strCode = etTrack.getText().toString().trim();
            if(strCode.length() == 0){
                FuncUtils.showLongNoticeDlg(context,"Invalid password");
            }
            else{
                DataMgr.curPickupCode = strCode;
                checkCodeRetrieve();
            }
        }
        else{
            List<EditText> lstEdit = new ArrayList<EditText>();
            lstEdit.add(etTrack);
            FuncUtils.onClickKey(context,v,lstEdit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The layout is chosen by physical screen height: up to 1024 uses the 800 layout, up to
        // 1500 the 1280 layout, and anything taller the 1920 layout, so a 1080-pixel screen gets
        // the 1280 layout.
        int nPhysicalHeight = ScreenUtils.getHeight(this.getApplicationContext());
        if(nPhysicalHeight <= 1024){
            setContentView(R.layout.activity_tmp_retrieve_code_ex_800);
        }
        else if(nPhysicalHeight <= 1500){
            setContentView(R.layout.activity_tmp_retrieve_code_ex_1280);
        }
        else{
            setContentView(R.layout.activity_tmp_retrieve_code_ex_1920);
        }

        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG,"onStart");
        // Starts the countdown each time the activity becomes visible; onStop stops it again.
        handler.post(runnable);

        // An intent carrying payment "ok" triggers the pickup confirmation after 500 ms through
        // message 1000. With no extras at all, the payment globals are reset for a new pickup;
        // extras without that flag leave them unchanged.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            String status = bundle.getString("payment");
            if(status != null){
                if(status.equals("ok")){
                    Message message = handler.obtainMessage(1000);
                    handler.sendMessageDelayed(message,500);
                }
            }
        }
        else{
            DataMgr.paymentType = 0;
            DataMgr.preAmount = 0;
            DataMgr.curAmount = 0;
        }

        // Scanning runs only between onStart and onStop, matching the StopScan call there.
        inputHelper.StartScan(scanListener);
    }

    /**
     * Stops scanning, the countdown and any bulk opening loop still in progress, so no box is
     * opened and no page change is made after the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop");
        inputHelper.StopScan();

        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableOpen);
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

    /**
     * Back, Enter and key code 111 are ignored outright and do not reset the countdown. Every
     * other key-down resets the countdown and goes to inputHelper, which builds scanned codes from
     * the key stream. The superclass is never called and the method always returns false, so key
     * events reach inputHelper here rather than the focused views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG,"dispatch:" + event.getKeyCode());

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return false;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            return false;
        }
        if(event.getKeyCode() == 111){
            return false;
        }

        if(event.getAction() == KeyEvent.ACTION_DOWN){
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }
        return false;
    }

    public void changeOptionsStatus() {
    }
}
