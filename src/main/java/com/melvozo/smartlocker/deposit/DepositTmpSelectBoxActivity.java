/*
 * Runs the kiosk screen where a depositor picks a locker box, either by size (and by temperature
 * type when enabled) or by tapping one box in a grid, and then decides whether payment is needed.
 * On resume it starts a one-second tick that refreshes the clock and counts down to an automatic
 * return to MainActivity. When online it chains three server requests (device, prices, outstanding
 * payment) through one CallWebListener, and the last one uses the handler to auto-select the first
 * size with free boxes. The chosen box and amounts go into shared DataMgr fields, and
 * nextPageProcess routes to the door-open screen, a remote order check or the payment type screen.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.PaymentOrder;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerDeliveryPrice;
import com.melvozo.smartlocker.rest.ServerDeviceEx;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own selection in fields (autoType, optionsType, optionsSize) for repainting, but
 * passes the chosen box and amounts to later screens only through static DataMgr fields.
 */
public class DepositTmpSelectBoxActivity extends BaseActivity {
    private String TAG = "DepositTmpSelectBoxActivity";
    /**
     * The activity itself, held so the anonymous listeners can pass it to dialogs and page jumps.
     */
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;

    /**
     * Idle timeout in ticks; the runnable fires once per second, so 120 gives about two minutes.
     * Each user action resets countdownTime to this value.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;

    /**
     * Selected size from 1 to 4, used for highlighting in changeOptionsStatus; 0 means no size is
     * chosen yet and no size button is highlighted.
     */
    private int optionsSize = 0;

    private ImageButton btnSize1 = null;
    private ImageButton btnSize2 = null;
    private ImageButton btnSize3 = null;
    private ImageButton btnSize4 = null;

    private TextView tvTips = null;
    private TextView tvTips1 = null;
    private TextView tvTips2 = null;
    private TextView tvTips3 = null;
    private TextView tvTips4 = null;

    private TextView tvAvailable = null;
    private TextView tvAvailable1 = null;
    private TextView tvAvailable2 = null;
    private TextView tvAvailable3 = null;
    private TextView tvAvailable4 = null;

    private TextView tvTypeTips = null;
    private TextView tvSizeTips = null;

    private TextView tvType1Tips = null;
    private TextView tvType2Tips = null;
    private TextView tvType3Tips = null;

    private LinearLayout llHotCold = null;
    /**
     * Temperature type 0, 1 or 2, matching llType1 to llType3. It is seeded from the shared
     * DataMgr.boxType so an earlier choice carries over, and the type buttons write both together.
     */
    private int optionsType = DataMgr.boxType;
    private ImageButton btnType1 = null;
    private ImageButton btnType2 = null;
    private ImageButton btnType3 = null;

    private LinearLayout llType1 = null;
    private LinearLayout llType2 = null;
    private LinearLayout llType3 = null;

    private int autoType = 0;//0: pick by size, 1: pick from the box list
    private ImageButton btnAutoSelect1 = null;
    private ImageButton btnAutoSelect2 = null;
    private LinearLayout llSelectBox = null;

    /**
     * Backing list given to the adapter in initDlg; ReflushSelectBoxItemList changes this same
     * instance in place rather than replacing it, then notifies the adapter.
     */
    private List<SelectBoxItem> selectBoxItemsList = new ArrayList<SelectBoxItem>();
    private SelectBoxItemAdapter selectBoxItemsAdapter = null;
    private GridView selectBoxGV = null;


    /**
     * Called once per tick through the handler. Example: starting from 120, the first tick shows
     * 119s; on the 120th tick without a reset the value reaches 0, the activity finishes and
     * MainActivity opens.
     */
    public void updateTime(){
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;

        if(countdownTime <= 0){
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }else{
            txtDownTime.setText(String.format("%d", countdownTime)+"s");
        }
    }

    /**
     * Runs after the online request chain finishes (handler message 2). Outside a booking, when
     * box selection is enabled, it takes the smallest size with remaining boxes, records a usable
     * box of that size and the current type in DataMgr, loads that size's price as preAmount and
     * continues to payment. In booking mode a box number already set in DataMgr skips selection
     * and goes straight to nextPageProcess.
     */
    public void updateDataCmplete(){
        changeOptionsStatus();

        if(DataMgr.curIsBookStatus == false){
            // Scan stops at the first size with remaining capacity. Example: arrayRemain {0,3,1,0}
            // gives index 1. With no capacity at all, nothing is recorded and the user must
            // choose.
            int index = -1;
            int i = 0;
            while(i < 4){
                if(DBUtils.arrayRemain[i] > 0){
                    index = i;
                    break;
                }
                i++;
            }
            if(index == -1){
                return;
            }
            if(DataMgr.EnableSelectBox) {
                countdownTime = MAX_TIME;

                // Converts the zero-based index to the one-based size that getUsedableBox and the
                // size buttons use.
                int size = index + 1;
                if (DBUtils.arrayRemain[size - 1] <= 0) {
                    return;
                }
                // Without a usable box of this size and type the method returns, leaving the
                // screen for a manual choice.
                Box box = DBUtils.getUsedableBox(size, optionsType);
                if (box == null) {
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                optionsSize = size;
                changeOptionsStatus();

                // Size is one-based, so size 2 reads arrayDeliveryPrice[1]; nextPageProcess later
                // adds the outstanding amount to this value.
                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[size - 1];
                nextPageProcess();
            }
        }else{
            countdownTime = MAX_TIME;

            // A zero box number means no box is attached to the booking yet, so one is picked here
            // the same way as on the non-booking path.
            if(DataMgr.curBoxNo == 0){
                if(DataMgr.EnableSelectBox) {
                    int index = -1;
                    int i = 0;
                    while(i < 4){
                        if(DBUtils.arrayRemain[i] > 0){
                            index = i;
                            break;
                        }
                        i++;
                    }
                    if(index == -1){
                        return;
                    }

                    int size = index + 1;
                    if (DBUtils.arrayRemain[size - 1] <= 0) {
                        return;
                    }
                    Box box = DBUtils.getUsedableBox(size, optionsType);
                    if (box == null) {
                        return;
                    }

                    DataMgr.curBoxNo = box.getBoxNo();
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();

                    optionsSize = size;
                    changeOptionsStatus();
                    DataMgr.preAmount = DBUtils.arrayDeliveryPrice[size - 1];
                    nextPageProcess();
                }
            }else{
                // The booking already carries a box, so only the payment decision remains.
                nextPageProcess();
            }
        }
    }

    /**
     * Message 1 is the clock tick and message 2 signals that the server data chain completed. Both
     * updates run where this handler delivers them rather than inside the network callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 1){
                updateTime();
            }else if(msg.what == 2){
                updateDataCmplete();
            }
        }
    };

    /**
     * Self-rescheduling tick: it sends message 1 and posts itself again one second later. onResume
     * removes any pending copy before posting, and onStop removes it.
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
     * Fills the static labels from the Language strings. It needs the views that initDlg looks up,
     * so onCreate calls it afterwards; the per-size count labels are left to the data refresh.
     */
    public void initLanguage(){
        tvContextTitleTips.setText(Language.deposit_select_box_context_title_tips);
        tvTips.setText(Language.deposit_select_box_tips);
        tvTips1.setText(Language.deposit_select_box_tips1);
        tvTips2.setText(Language.deposit_select_box_tips2);
        tvTips3.setText(Language.deposit_select_box_tips3);
        tvTips4.setText(Language.deposit_select_box_tips4);
        tvAvailable.setText(Language.deposit_select_box_available);

        tvTypeTips.setText(Language.deposit_select_box_tv_type_tips);
        tvSizeTips.setText(Language.deposit_select_box_tv_size_tips);
        tvType1Tips.setText(Language.deposit_select_box_deposit_tv_type_1_tips);
        tvType2Tips.setText(Language.deposit_select_box_deposit_tv_type_2_tips);
        tvType3Tips.setText(Language.deposit_select_box_deposit_tv_type_3_tips);
    }

    /**
     * Repaints all selection state from fields. It first resets every mode, type and size control
     * to its neutral colour, then marks only the current autoType, optionsType and optionsSize in
     * orange. autoType 0 shows the size panel and hides the grid, and 1 does the reverse. Values
     * outside the handled ranges leave those controls neutral.
     */
    public void changeOptionsStatus(){
        btnAutoSelect1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        btnAutoSelect2.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        if(autoType == 0){
            llSelectBox.setVisibility(View.VISIBLE);
            selectBoxGV.setVisibility(View.GONE);
            btnAutoSelect1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
            btnAutoSelect2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }else if(autoType == 1){
            llSelectBox.setVisibility(View.GONE);
            selectBoxGV.setVisibility(View.VISIBLE);
            btnAutoSelect1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnAutoSelect2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }

        llType1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        llType2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        llType3.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        if(optionsType == 0){
            llType1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }else if(optionsType == 1){
            llType2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }else if(optionsType == 2){
            llType3.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }

        btnSize1.setBackgroundColor(getResources().getColor(R.color.colorYellow));
        btnSize2.setBackgroundColor(getResources().getColor(R.color.colorYellow));
        btnSize3.setBackgroundColor(getResources().getColor(R.color.colorYellow));
        btnSize4.setBackgroundColor(getResources().getColor(R.color.colorYellow));

        if(optionsSize == 1){
            btnSize1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }else if(optionsSize == 2){
            btnSize2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }else if(optionsSize == 3){
            btnSize3.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }else if(optionsSize == 4){
            btnSize4.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }

        // The type row is visible only when hot and cold boxes are enabled in DataMgr.
        if(DataMgr.EnableHotAndCold){
            llHotCold.setVisibility(View.VISIBLE);
        }else{
            llHotCold.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid from every box in the DB, turning each field into a string for
     * SelectBoxItem, after clearing the adapter selection. selectBoxItemsAdapter must already
     * exist, which is why initDlg creates it before the first call.
     */
    public void ReflushSelectBoxItemList(){
        selectBoxItemsAdapter.setSelectedPosition(-1);
        selectBoxItemsList.clear();
        List<Box> temList = DBUtils.getAllBox();
        for(int i = 0;i < temList.size();i++) {
            SelectBoxItem selectBoxItem = new SelectBoxItem("" + temList.get(i).getBoxNo(), "" + temList.get(i).getBoxType(), "" + temList.get(i).getSize(), "" + temList.get(i).getStatus(), "" + temList.get(i).getStorage());
            selectBoxItemsList.add(selectBoxItem);
        }
        selectBoxItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the views, wires the listeners and sets the initial state. Every size, type, grid
     * and return handler resets the countdown. The size and grid handlers write the box, board and
     * locker numbers into DataMgr before calling nextPageProcess.
     */
    public void initDlg(){
        btnAutoSelect1 = (ImageButton) this.findViewById(R.id.btn_auto_1);
        btnAutoSelect2 = (ImageButton) this.findViewById(R.id.btn_auto_2);
        btnAutoSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoType = 0;
                changeOptionsStatus();
            }
        });
        btnAutoSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoType = 1;
                changeOptionsStatus();
            }
        });

        llSelectBox = (LinearLayout) DepositTmpSelectBoxActivity.this.findViewById(R.id.ll_select_box);

        selectBoxItemsAdapter = new SelectBoxItemAdapter(context,R.layout.list_select_door_item,selectBoxItemsList);
        selectBoxGV = (GridView) DepositTmpSelectBoxActivity.this.findViewById(R.id.select_box_list);
        selectBoxGV.setAdapter(selectBoxItemsAdapter);
        ReflushSelectBoxItemList();

        selectBoxGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countdownTime = MAX_TIME;

                // The row holds the box number as a string, so it is parsed back and the box is
                // read fresh from the DB before it is accepted.
                Box box = DBUtils.getBox(Integer.parseInt(selectBoxItemsList.get(position).getBoxNo()));
                if(box == null){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }
                // Only a box with both storage and status equal to 0 is accepted; anything else,
                // like a missing box, shows the no-empty-box notice.
                if(box.getStorage() != 0 || box.getStatus() != 0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                // Box size drives the highlight and, as a one-based index, the price: size 4 reads
                // arrayDeliveryPrice[3]. A size outside 1 to the array length would make this
                // indexing throw.
                optionsSize = box.getSize();
                changeOptionsStatus();

                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[optionsSize - 1];

                nextPageProcess();
            }
        });

        btnReturn = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_Return);
        txtDownTime = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.txt_downtime);
        txtDate = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.txt_date);
        txtTime = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back target depends on the operation type. 1 goes to StaffSelectExActivity.
                // 0 goes to MainActivity when password-free parcel mode is on or a booking is
                // active, and to StaffSelectExActivity otherwise. 10, 13 and every other value go
                // to MainActivity.
                countdownTime = MAX_TIME;

                if(DataMgr.curOperationType == 1){
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                }else if(DataMgr.curOperationType == 0){
                    if(DataMgr.EnableFuncParcel && DataMgr.EnableParcelPasswordFree){
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                    }else{
                        if(DataMgr.curIsBookStatus){
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                        }else{
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                        }
                    }
                }else if(DataMgr.curOperationType == 10){
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }else if(DataMgr.curOperationType == 13){
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }else{
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_context_title_tips);

        btnSize1 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_size_1);
        btnSize2 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_size_2);
        btnSize3 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_size_3);
        btnSize4 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_size_4);

        tvTips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_0_tips);
        tvTips1 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_1_tips);
        tvTips2 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_2_tips);
        tvTips3 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_3_tips);
        tvTips4 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_4_tips);

        tvAvailable = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_available_tips);
        tvAvailable1 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_available_1);
        tvAvailable2 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_available_2);
        tvAvailable3 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_available_3);
        tvAvailable4 = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_available_4);

        tvTypeTips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_type_tips);
        tvSizeTips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_size_tips);

        tvType1Tips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_type_1_tips);
        tvType2Tips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_type_2_tips);
        tvType3Tips = (TextView) DepositTmpSelectBoxActivity.this.findViewById(R.id.tv_type_3_tips);

        llHotCold = (LinearLayout) DepositTmpSelectBoxActivity.this.findViewById(R.id.ll_hot_cold);

        btnType1 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_type_1);
        btnType2 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_type_2);
        btnType3 = (ImageButton) DepositTmpSelectBoxActivity.this.findViewById(R.id.btn_type_3);

        llType1 = (LinearLayout) DepositTmpSelectBoxActivity.this.findViewById(R.id.ll_type_1);
        llType2 = (LinearLayout) DepositTmpSelectBoxActivity.this.findViewById(R.id.ll_type_2);
        llType3 = (LinearLayout) DepositTmpSelectBoxActivity.this.findViewById(R.id.ll_type_3);

        // Each type button stores its type in both optionsType and DataMgr.boxType, recounts the
        // totals and remaining boxes for that type and shows the four counts. Later size choices
        // then use the new type.
        btnType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                optionsType = DataMgr.boxType = 0;

                DBUtils.getBoxTotal();
                DBUtils.getBoxRemain(DataMgr.boxType);
                tvAvailable1.setText("" + DBUtils.arrayRemain[0]);
                tvAvailable2.setText("" + DBUtils.arrayRemain[1]);
                tvAvailable3.setText("" + DBUtils.arrayRemain[2]);
                tvAvailable4.setText("" + DBUtils.arrayRemain[3]);

                changeOptionsStatus();
            }
        });
        btnType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                optionsType = DataMgr.boxType = 1;

                DBUtils.getBoxTotal();
                DBUtils.getBoxRemain(DataMgr.boxType);
                tvAvailable1.setText("" + DBUtils.arrayRemain[0]);
                tvAvailable2.setText("" + DBUtils.arrayRemain[1]);
                tvAvailable3.setText("" + DBUtils.arrayRemain[2]);
                tvAvailable4.setText("" + DBUtils.arrayRemain[3]);

                changeOptionsStatus();
            }
        });
        btnType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                optionsType = DataMgr.boxType = 2;

                DBUtils.getBoxTotal();
                DBUtils.getBoxRemain(DataMgr.boxType);
                tvAvailable1.setText("" + DBUtils.arrayRemain[0]);
                tvAvailable2.setText("" + DBUtils.arrayRemain[1]);
                tvAvailable3.setText("" + DBUtils.arrayRemain[2]);
                tvAvailable4.setText("" + DBUtils.arrayRemain[3]);

                changeOptionsStatus();
            }
        });

        // All four size buttons share one pattern. They refuse when the cached remaining count for
        // that size is zero or no usable box is found. Otherwise they record the box in DataMgr,
        // highlight the size and take that size's price. arrayRemain and arrayDeliveryPrice are
        // zero-based, so button 1 reads index 0.
        btnSize1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                if(DBUtils.arrayRemain[0] <= 0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }
                Box box = DBUtils.getUsedableBox(1, optionsType);
                if(box == null){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                optionsSize = 1;
                changeOptionsStatus();

                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[0];
                nextPageProcess();
            }
        });
        btnSize2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                if(DBUtils.arrayRemain[1] <= 0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }
                Box box = DBUtils.getUsedableBox(2, optionsType);
                if(box == null){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                optionsSize = 2;
                changeOptionsStatus();

                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[1];
                nextPageProcess();
            }
        });
        btnSize3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                if(DBUtils.arrayRemain[2] <= 0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }
                Box box = DBUtils.getUsedableBox(3, optionsType);
                if(box == null){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                optionsSize = 3;
                changeOptionsStatus();

                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[2];
                nextPageProcess();
            }
        });
        btnSize4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                if(DBUtils.arrayRemain[3] <= 0){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }
                Box box = DBUtils.getUsedableBox(4, optionsType);
                if(box == null){
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_empty_box);
                    return;
                }

                DataMgr.curBoxNo = box.getBoxNo();
                DataMgr.curBoardNo = box.getBoardNo();
                DataMgr.curLockerNo = box.getLockerNo();

                optionsSize = 4;
                changeOptionsStatus();

                DataMgr.preAmount = DBUtils.arrayDeliveryPrice[3];

                nextPageProcess();
            }
        });

        // Paints the initial highlight state. Every view it touches is assigned above, so this
        // call must stay after the lookups.
        changeOptionsStatus();

        // Counts show 0 until onResume refreshes them from the DB or the server.
        tvAvailable1.setText("0");
        tvAvailable2.setText("0");
        tvAvailable3.setText("0");
        tvAvailable4.setText("0");
    }

    /**
     * Adds any outstanding delivery money to preAmount and chooses the next screen. Example: a
     * price of 5.0 with outstanding "2.5" gives 7.5, so a payment order request (action 11) is
     * sent. A price of 0 with outstanding "0" gives 0, which sets paymentType 0 and opens the door
     * page directly. Callers must set preAmount first, because it is added to, not replaced.
     */
    public void nextPageProcess(){
        // Assumes payment is needed; it switches to 0 below when the total is not positive.
        DataMgr.paymentType = 1;
        double outstandingDeliveryMoney;
        try{
            outstandingDeliveryMoney = Double.parseDouble(DataMgr.curOutstandingDeliveryMoney);
        }catch(Exception ex){
            DataMgr.curOutstandingDeliveryMoney = "0";
            outstandingDeliveryMoney = Double.parseDouble(DataMgr.curOutstandingDeliveryMoney);
        }
        DataMgr.preAmount = DataMgr.preAmount + outstandingDeliveryMoney;
        DataMgr.curAmount = 0;
        if(DataMgr.preAmount <= 0){
            DataMgr.paymentType = 0;
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpOpenDoorActivity.class);
        }else{
            FuncUtils.showProgressDialog(context);
            RestAPI.getDeliveryPaymentOrder(11, listener);
        }
    }

    //call back
    private CallWebListener listener = new CallWebListener(){

        @Override
        public void onProgress(int total) {
            Log.i("1",total+"");
        }

        @Override
        public void onComplete(int actionType, HttpResult ret) {
            Log.i(TAG,ret.toString());

            FuncUtils.hideProgressDialog();

            if(actionType == 1){
                if(ret.getCode() != 0){
                    return;
                }
                Gson gson = new Gson();
                try{
                    // ret.getValue() holds the JSON body; a parse error lands in the catch and
                    // ends the chain like any other failure.
                    ServerDeviceEx serverDevice = gson.fromJson(ret.getValue(), ServerDeviceEx.class);

                    if(serverDevice == null){
                        return;
                    }
                    if(serverDevice.getCode() != 0){
                        return;
                    }
                    if(serverDevice.getValue() == null){
                        return;
                    }

                    // Device data from the server is written to the DB first, then the local
                    // caches and count labels are reloaded from the DB.
                    DBUtils.syncDeviceFromServer(serverDevice.getValue());

                    DBUtils.getDevice();
                    DBUtils.getBoxTotal();
                    DBUtils.getBoxRemain(DataMgr.boxType);

                    tvAvailable1.setText("" + DBUtils.arrayRemain[0]);
                    tvAvailable2.setText("" + DBUtils.arrayRemain[1]);
                    tvAvailable3.setText("" + DBUtils.arrayRemain[2]);
                    tvAvailable4.setText("" + DBUtils.arrayRemain[3]);

                    // Opens a new progress dialog for the next request in the chain; onComplete
                    // hides it again when the response arrives.
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getDeliveryPrice(4, listener);
                }catch(Exception ex){
                    return;
                }
            }else if(actionType == 4){
                if(ret.getCode() != 0){
                    return;
                }
                Gson gson = new Gson();
                try{
                    ServerDeliveryPrice serverDeliveryPrice = gson.fromJson(ret.getValue(), ServerDeliveryPrice.class);

                    if(serverDeliveryPrice == null){
                        return;
                    }
                    if(serverDeliveryPrice.getCode() != 0){
                        return;
                    }
                    if(serverDeliveryPrice.getValue() == null){
                        return;
                    }

                    DBUtils.syncDeliveryPriceFromServer(serverDeliveryPrice.getValue());

                    // Reloads arrayDeliveryPrice from the DB so later size choices use the synced
                    // prices.
                    DBUtils.getDeliveryArrayPrice();

                    FuncUtils.showProgressDialog(context);
                    RestAPI.getAddtionalDeliveryPayment(9, listener);
                }catch(Exception ex){
                    return;
                }
            }else if(actionType == 9){
                if(ret.getCode() != 0){
                    return;
                }
                Gson gson = new Gson();
                try{
                    ServerMsg serverMsg = gson.fromJson(ret.getValue(), ServerMsg.class);

                    if(serverMsg == null){
                        return;
                    }
                    if(serverMsg.getCode() != 0){
                        return;
                    }

                    // The outstanding amount defaults to zero and is the order amount only when an
                    // order is present and its payment type is 0. Example: orderAmount 3.00 with
                    // paymentType 0 stores "3.00", while the same amount with paymentType 2 stores
                    // "0".
                    BigDecimal curAmount = new BigDecimal(0);
                    AdditionalPayment additionalPayment = gson.fromJson(serverMsg.getValue(), AdditionalPayment.class);
                    if(additionalPayment != null){
                        curAmount = additionalPayment.getOrderAmount();
                        if(curAmount == null){
                            curAmount = new BigDecimal(0);
                        }
                    }
                    if(additionalPayment != null && additionalPayment.getPaymentType() != 0){
                        curAmount = new BigDecimal(0);
                    }

                    DataMgr.curOutstandingDeliveryMoney = curAmount.toString();

                    // Hands completion to the handler as message 2, which runs updateDataCmplete.
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                }catch(Exception ex){
                    return;
                }
            }else if(actionType == 11){
                // Unlike the chain above, every failure path here falls back to
                // remotePaymentStatus(null), so this response always leaves the screen.
                if(ret.getCode() != 0){
                    remotePaymentStatus(null);
                    return;
                }
                Gson gson = new Gson();
                ServerMsg serverMsg;
                try{
                    serverMsg = gson.fromJson(ret.getValue(), ServerMsg.class);
                }catch(Exception ex){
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

                    try{
                        PaymentOrder paymentOrder = gson.fromJson(serverMsg.getValue(), PaymentOrder.class);
                        remotePaymentStatus(paymentOrder);
                    }catch(Exception ex){
                        remotePaymentStatus(null);
                    }
                }catch(Exception ex){
                    remotePaymentStatus(null);
                }
            }
        }
    };

    /**
     * Chooses the screen after the payment order check. A null order, or any status other than 1,
     * clears curAmount and goes to PaymentTypeActivity. Status 1 sets paymentType 3, zeroes both
     * amounts and goes straight to DepositTmpOpenDoorActivity.
     */
    public void remotePaymentStatus(PaymentOrder paymentOrder){
        if(paymentOrder == null){
            DataMgr.curAmount = 0;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
        }else{
            if(paymentOrder.getPaymentStatus() == 1){
                DataMgr.paymentType = 3;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpOpenDoorActivity.class);
            }else{
                DataMgr.curAmount = 0;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three height branches load the same layout, so the result is the same for any screen
        // height.
        int screenHeight = ScreenUtils.getHeight(getApplicationContext());

        if(screenHeight == 1024){
            setContentView(R.layout.activity_tmp_deposit_select_box_800);
        }else if(screenHeight == 1280){
            setContentView(R.layout.activity_tmp_deposit_select_box_800);
        }else{
            setContentView(R.layout.activity_tmp_deposit_select_box_800);
        }

        // The countdown and views are set up here, but the tick only starts in onResume.
        countdownTime = MAX_TIME;

        initDlg();

        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Stops further ticks so a stopped screen does not count down into MainActivity, and hides
        // any dialog left by an unfinished request.
        handler.removeCallbacks(runnable);

        FuncUtils.hideProgressDialog();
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

        // Removing before posting keeps a single tick chain when the activity resumes more than
        // once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        // Offline mode reads counts and prices only from the local DB and does no automatic box
        // selection, because in this file updateDataCmplete is reached only through the online
        // chain.
        if(DataMgr.onlineRun == false){
            DBUtils.getDevice();
            DBUtils.getBoxTotal();
            DBUtils.getBoxRemain(DataMgr.boxType);
            tvAvailable1.setText("" + DBUtils.arrayRemain[0]);
            tvAvailable2.setText("" + DBUtils.arrayRemain[1]);
            tvAvailable3.setText("" + DBUtils.arrayRemain[2]);
            tvAvailable4.setText("" + DBUtils.arrayRemain[3]);

            DBUtils.getDeliveryArrayPrice();
        }else {
            FuncUtils.showProgressDialog(context);
            // Starts the online chain at action 1; the listener runs the steps that follow.
            RestAPI.getDeviceEx(1, listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:"+String.valueOf(event.getKeyCode()));
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return false;
        }
        //确定
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            return false;
        }
        //取消
        if(event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE){
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

}
