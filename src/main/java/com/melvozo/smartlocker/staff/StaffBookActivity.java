/*
 * Shows staff members the list of booked orders fetched from the server and lets them deliver one
 * order or every order into its locker box. The fetch result is copied into the shared
 * DataMgr.orderList, and ReflushOrderItemList mirrors it into the adapter's item list so that list
 * positions match orderList indexes. All UI updates run through one Handler keyed by message
 * codes: 1 is the once-a-second clock tick, 3 rebuilds the list, and 100 opens one box of the
 * drop-off-all run. Server replies arrive in one CallWebListener that sorts them by request code.
 * Every user action resets a 120-tick idle countdown that otherwise returns to the main screen.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.deposit.DepositTmpSelectBoxActivity;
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

public class StaffBookActivity extends BaseActivity {
    String order;
    private String TAG = "StaffBookActivity";

    /**
     * Kept as a field so the anonymous listeners and the handler can pass the activity to dialogs
     * and page jumps.
     */
    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Counted in ticks of the 1-second runnable, so it is the idle timeout in seconds.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;

    private TextView txtNoOrder = null;
    private Button btnDelivery = null;
    private Button btnDeliveryAll = null;

    private List<BookOrderItem> orderItemList = new ArrayList<BookOrderItem>();
    private BookOrderItemAdapter adapter = null;
    private ListView listView = null;

    /**
     * Created on the main thread during construction, so all message handling and the list and
     * dialog updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                //刷新当前时间
                updateTime();
            }
            else if(msg.what == 2) {
            }
            else if (msg.what == 3) {
                // A refreshed list counts as activity, so the idle timeout restarts.
                countdownTime = MAX_TIME;

                ReflushOrderItemList();
            }
            else if (msg.what == 100) {
                // Each step of the drop-off-all run also restarts the idle timeout, so a long run
                // cannot be cut off by it.
                countdownTime = MAX_TIME;

                if (DataMgr.orderList.size() > 0) {
                    // Takes the last order so that removing it below is a cheap tail removal; the
                    // run works from the end of the list to the front.
                    Box box = DBUtils.getBox(DataMgr.orderList.get(DataMgr.orderList.size() - 1).getBoxNo());
                    if (box != null) {
                        DataMgr.curBoxNo = box.getBoxNo();
                        DataMgr.curBoardNo = box.getBoardNo();
                        DataMgr.curLockerNo = box.getLockerNo();

                        try {
                            if (DataMgr.EnableFoodBoard) {
                                // The OpenQCBox argument values swap between 1 and 2 depending on
                                // EnableFrontDevice; the other values are fixed.
                                LockBoardQCControl.ResultMsg res = LockBoardQCHelper.getInstance().OpenQCBox(DataMgr.curBoardNo,
                                    (DataMgr.EnableFrontDevice) ? 1 : 2,
                                    (DataMgr.EnableFrontDevice) ? 2 : 1,
                                    1, 2,
                                    1, 1,
                                    2, 2,
                                    2, 2, 1000L);
                                if (res.getErrType() != LockBoardQCControl.ErrorType.No_Error) {
                                    FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + res.getErrMsg());
                                }
                                else {
                                    FuncUtils.showLongNoticeDlg(context, "Box " + DataMgr.curBoxNo + " is open!");
                                }
                            }
                            else {
                                LockBoardControl.ResultMsg res = LockBoardHelper.getInstance().OpenBox(DataMgr.curBoardNo, DataMgr.curLockerNo, 3000L);
                                if (res.getErrType() != LockBoardControl.ErrorType.No_Error) {
                                    FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + res.getErrMsg());
                                }
                                else {
                                    FuncUtils.showLongNoticeDlg(context, "Box " + DataMgr.curBoxNo + " is open!");
                                }
                            }
                        }
                        catch(Exception ex) {
                            // A failure to open one box is only reported; the order is still
                            // removed below and the run continues.
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + ex.getMessage());
                        }
                    }
                    // Removed even when no Box matched the box number, so an unknown box cannot
                    // stall the run.
                    DataMgr.orderList.remove(DataMgr.orderList.size() - 1);
                    ReflushOrderItemList();

                    // Re-posts itself until the list is empty. With three orders, boxes for
                    // indexes 2, 1 and 0 open at about 0, 1 and 2 seconds, and the empty check at
                    // about 3 seconds ends the run.
                    Message msg2 = handler.obtainMessage(100);
                    handler.sendMessageDelayed(msg2, 1000);
                }
                else {
                    FuncUtils.showLongNoticeDlg(context, "Delivery is complete");

                    // After the last box, the list is fetched again so the screen shows what the
                    // server still holds.
                    FuncUtils.showProgressDialog(context);
                    RestAPI.findAllEmployeeBook(104, listener);
                }
            }
        }
    };

    /**
     * Posts a tick and then schedules itself again 1 second later, so it runs until
     * removeCallbacks in onStop.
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
     * Shared by every request in this screen. Each branch first checks the transport result code,
     * then parses the body with Gson and checks the server's own code. Any error shows a dialog
     * and stops that branch.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int requestCode) {
            Log.i("1", requestCode + "");
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {
            Log.i(TAG, result.toString());
            // Hidden before any branch so the spinner goes away on success and on every error
            // path.
            FuncUtils.hideProgressDialog();

            if (requestCode == 0) {
                //服务器返回错误信息
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, result.getDetail());
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (msg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    //服务器返回错误信息
                    if (msg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        return;
                    }

                    // After a successful reply, the box that DataMgr.curBoxNo points at has its
                    // storage value set to 0 in the local database.
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);

                    Message msg5 = handler.obtainMessage(2);
                    handler.sendMessage(msg5);
                }
                catch(Exception ex) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
            }
            else if (requestCode == 104) {
                //服务器返回错误信息
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, result.getDetail());
                    return;
                }

                Gson gson = new Gson();
                try {
                    // The shared list is cleared and the view refreshed before parsing. If the
                    // reply turns out to be bad, the screen shows no orders rather than the old
                    // ones.
                    DataMgr.orderList.clear();
                    handler.sendMessage(handler.obtainMessage(3));

                    ServerOrder bookV2Msg = gson.fromJson(result.getValue(), ServerOrder.class);
                    if (bookV2Msg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    //服务器返回错误信息
                    if (bookV2Msg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, bookV2Msg.getMsg());
                        return;
                    }

                    // A null value list leaves orderList empty, which shows the no-order label.
                    if (bookV2Msg.getValue() != null) {
                        for (int i = 0; i < bookV2Msg.getValue().size(); i++) {
                            DataMgr.orderList.add(bookV2Msg.getValue().get(i));
                        }
                    }

                    if (DataMgr.orderList.size() <= 0)
                        txtNoOrder.setVisibility(View.VISIBLE);
                    else
                        txtNoOrder.setVisibility(View.INVISIBLE);

                    //刷新订单列表
                    Message msg5 = handler.obtainMessage(3);
                    handler.sendMessage(msg5);
                }
                catch(Exception ex) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
            }
            else if (requestCode == 209) {
                //服务器返回错误信息
                if (result.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, result.getDetail());
                    return;
                }

                Gson gson = new Gson();
                try {
                    ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
                    if (msg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    //服务器返回错误信息
                    if (msg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                        return;
                    }

                    // A successful drop-off-all reply starts the box-opening run handled by
                    // message 100.
                    Message msg5 = handler.obtainMessage(100);
                    handler.sendMessage(msg5);
                }
                catch(Exception ex) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                }
            }
        }
    };

    /**
     * Called from handler message 1, once per tick. With countdownTime at 120 after a reset, the
     * first tick shows 119s and the 120th tick reaches 0, closes this screen and opens
     * MainActivity.
     */
    public void updateTime() {
        //更新时间
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;

        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            //返回主界面
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Called once from onCreate after setContentView, since every findViewById here needs the
     * inflated layout. It also starts the first order fetch.
     */
    public void initDlg() {
        btnDelivery = (Button) findViewById(R.id.btn_delivery);
        btnDeliveryAll = (Button) findViewById(R.id.btn_delivery_all);
        // The deliver-all button is shown only when DataMgr.EnableDropoffAllBook is set.
        if (DataMgr.EnableDropoffAllBook)
            btnDeliveryAll.setVisibility(View.VISIBLE);
        else
            btnDeliveryAll.setVisibility(View.GONE);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);

        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        txtNoOrder = (TextView) findViewById(R.id.tv_no_order);
        txtNoOrder.setVisibility(View.INVISIBLE);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;

                finish();
                // Going back leads to StaffSelectExActivity, not to the main screen the timeout
                // returns to.
                ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
            }
        });

        btnDeliveryAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;

                // Checks the displayed list, not the server, so a stale or empty list blocks the
                // request.
                if (orderItemList.size() <= 0) {
                    FuncUtils.showLongNoticeDlg(context, "no order");
                    return;
                }

                FuncUtils.showProgressDialog(context);
                // The reply is handled under request code 209, which on success starts the
                // message-100 box-opening run.
                RestAPI.employeeDropoffPackageAndPaymentV3(209, listener);
            }
        });

        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;

                if (orderItemList.size() <= 0) {
                    FuncUtils.showLongNoticeDlg(context, "Please select order");
                    return;
                }

                // -1 means nothing is selected. ReflushOrderItemList also sets this, so any list
                // refresh clears the selection.
                int index = adapter.getSelectedPosition();
                if (index == -1) {
                    FuncUtils.showLongNoticeDlg(context, "Please select order");
                    return;
                }

                // The adapter position is used directly as an orderList index; this holds because
                // ReflushOrderItemList builds the items in orderList order.
                DataMgr.curOrder = DataMgr.orderList.get(index);
                if (DataMgr.curOrder == null) {
                    FuncUtils.showLongNoticeDlg(context, "Invalid Order");
                    return;
                }

                //查询箱门信息是否正常
                if (DataMgr.curOrder.getBoxNo() != 0) {
                    Box box = DBUtils.getBox(DataMgr.curOrder.getBoxNo());
                    if (box == null) {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                        return;
                    }
                }

                // Only status 4 goes on to deposit. Status 5 and every other status only show a
                // dialog.
                if (DataMgr.curOrder.getStatus() == 4) {
                    DataMgr.curOperationType = 0;
                    DataMgr.curIsBookStatus = true;

                    DataMgr.curOrderNo = DataMgr.curOrder.getOrderNo();
                    DataMgr.curTrackNo = DataMgr.curOrder.getTrackNo();
                    //如果为空，则重新生成取件码
                    DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode().isEmpty() ? FuncUtils.getPinCode() : DataMgr.curOrder.getPickupCode();
                    DataMgr.curCustomerEmail = DataMgr.curOrder.getCustomerEmail();
                    DataMgr.curCustomerMobile = DataMgr.curOrder.getCustomerMobile();

                    //开箱存放包裹
                    DataMgr.curBoxNo = DataMgr.curOrder.getBoxNo();
                    // Board and locker numbers are filled only for a nonzero box number; otherwise
                    // they keep their current values.
                    if (DataMgr.curOrder.getBoxNo() != 0) {
                        Box box = DBUtils.getBox(DataMgr.curOrder.getBoxNo());
                        if (box == null) {
                            FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                            return;
                        }

                        DataMgr.curBoardNo = box.getBoardNo();
                        DataMgr.curLockerNo = box.getLockerNo();
                    }

                    // Payment fields are zeroed so the deposit flow does not carry amounts from an
                    // earlier operation.
                    DataMgr.paymentType = 0;
                    DataMgr.preAmount = 0;
                    DataMgr.curAmount = 0;
                    // Closed before the jump so the deposit screen does not return here on back.
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
                }
                else if (DataMgr.curOrder.getStatus() == 5) {
                    FuncUtils.showLongNoticeDlg(context, "The order has been cancel");
                }
                else {
                    FuncUtils.showLongNoticeDlg(context, "Invalid Order");
                }
            }
        });

        // The adapter holds orderItemList itself, so it must be filled in place by
        // ReflushOrderItemList and never reassigned.
        adapter = new BookOrderItemAdapter(context, R.layout.book_order_item, orderItemList);
        listView = (ListView) findViewById(R.id.table_content_list);
        listView.setAdapter(adapter);

        //设置选项变更监听事项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //设置选中位置为当前点击的位置
                countdownTime = MAX_TIME;
                // Only the adapter tracks the selection; the Deliver button reads it back with
                // getSelectedPosition.
                adapter.setSelectedPosition(position);
                //改变状态,从而改变颜色
                adapter.notifyDataSetChanged();
            }
        });

        //更新包裹列表
        ReflushOrderItemList();

        //重置变量
        DataMgr.curOrderNo = "";
        // The current-order fields are cleared so no earlier order's values carry into a delivery
        // started from this screen.
        DataMgr.curTrackNo = "";
        DataMgr.curPickupCode = "";
        DataMgr.curCustomerMobile = "";
        DataMgr.curCustomerEmail = "";
        DataMgr.curBoxNo = 0;
        DataMgr.curBoardNo = 0;
        DataMgr.curLockerNo = 0;

        //取Book List信息
        FuncUtils.showProgressDialog(context);
        // The reply is handled under request code 104, which fills DataMgr.orderList and then
        // sends message 3 to redraw.
        RestAPI.findAllEmployeeBook(104, listener);
    }

    /**
     * Rebuilds the display items from DataMgr.orderList in the same order, one BookOrderItem per
     * order, with the box number turned into a string. It clears the selection first because old
     * positions may no longer point at the same order.
     */
    public void ReflushOrderItemList(){
        adapter.setSelectedPosition(-1);
        orderItemList.clear();
        for (int i = 0; i < DataMgr.orderList.size(); i++) {
            BookOrderItem item = new BookOrderItem(DataMgr.orderList.get(i).getOrderNo(), DataMgr.orderList.get(i).getBoxNo() + "",
                    DataMgr.orderList.get(i).getCustomerEmail(), DataMgr.orderList.get(i).getCustomerMobile(),
                    DataMgr.orderList.get(i).getCreateTime(), DataMgr.orderList.get(i).getDropoffCode(), DataMgr.orderList.get(i).getTrackNo());
            orderItemList.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        //不弹出软键盘
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 加载布局文件
        setContentView(R.layout.activity_staff_book);

        // Resets the countdown before the first tick that onStart posts.
        countdownTime = MAX_TIME;

        //初始化对话框相关信
        initDlg();
    }

    @Override
    protected void onStart() {
        // Posting the runnable here rather than delaying it makes the first clock update happen at
        // once.
        super.onStart();

        Log.i(TAG, "onStart");

        //启动定时器
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");
        // Dismisses any spinner left open by an unanswered request, since the screen is no longer
        // visible.
        FuncUtils.hideProgressDialog();

        //停止定时器
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Pending message-100 steps are dropped, so no box opens after the screen is destroyed.
        super.onDestroy();

        Log.i(TAG, "onDestroy");
        // A drop-off-all run still under way ends with the screen.
        handler.removeMessages(100);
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
        Log.i(TAG, "dispatch:" + event.getKeyCode());
        return false;
    }

    /**
     * Target type for the Gson parse of the order-list reply, with fields matched by name.
     * Defaults of code 0, empty msg and null value stay in place for any field the JSON leaves
     * out.
     */
    public class ServerOrder {
        private Integer code = 0;
        private String msg = "";
        private List<Order> value = null;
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
        public List<Order> getValue() { return value; }
        public void setValue(List<Order> value) { this.value = value; }
    }
}
