/*
 * Runs the kiosk screen where a customer scans an IC card to retrieve a deposited package. A scan
 * stores the card value in DataMgr and checks the local deposit record. Online, the work runs
 * through one web listener whose response handlers issue the next request: order lookup (101),
 * then pickup amount (16), then either the claim (205) or a payment-order check (12). Offline, the
 * order is resolved from the local database. Results pass to later screens through static DataMgr
 * fields, and a one-second tick drives the clock and an idle countdown back to the main screen.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.DepositIc;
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

public class RetrieveTmpICActivity extends BaseActivity {

    private String TAG = "RetrieveTmpICActivity";
    private Context context = this;
    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in seconds; the countdown restarts from this value on every key-down and when
     * returning to the type screen.
     */
    private int MAX_TIME=120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView tvContextTitleTips = null;

    //调用web的监听事件
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int fromRequestCode) {
            Log.i("1", fromRequestCode + "");
        }

        @Override
        public void onComplete(int fromRequestCode, HttpResult webResult) {
            Log.i(TAG, webResult.toString());
            // The spinner is hidden before any branch runs, so a step that returns early never
            // leaves it showing; branches that start another request show it again.
            FuncUtils.hideProgressDialog();
            // The claim response carries a boxNo; the box's board and locker come from the local
            // database before the local record is cleared and the door screen opens.
            if (fromRequestCode == 205) {//认领箱子
            	
            	if(webResult.getCode() != 0){
            		return;
            	}
            	
            	Gson gson = new Gson();
            	
          	   	ServerMsg serverMsg = null;
                try{
              	  serverMsg = gson.fromJson(webResult.getValue(), ServerMsg.class);                	
                
                  if(serverMsg == null)
              	    return;
                
                  if(serverMsg.getCode() != 0)
              	    return;
			   	  JsonObject object = serverMsg.getValue();
	              if(object == null){
	          	    return;
	              }
            	
                  String boxNoStr = "" + object.get("boxNo").getAsString();
		          object.get("orderCode").getAsString(); 
		       
		          // Integer.parseInt throws on a non-numeric boxNo; the catch below swallows it
		          // and the screen stays as it is.
		          DataMgr.curBoxNo = Integer.parseInt(boxNoStr);
		          Box box = DBUtils.getBox(DataMgr.curBoxNo);   	
		          if(box == null){
		    	      return;
		          }
	
		          DataMgr.curBoardNo = box.getBoardNo();
		          DataMgr.curLockerNo = box.getLockerNo();
		       
		          // Local deposit rows and box storage are cleared only after the server accepted
		          // the claim and the box exists locally.
		          DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
		          DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
		          RetrieveTmpICActivity.this.finish();
            	   
		          ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);            	   
                }catch(Exception e){
              	  return;
                }
		       
            }else if(fromRequestCode == 10){
              	// Adds the locally stored pickup price for the box size to the extra amount the
              	// server reports, then decides whether payment is needed.
              	Gson gson = new Gson();          	  
          	  
          	  if(webResult.getCode() != 0){
          		  return;
          	  }
          	  
          	  
          	   ServerMsg serverMsg = null;
              try{
            	  serverMsg = gson.fromJson(webResult.getValue(), ServerMsg.class);
              
                  if(serverMsg == null)
            	      return;
              
                  if(serverMsg.getCode() != 0)
            	      return;
			   
	              AdditionalPayment payment = gson.fromJson(serverMsg.getValue(), AdditionalPayment.class);
	              if(payment == null){
	          	      return;
	              }
	            
	              Box box = DBUtils.getBox(DataMgr.curBoxNo);
	              if(box == null)
	            	  return;
	            
	              int boxSize = box.getSize();
	              // Box size is a 1-based index: size 2 reads element 1. A size of 0 or one past
	              // the array length throws, and the catch ends the branch.
	              float fee = DBUtils.arrayPickupPrice[boxSize - 1];
	            
	              BigDecimal amount = payment.getOrderAmount();
	              if(amount == null)
	            	  amount = new BigDecimal(0);
	            
	              // Example: fee 3.0 and orderAmount 1.50 give total 4.5, so paymentType becomes
	              // 1, preAmount 4.5, and the payment screen opens. A null orderAmount counts as
	              // 0.
	              float total = fee + amount.floatValue();
	            
	              // A total of zero or less needs no payment, so the claim request (205) is sent
	              // directly from this screen.
	              if(total <=0){
	            	  DataMgr.paymentType = 0;
	 		       	  DataMgr.preAmount = 0;
	 		       	  DataMgr.curAmount = 0;
	            	  RestAPI.customerPickupPackageAndPayment(205, listener);                                              
	              }else{
		           	  DataMgr.paymentType = 1;
		           	  DataMgr.preAmount = total;
		           	  DataMgr.curAmount = 0;
		           	  RetrieveTmpICActivity.this.finish();	           	
		           	  ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
	              }       	  
              }catch(Exception e){
            	  return;
              }
			   
            }else if(fromRequestCode == 5){
            	
            	// Stores the server's pickup prices locally and calls getPickupArrayPrice before
            	// requesting the additional payment with code 10, whose handler reads
            	// DBUtils.arrayPickupPrice.
            	if(webResult.getCode() != 0){
            		return;
            	}
            	
            	Gson gson = new Gson();
            	
            	ServerPickupPrice pickupPrice = null;
            	try{
            		pickupPrice = gson.fromJson(webResult.getValue(), ServerPickupPrice.class);
            	
            	    if(pickupPrice == null){
              	        return;
                    }
                
                    if(pickupPrice.getCode() != 0)
              	        return;
			   	
                    if(pickupPrice.getValue() == null)
              	        return;
			   	
                    DBUtils.syncPickupPriceFromServer(pickupPrice.getValue());
                
	         	    DBUtils.getPickupArrayPrice();
	         	
	         	    FuncUtils.showProgressDialog(context);
           		    RestAPI.getAddtionalPickupPayment(10, listener);
                }catch(Exception e){
                	return;
                }
			   	
            }else if (fromRequestCode == 16) {//获取认领价格
            	
            	// Handles the pickup amount. paymentType 1 and the amount are set first, then
            	// overridden to zero when nothing is owed.
            	if(webResult.getCode() != 0){
            		return;
            	}
            	
            	Gson gson = new Gson();
            	
            	ServerPaymentAmount paymentAmount = null;
            	try{
            		paymentAmount = gson.fromJson(webResult.getValue(), ServerPaymentAmount.class);
            	
                    if(paymentAmount == null){
              	        return;
                    }
                
                    if(paymentAmount.getCode() != 0)
              	        return;
			   	
                    if(paymentAmount.getValue() == null)
              	        return;
			   	
                    float amt = paymentAmount.getValue().getPaymentAmount().floatValue();
                    DataMgr.paymentType = 1;
                    DataMgr.preAmount = amt;
                    DataMgr.curAmount = 0; 
			   	
			   	    // Example: amount 0 sets paymentType 0 and preAmount 0, then goes to the
			   	    // without-pickup screen if EnableOpenWithoutPickup is set, otherwise sends the
			   	    // claim (205). An amount of 2.0 keeps paymentType 1 and preAmount 2.0 and
			   	    // checks the payment order with code 12.
			   	    if(DataMgr.preAmount<=0){
			   		    DataMgr.paymentType = 0;
			   		    DataMgr.preAmount = 0;
			   		    DataMgr.curAmount = 0;
			   		    FuncUtils.showProgressDialog(context);
			            if(DataMgr.EnableOpenWithoutPickup){
			        	    //认领后直接开箱门
			        	    RetrieveTmpICActivity.this.finish();
			        	    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
			            }else{
			        	    //手动开箱门
		           	        RestAPI.customerPickupPackageAndPayment(205, listener);		        	
			            }
			   	    }else{
			   		    FuncUtils.showProgressDialog(context);
		                RestAPI.getPickupPaymentOrder(12, listener);
			   	    }			   				        
                }catch(Exception e){
                	return;
                }
            	
            }else if(fromRequestCode == 12){
             	// Unlike the other branches, every failure here (transport code, JSON parse,
             	// non-zero server code) calls remotePaymentStatus(null). The customer is therefore
             	// sent to the payment screen instead of staying on this one.
             	if(webResult.getCode() != 0){
             		remotePaymentStatus(null);
             		return;
             	}
             	
             	Gson gson = new Gson();
             	
             	ServerMsg serverMsg = null;
             	try{
             		serverMsg = gson.fromJson(webResult.getValue(), ServerMsg.class);
                   }catch(Exception e){
                	   remotePaymentStatus(null);
                	   return;
                   }
                	   
                   try{
                       if(serverMsg == null){
                 	      remotePaymentStatus(null);
                 	      return;
                       }
                       if(serverMsg.getCode() != 0){
                 	      remotePaymentStatus(null);
                 	      return;
                       }
                   
                       PaymentOrder paymentOrder = null;
                       // The inner try separates a malformed payment order from a malformed
                       // envelope; both end in remotePaymentStatus(null).
                       try{
                	       paymentOrder = gson.fromJson(serverMsg.getValue(), PaymentOrder.class);
		                   remotePaymentStatus(paymentOrder);
                       }catch(Exception e){
                 	      remotePaymentStatus(null);
                 	      return;
                       }
                   }catch(Exception e){
                	   remotePaymentStatus(null);
                   }
                  			   	
            }else if(fromRequestCode == 101){//Order BY OrderNo
            	// Looks up the order by the DataMgr.curOrderNo that checkIcRetrieve set. It fills
            	// curOrder, the order, box, board and locker numbers and curPickupCode, then asks
            	// for the pickup amount with code 16.
            	if(webResult.getCode() != 0){
            		return;
            	}
            	
            	Gson gson = new Gson();
	        	   	   
	        	ServerMsg serverMsg = null;
	            try{
	          	  serverMsg = gson.fromJson(webResult.getValue(), ServerMsg.class);                	
	            
	              if(serverMsg == null)
	          	      return;
	            
	              if(serverMsg.getCode() != 0)
	          	      return;
			   	
	              DataMgr.curOrder = gson.fromJson(serverMsg.getValue(), Order.class);
	              if(DataMgr.curOrder == null){
	          	      return;
	              }
	            
	              // Concatenating with an empty string turns a null box number into the text null,
	              // which parseInt rejects; the empty catch then leaves the screen unchanged.
	              String boxNoStr = "" + DataMgr.curOrder.getBoxNo();
	              DataMgr.curOrderNo = "" + DataMgr.curOrder.getOrderNo();
	              DataMgr.curBoxNo = Integer.parseInt(boxNoStr);
	              Box box = DBUtils.getBox(DataMgr.curBoxNo);   	
	              if(box == null){
	          	      return;
	              }
	            
	              DataMgr.curBoardNo = box.getBoardNo();
	              DataMgr.curLockerNo = box.getLockerNo();
	            
	              DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode();
	            
	              FuncUtils.showProgressDialog(context);
	              RestAPI.getPickupPaymentAmount(16, listener);
	            }catch(Exception e){
	            }
            }else{
	           	// Responses to any other request code are ignored.
	           	return;
            }	            	
        }
    };

    /**
     * Decides the next step after the payment-order query (code 12). A null order keeps the
     * paymentType and preAmount set by the code 16 handler and opens the payment screen. Payment
     * status 1 sets paymentType 3 with zero amounts and claims the package. Any other status also
     * goes to the payment screen.
     */
    public void remotePaymentStatus(PaymentOrder paymentOrder){
		if(paymentOrder == null){
	   		//remote no payment, goto normal payment process
			DataMgr.curAmount = 0;
	   		// Only curAmount is reset here, so the payment screen still sees preAmount as the
	   		// amount owed.
	   		finish();
	   		ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
	   	}else{
	   		int paymentStatus = paymentOrder.getPaymentStatus();
	   		if(paymentStatus == 1){
	   			//remote payment completed
	   			 DataMgr.paymentType = 3;
		         DataMgr.preAmount = 0;
		         DataMgr.curAmount = 0;
		           	
		         // The activity stays open while the claim request is sent. The 205 branch of the
		         // listener finishes it and opens the door screen.
		         FuncUtils.showProgressDialog(context);
			     RestAPI.customerPickupPackageAndPayment(205, listener);                                              		
	   		}else{
	   			//remote payment status: unpay
                //goto payment process
	   			DataMgr.curAmount = 0;
	   			
		        RetrieveTmpICActivity.this.finish();	           	
	   		    ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);              
	   		}
	   	}
    }
    //判断取出的箱子是否可以取出 
    private void checkIcRetrieve() {
        // The IC must match a local deposit whose box exists locally. If either is missing, a
        // notice is shown and nothing is requested.
        DepositIc deposit = DBUtils.queryDepositByIc(DataMgr.retrieve_ic);
        if (deposit == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid IC Card");
            return;
        }

        Box box = DBUtils.getBox(deposit.getBoxNo());
        if (box == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid box number");
            return;
        }
        
        // Set before either path, because getOrderByOrderNo receives no order number argument and
        // the 205 handler later uses this value to delete deposit rows.
        DataMgr.curOrderNo = deposit.getOrderNo();
        
        if(DataMgr.onlineRun){      
            //在线模式
            FuncUtils.showProgressDialog(context);
            RestAPI.getOrderByOrderNo(101, listener);
        	
        }else{
            //离线模式
            offlineProcessOrder();
        }
    }

    /**
     * Offline flow. Status 2 or 3 means the package was already taken, status 1 proceeds, and any
     * other status falls through to "Invalid order".
     */
    private void offlineProcessOrder(){
        DepositIc deposit = DBUtils.queryDepositByIc(DataMgr.retrieve_ic);
        if (deposit == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid QR Code");
            return;
        }

        Order order = DBUtils.queryOrder(deposit.getOrderNo());
        if (order == null) {
            FuncUtils.showLongNoticeDlg(context, "Invalid order");
            return;
        }

        if (order.getStatus() == 2 || order.getStatus() == 3) {
            FuncUtils.showLongNoticeDlg(context, "Package has been taken");
            return;
        }

        if (order.getStatus() == 1) {
            DataMgr.curOrderNo = order.getOrderNo();
            DataMgr.curBoxNo = Integer.parseInt("" + order.getBoxNo());
            Box box = DBUtils.getBox(DataMgr.curBoxNo);
            if (box == null) {
                FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                return;
            }

            DataMgr.curBoardNo = box.getBoardNo();
            DataMgr.curLockerNo = box.getLockerNo();

            // In open-without-pickup mode the database is left untouched and another screen takes
            // over. Otherwise the order is marked picked up, the box emptied and the deposit rows
            // for the order deleted before the door screen opens.
            if (DataMgr.EnableOpenWithoutPickup) {
            	//认领后直接开箱门
 	        	RetrieveTmpICActivity.this.finish();
 	        	ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpWithoutPickupActivity.class);
            } else {//手动开箱门
            	DBUtils.pickup(DataMgr.curOrderNo); //更新db order status
                DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
                DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);

                RetrieveTmpICActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
            }
            return;
        }

        FuncUtils.showLongNoticeDlg(context, "Invalid order");
        return;
    }

    /**
     * Created as a field on the main thread, so its messages run there and may update views.
     * Message 1 is the clock tick; message 1000 is the claim after a successful payment.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 1)
                updateTime();
            else if(msg.what == 1000)
                RechargeComplete();
        }
    };

    /**
     * Reposts itself every 1000 ms. It only stops when onStop removes it, so the countdown runs
     * only between onStart and onStop.
     */
    Runnable runnable = new Runnable(){
        public void run(){
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Each scanned value replaces DataMgr.retrieve_ic and starts a new check, even while a
     * previous request may still be pending.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener(){
        public void onScan(String barcode)
        {
            Log.i(TAG, "Scan:" + barcode);
            DataMgr.retrieve_ic = barcode;//保存扫描的取件ic 
            checkIcRetrieve();
        }
    };

    /**
     * Sends the claim for a customer returning from a successful payment; the 205 handler then
     * opens the door screen.
     */
    public void RechargeComplete(){
        FuncUtils.showProgressDialog(context);
        RestAPI.customerPickupPackageAndPayment(205, listener);
    }

    /**
     * The countdown is decremented before the check: starting at 120, the first tick shows 119s
     * and the 120th tick reaches 0 and returns to the main screen.
     */
    public void updateTime(){
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;
        if(countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void changeOptionsStatus() {
    }
    public void initLanguage(){
    	
    	tvContextTitleTips.setText(Language.retrieve_ic_context_title_tips);
    }

    /**
     * tvContextTitleTips is looked up here, so onCreate must call initDlg before initLanguage sets
     * its text.
     */
    public void initDlg()
    {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	RetrieveTmpICActivity.this.finish();
            	// retrieveOptionsEnabled equal to 1 returns to the main screen; any other value
            	// goes back to the retrieve type selection.
            	if(DataMgr.retrieveOptionsEnabled == 1){
            		ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            	}else{
            		countdownTime = MAX_TIME;
            		ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpTypeActivity.class);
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
        // Keeps the window from interacting with the soft input method, so no on-screen keyboard
        // is needed here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        int height = ScreenUtils.getHeight(getApplicationContext());

        if (height == 1024) {
            setContentView(R.layout.activity_tmp_retrieve_ic_800);
        } else if (height == 1280){
            setContentView(R.layout.activity_tmp_retrieve_ic_800);
        } else {
            setContentView(R.layout.activity_tmp_retrieve_ic_800);
        }

        // Restarts the idle countdown each time the activity is created.
        this.countdownTime = MAX_TIME;
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart(){
        super.onStart();

        Log.i(TAG, "onStart");

        // The tick and scanning start here and are both undone in onStop, so they are active only
        // while the screen is visible.
        handler.post(runnable);

        inputHelper.StartScan(scanListener);

        // No extras means a fresh entry, so payment state from an earlier customer is reset. A
        // "payment" extra of "ok" means a successful return from payment, and the claim is sent
        // after 500 ms through message 1000. Extras without "ok" leave the payment state as it
        // was.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String res = bundle.getString("payment");
            if (res != null) {
                if (res.equals("ok")) {
                    Message msg = handler.obtainMessage(1000);
                    handler.sendMessageDelayed(msg, 500);
                }
            }
        } else {
            DataMgr.paymentType = 0;
            DataMgr.preAmount = 0;
            DataMgr.curAmount = 0;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");
        // Scanning stops and the spinner is hidden when the screen leaves view, so a pending
        // request does not leave a dialog over the next screen.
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

    /**
     * Back, Enter and Escape return false before the input helper or the default dispatch runs.
     * They neither restart the countdown nor trigger the system back handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	Log.i(TAG, "dispatch:"+String.valueOf(event.getKeyCode()));
    	
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
        	
            return false;
        }
    	if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            return false;
        }
    	if(event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE){
    		return false;
    	}
        // Only key-down events count, so one key press restarts the countdown once and passes one
        // key code to inputHelper.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }

        return super.dispatchKeyEvent(event);
    }
}
