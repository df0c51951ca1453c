/*
 * Shows a staff member the drop-off orders fetched from the server, lets them pick one and recall
 * it, and goes back to the main page after an idle countdown. Server replies arrive through one
 * CallWebListener keyed by request code. Code 102 loads the list into the shared
 * DataMgr.orderList. Code 202 reports a recall made after opening the locker here, and 203 a
 * recall sent with a typed reason. The Handler does the UI work for message codes 1 (clock tick),
 * 2 (fetch the orders again) and 3 (rebuild the list rows). Rows are rebuilt from
 * DataMgr.orderList in the same order, so a selected row index is also an index into that shared
 * list.
 */
package com.melvozo.smartlocker.staff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StaffRecallActivity extends BaseActivity {
    private String TAG = "StaffRecallActivity";
    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * Idle timeout counted in clock ticks. With one tick per second, the page stays open 120
     * seconds without input, and each click resets countdownTime to this value.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;

    private TextView txtNoOrder=null;
    private Button btnRecall=null;

    String order;
    /**
     * Row models shown by the adapter. ReflushOrderItemList rebuilds this list from
     * DataMgr.orderList, so row positions match that list.
     */
    private List<RecallOrderItem> orderItemList = new ArrayList<>();
    private RecallOrderItemAdapter adapter = null;
    private ListView listView=null;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * messages on the main thread's looper. Code elsewhere sends messages here to reach the views
     * on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                /// Message to update time display
                updateTime();
            } else if(msg.what==2) {
                FuncUtils.showProgressDialog(context);
                // Fetches the list again after a successful recall. The reply comes back to
                // listener with request code 102.
                RestAPI.findAllEmployeeDropOff(102, listener);
            }else if(msg.what==3) {
                ReflushOrderItemList();
            }
        }
    };

    /**
     * Each run sends message 1 and then queues itself again one second later, so the clock keeps
     * ticking until onStop removes it.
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
     * Runs once per tick. Starting from 120, the first tick shows 119s. On the 120th tick
     * countdownTime reaches 0, and the page closes and opens MainActivity.
     */
    public void updateTime() {
        // update time display
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        // exit auto
        countdownTime--;
        if (countdownTime>0) {
            txtDownTime.setText(String.format("%d",countdownTime)+"s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Binds views and listeners and builds the rows from whatever DataMgr.orderList holds now. It
     * then asks the server for a fresh list under request code 102.
     */
    public void initDlg() {
        btnRecall = (Button) this.findViewById(R.id.btn_recall);
        btnReturn = (ImageButton) this.findViewById(R.id.btn_Return);
        txtDownTime = (TextView) this.findViewById(R.id.txt_downtime);
        txtDate = (TextView) this.findViewById(R.id.txt_date);
        txtTime = (TextView) this.findViewById(R.id.txt_time);

        txtNoOrder=(TextView)this.findViewById(R.id.tv_no_order);
        // Stays hidden until a 102 reply shows that the list is empty.
        txtNoOrder.setVisibility(View.INVISIBLE);

        ///Button event
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /// Back to previous dialog
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
            }
        });

        btnRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// recall the selected order
                countdownTime=MAX_TIME;
                /// check order
                if(orderItemList.size()<=0) {
                    FuncUtils.showLongNoticeDlg(context,"No order");
                    return;
                }

                // -1 is the value ReflushOrderItemList sets, so each rebuild clears the user's
                // choice.
                int selIndex= adapter.getSelectedPosition();
                if(selIndex==-1) {
                    FuncUtils.showLongNoticeDlg(context,"Please select order");
                    return;
                }

                // This works because row i was built from DataMgr.orderList.get(i).
                final Order order = DataMgr.orderList.get(selIndex);
                // Looks up the local box record to get the board and locker numbers needed to open
                // the door.
                Box box = DBUtils.getBox(order.getBoxNo());
                if (box == null) {
                    FuncUtils.showLongNoticeDlg(context, "Invalid Door");;
                    return;
                }
                // Only an order with status 1 or 8 can be recalled. Status 3 gets its own message,
                // and any other value gets "Invalid Order".
                if (order.getStatus()!=1&&order.getStatus()!=8) {
                    if(order.getStatus()==3) {
                        FuncUtils.showLongNoticeDlg(context, "The order has been recall");
                    } else {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Order");
                    }
                    return;
                }

                // The REST calls below take only a request code, and the reply handlers read
                // DataMgr.curBoxNo. The current order and box must therefore be set here first.
                DataMgr.curOrderNo=order.getOrderNo();
                DataMgr.curBoxNo=order.getBoxNo();
                DataMgr.curBoardNo=box.getBoardNo();
                DataMgr.curLockerNo=box.getLockerNo();

                // With the flag set, no door is opened here and the reason is sent with request
                // 203. Otherwise the locker is opened first, and the server is told with request
                // 202 only if that worked.
                if(DataMgr.isAskReturnSign) {
                    final EditText inputServer = new EditText(context);
                    inputServer.setFocusable(true);
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder .setTitle("Enter the reason for retrieval")
                            .setIcon(R.drawable.logo)
                            .setView(inputServer)
                            .setNegativeButton("Cannel",null);
                    builder.setPositiveButton("Confirm",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Read only when Confirm is pressed. An empty field is stored as an
                            // empty string.
                            DataMgr.curRetrieveReason=inputServer.getText().toString();
                            FuncUtils.showProgressDialog(context);
                            RestAPI.employeeAsketurnPackage(203,listener);
                        }
                    });
                    builder.show();
                } else {
                    LockBoardQCControl.ResultMsg result=null;
                    // EnableFoodBoard selects which lock board driver opens the door.
                    // EnableFrontDevice swaps the values 1 and 2 passed as the second and third
                    // arguments.
                    if(DataMgr.EnableFoodBoard) {
                        result = LockBoardQCHelper.getInstance().OpenQCBox(DataMgr.curBoardNo,
                                (DataMgr.EnableFrontDevice)?1:2,(DataMgr.EnableFrontDevice)?2:1, 0,
                                2, 0, 0,
                                2, 2, 2, 2, 1000);

                        // Any error ends the recall before the server is contacted, so no request
                        // goes out for a door that did not open.
                        if(result.getErrType()!= LockBoardQCControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context,Language.prompt_open_locker_fail+", "+result.getErrMsg());
                            return;
                        }
                    } else {
                        LockBoardControl.ResultMsg result1 =LockBoardHelper.getInstance().OpenBox(
                                DataMgr.curBoardNo,DataMgr.curLockerNo,3000
                        );

                        if(result1.getErrType()!= LockBoardControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context,Language.prompt_open_locker_fail+", "+result1.getErrMsg());
                            return;
                        }
                    }

                    FuncUtils.showProgressDialog(context);
                    RestAPI.employeeReturnPackage(202, listener);
                }
            }
        });

        // ReflushOrderItemList refills orderItemList and then notifies this adapter so the rows
        // are redrawn.
        adapter = new RecallOrderItemAdapter(context, R.layout.recall_order_item, orderItemList);
        listView = (ListView) findViewById(R.id.table_content_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a row counts as activity and resets the idle countdown.
                // notifyDataSetChanged redraws the rows with the new selection.
                countdownTime=MAX_TIME;
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });

        ReflushOrderItemList();
        FuncUtils.showProgressDialog(context);
        RestAPI.findAllEmployeeDropOff(102, listener);
    }

    /**
     * Clears the selection first, so an old index cannot point into a list whose contents have
     * changed. Then it turns each Order into a row in the same order, with the box number as text.
     */
    public void ReflushOrderItemList() {
        adapter.setSelectedPosition(-1);
        orderItemList.clear();

        for (int i=0; i<DataMgr.orderList.size(); i++) {
            RecallOrderItem item=new RecallOrderItem(DataMgr.orderList.get(i).getOrderNo(),
                    ""+DataMgr.orderList.get(i).getBoxNo(),
                    DataMgr.orderList.get(i).getCustomerEmail(),
                    DataMgr.orderList.get(i).getCustomerMobile(),
                    DataMgr.orderList.get(i).getDropoffTime());
            orderItemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void initLanguage() {
        btnRecall.setText(Language.bg_delivery_recall_btn_retrieve);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");


        // FLAG_ALT_FOCUSABLE_IM changes how this window's focusability relates to the soft
        // keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_staff_recall);

        countdownTime = MAX_TIME;
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Starts the clock as soon as the page is visible. The first tick runs at once.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Removing the tick here stops the countdown while the page is hidden, so it cannot finish
        // the activity from the background. Any progress dialog left by a pending request is also
        // closed.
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        return false;
    }


    /**
     * Handles the replies for all three request codes. Each branch first hides the progress
     * dialog, then checks the transport code, then the code in the JSON body. When that body code
     * is nonzero, it shows the server's msg.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int progess) {
            Log.i("1", "" + progess + "");
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {
            Log.i(TAG, "" + result.toString());

            FuncUtils.hideProgressDialog();

            /// recall request with reason
            if (requestCode == 203) {
                if (result.getCode()!=0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson=new Gson();
                try {
                    ServerMsg serverMsg=gson.fromJson(result.getValue(),ServerMsg.class);
                    if(serverMsg==null) {
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    if(serverMsg.getCode().intValue()!=0) {
                        FuncUtils.showLongNoticeDlg(context,serverMsg.getMsg());
                        return;
                    }

                    /// Update status
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);

                    FuncUtils.showLongNoticeDlg(context,"Recall is complete");

                    /// Reload order list
                    Message msg1 = handler.obtainMessage(2);
                    handler.sendMessage(msg1);
                } catch (Exception ex) {
                    FuncUtils.showLongNoticeDlg(context,ex.getMessage());
                }
            } else if(requestCode==102) {
                if (result.getCode()!=0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson=new Gson();
                try {
                    // Drops the old list and queues a rebuild before parsing. On a parse or server
                    // error the screen then shows no rows rather than old ones.
                    DataMgr.orderList.clear();
                    handler.sendMessage(handler.obtainMessage(3));
                    ServerOrder serverOrder=gson.fromJson(result.getValue(),ServerOrder.class);
                    if(serverOrder==null) {
                        FuncUtils.showLongNoticeDlg(context,Language.prompt_communication_error);
                        return;
                    }

                    if(serverOrder.getCode().intValue()!=0) {
                        FuncUtils.showLongNoticeDlg(context,serverOrder.getMsg());
                        return;
                    }

                    // A null value is treated as no orders.
                    if(serverOrder.getValue()!=null) {
                        for (int i=0; i<serverOrder.getValue().size(); i++) {
                            DataMgr.orderList.add(serverOrder.getValue().get(i));
                        }
                    }

                    if(DataMgr.orderList.size()<=0) {
                        txtNoOrder.setVisibility(View.VISIBLE);
                    } else {
                        txtNoOrder.setVisibility(View.INVISIBLE);
                    }

                    /// Reload order list
                    Message msg1 = handler.obtainMessage(3);
                    handler.sendMessage(msg1);
                } catch (Exception ex) {
                    FuncUtils.showLongNoticeDlg(context,ex.getMessage());
                    return;
                }
            }

             // This is a separate if rather than an else-if, but 202 cannot match the earlier
             // branches, so at most one branch runs.
             if (requestCode == 202) {
                 if (result.getCode()!=0) {
                     FuncUtils. showLongNoticeDlg(context, Language.prompt_communication_error);
                     return;
                 }

                 Gson gson=new Gson();
                 try {
                     ServerMsg serverMsg=gson.fromJson(result.getValue(),ServerMsg.class);
                     if(serverMsg==null) {
                         FuncUtils. showLongNoticeDlg(context,Language.prompt_communication_error);
                         return;
                     }

                     if(serverMsg.getCode().intValue()!=0) {
                         FuncUtils.showLongNoticeDlg(context,serverMsg.getMsg());
                         return;
                     }

                     /// Update status
                     DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);

                     FuncUtils.showLongNoticeDlg(context,"Contact the administrator for retrieval!");

                     /// Reload order list
                     Message msg2 = handler.obtainMessage(2);
                     handler.sendMessage(msg2);
                 } catch (Exception ex) {
                     FuncUtils.showLongNoticeDlg(context,ex.getMessage());
                 }
             }
        }
    };


    /**
     * Gson target for the 102 reply. A code of 0 means success, msg holds the server's error text
     * and value holds the orders.
     */
    public class ServerOrder {
        private Integer code=0;
        private String msg="";
        private List<Order> value=null;

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<Order> getValue() {
            return value;
        }

        public void setValue(List<Order> value) {
            this.value = value;
        }
    }
}
