/*
 * Admin screen that lists every stored order and lets an operator view its drop-off and pick-up
 * photos, recall a parcel by opening its locker door, delete a finished order, or clear all orders
 * that are not pending. initDlg binds the views, wires the listeners and fills the list from
 * DBUtils. A Runnable started in onStart sends message 1 to the Handler once a second, and
 * updateTime then refreshes the clock and counts down an idle timer that every tap resets. When
 * the timer runs out the screen closes and opens BgMainActivity. The adapter's selected position,
 * with -1 meaning no row, links list taps to the action buttons and is cleared on every reload.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FileUtils;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BgOrderActivity extends BaseActivity {
    private String TAG = "BgPictureActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private Button btnView = null;      //检视 拍照
    private Button btnRecall = null;        //召回
    private Button btnDelete = null;        //删除
    private Button btnClear = null;     //清空

    /**
     * Seconds of inactivity allowed, because the tick runs every 1000 ms, so 600 gives a
     * ten-minute timeout; countdownTime is reset to it by every button or row tap.
     */
    private int MAX_TIME = 600;
    private int countdownTime = 600;

    private List<ListOrderItem> listOrderItemList = new ArrayList<ListOrderItem>();
    private ListOrderItemAdapter adapter = null;
    private ListView listView = null;

    private TextView txtSubTitle = null;
    private TextView txtList = null;

    private LinearLayout llPic = null;
    private Button btnClosePic = null;
    private ImageView ivPic1 = null;
    private ImageView ivPic2 = null;

    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        // Pre-decrement means the first tick from 600 shows "599s", and when the value reaches 0
        // the else branch leaves without showing "0s".
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    public void initLanguage(){
        txtSubTitle.setText(Language.bg_order_sub_title);
        txtList.setText(Language.bg_order_txt_list);

        btnView.setText(Language.bg_order_btn_view);
        btnRecall.setText(Language.bg_order_btn_recall);
        btnDelete.setText(Language.bg_order_btn_delete);
        btnClear.setText(Language.bg_order_btn_clear);
    }

    /**
     * Must run after setContentView in onCreate; initLanguage is called last because it needs the
     * buttons looked up here.
     */
    public void initDlg() {

        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);
        txtList = (TextView) findViewById(R.id.txt_list);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        btnClosePic = (Button) findViewById(R.id.btn_close_pic);
        ivPic1 = (ImageView) findViewById(R.id.picture1);
        ivPic2 = (ImageView) findViewById(R.id.picture2);

        btnClosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                llPic.setVisibility(View.INVISIBLE);
            }
        });
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        btnView = (Button) findViewById(R.id.btn_view);
        btnRecall = (Button) findViewById(R.id.btn_recall);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnClear = (Button) findViewById(R.id.btn_clear);

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                //查看picture
                if (adapter.getSelectedPosition() != -1) {
                    String orderNo = listOrderItemList.get(adapter.getSelectedPosition()).getOrderNo();

                    // Both views are cleared first so a previous order's photo does not stay on
                    // screen when this order's file is missing.
                    ivPic1.setImageBitmap(null);
                    ivPic2.setImageBitmap(null);
                    String cameraFolder = CameraHelper.findCameraFolder();
                    // Photos are looked up by order number, e.g. order "A12" gives
                    // <cameraFolder>/Dropoff_A12.png here and Pickup_A12.png below; a missing file
                    // leaves that view blank.
                    String dropoffPic = cameraFolder + "/Dropoff_" + orderNo + ".png";

                    if(FileUtils.fileIsExists(dropoffPic)) {
                        Bitmap bitmap = CameraHelper.findPicture(dropoffPic);
                        ivPic1.setImageBitmap(bitmap);
                    }

                    String pickupPic = cameraFolder + "/Pickup_" + orderNo + ".png";
                    if(FileUtils.fileIsExists(pickupPic)) {
                        Bitmap bitmap = CameraHelper.findPicture(pickupPic);
                        ivPic2.setImageBitmap(bitmap);
                    }
                    llPic.setVisibility(View.VISIBLE);
                }
            }
        });
        btnRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                if (adapter.getSelectedPosition() != -1) {
                    String orderNo = listOrderItemList.get(adapter.getSelectedPosition()).getOrderNo();
                    int boardNo, lockerNo;

                    Order order = DBUtils.queryOrder(orderNo);
                    // Orders with status 2 or 3 are refused with the "already taken" notice, so no
                    // door opens and nothing changes.
                    if (order.getStatus() == 2 || order.getStatus() == 3) {
                        FuncUtils.showLongNoticeDlg(context, "Package has been taken");
                        return;
                    }

                    // Recall looks up the box and opens the door, and only after that deletes the
                    // order's deposits, sets its box storage to 0 and records a pickup.
                    Box box = DBUtils.getBox(order.getBoxNo());
                    if (box == null) {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                        return;
                    }

                    boardNo = box.getBoardNo();
                    lockerNo = box.getLockerNo();

                    //开锁
                    if (DataMgr.EnableFoodBoard) {
                        // The food-board path addresses the door by boardNo only; the two
                        // arguments after it swap 1 and 2 according to DataMgr.EnableFrontDevice,
                        // and the rest are fixed.
                        LockBoardQCControl.ResultMsg res = LockBoardQCHelper.getInstance().OpenQCBox(boardNo, DataMgr.EnableFrontDevice ? 1 : 2, DataMgr.EnableFrontDevice ? 2 : 1, 0, 2, 0, 0, 2, 2, 2, 2, 1000);
                        // Any lock-board error returns before the database steps below, so a door
                        // that fails to open leaves the order, deposits and box storage as they
                        // were.
                        if (res.getErrType() != LockBoardQCControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + res.getErrMsg());
                            return;
                        }
                    } else {
                        // The ordinary board addresses the door by both boardNo and lockerNo taken
                        // from the order's box.
                        LockBoardControl.ResultMsg res = LockBoardHelper.getInstance().OpenBox(boardNo, lockerNo, 2000);
                        if (res.getErrType() != LockBoardControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context,  Language.prompt_open_locker_fail + ", " + res.getErrMsg());
                            return;
                        }
                    }

                    DBUtils.deleteAllDepositByOrderNo(orderNo);
                    DBUtils.updateBoxStorage(order.getBoxNo(), 0);
                    DBUtils.pickup(orderNo);
                }
                // Runs even when no row was selected; the reload also clears the selection.
                ReflushOrderItemList();
                ReflushPickture();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                if (adapter.getSelectedPosition() != -1) {
                    String orderNo = listOrderItemList.get(adapter.getSelectedPosition()).getOrderNo();
                    Order order = DBUtils.queryOrder(orderNo);

                    // Orders with status 1 cannot be deleted; the operator must recall them or
                    // have them picked up first.
                    if (order.getStatus() == 1) {   //Pending
                        FuncUtils.showLongNoticeDlg(context, "Please recall or pick up first!");
                        return;
                    }

                    DBUtils.deleteOrderByOrderNo(orderNo);
                }
                ReflushOrderItemList();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                // Status is re-read from the database for each row rather than taken from the list
                // item; the list is not changed inside the loop because the reload happens only
                // afterwards.
                for (int i = 0; i < listOrderItemList.size(); i++) {
                    String orderNo = listOrderItemList.get(i).getOrderNo();
                    Order order = DBUtils.queryOrder(orderNo);

                    if (order.getStatus() != 1) {     //not pending
                        DBUtils.deleteOrderByOrderNo(orderNo);
                    }
                }
                ReflushOrderItemList();
            }
        });

        adapter = new ListOrderItemAdapter(context, R.layout.list_order_item, listOrderItemList);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                countdownTime = MAX_TIME;
                // The tapped index is kept on the adapter, and notifyDataSetChanged redraws the
                // rows so the new selection shows.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });
        ReflushOrderItemList();

        initLanguage();
    }

    /**
     * Rebuilds the in-memory list from DBUtils.queryAllOrder in the order the query returns, with
     * the box number turned into text; the selection is reset to -1 first because an old index
     * could point at a different or removed row.
     */
    public void ReflushOrderItemList() {
        adapter.setSelectedPosition(-1);
        listOrderItemList.clear();

        List<Order> orderItemList = DBUtils.queryAllOrder();
        for (int i = 0; i < orderItemList.size(); i++) {
            Order order = orderItemList.get(i);
            ListOrderItem listOrderItem = new ListOrderItem(order.getOrderNo(), "" + order.getBoxNo(), order.getDropoffTime(), order.getPickupCode(), order.getPickupTime(), order.getStatus());
            listOrderItemList.add(listOrderItem);
        }
        adapter.notifyDataSetChanged();
    }

    public void ReflushPickture() {
    }

    /**
     * Created as a field on the main thread, so updateTime and its view updates run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onStart posts this once and onStop removes pending posts, so the once-a-second chain runs
     * only while the screen is visible.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);          //每次执行runnable中的代码后都delay 1000ms，一直重复，这样就实现了每隔1000ms执行一次。
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ScreenUtils.getHeight(getApplicationContext());
        setContentView(R.layout.activity_bg_order);

        // Each new instance starts with the full timeout.
        countdownTime = MAX_TIME;

        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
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
}
