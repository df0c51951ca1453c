/*
 * Back-office screen where staff inspect and operate lockers. It lists every box from DBUtils and
 * takes a door number, typed on the on-screen keys or copied from a tapped row. With that number
 * staff can open one locker, query its state, or mark it empty or full; the marking controls are
 * shown only when offline. When online it asks RestAPI to recall orders and opens each box number
 * the server returns. One handler drives two loops: message 1 ticks the clock and an idle
 * countdown every second, and message 2 works through listCMDBox one box per second for batch
 * opening. Every hardware call goes to the QC board helper or the plain board helper, depending on
 * DataMgr.EnableFoodBoard.
 */
package com.melvozo.smartlocker.bg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.staff.LockerItem;
import com.melvozo.smartlocker.staff.LockerItemAdapter;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BgLockerActivity extends BaseActivity
{
    private String TAG = "BgLockerActivity";
    /**
     * The activity itself, used as the owner of every notice dialog, toast and page jump below.
     */
    private Context context = BgLockerActivity.this;

    private EditText etDoorNo = null;
    private Button btnOpen = null;
    private Button btnCheck = null;
    private Button btnOpenAllEmpty = null;
    private Button btnOpenAllFull = null;
    private Button btnSetEmpty = null;
    private Button btnSetFull = null;
    private Button btnSetAllEmpty = null;
    private Button btnSetAllFull = null;
    private Button btnCancelOrders = null;
    private Button btnCancelOrdersOverdue = null;
    private TextView ordersText = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Idle limit in ticks; updateTime runs once a second, so 600 ticks is about ten minutes
     * without interaction.
     */
    private int MAX_TIME = 600;
    /**
     * Counts down in updateTime and is reset to MAX_TIME by most user actions, so only an
     * untouched screen reaches zero.
     */
    private int countdownTime = 600;

    private LockerItemAdapter adapter = null;

    /**
     * Batch state: 0 means idle, 1 means opening all empty boxes, 2 means opening all full boxes.
     * Any non-zero value makes both open-all buttons ignore presses.
     */
    private int cmdId = 0;
    /**
     * Queue of box numbers for the running batch; the head is processed and removed by message 2,
     * one per step.
     */
    private ArrayList<Integer> listCMDBox = new ArrayList<>();

    private TextView txtSubTitle = null;
    private TextView txtDoorNo = null;
    private TextView txtBoardNo = null;
    private TextView txtLockerNo = null;
    private TextView txtStorage = null;
    private TextView txtTipsDoorNo = null;

    private LinearLayout llSet = null;
    private LinearLayout llSetAll = null;
    private LinearLayout llCancelOrdersText = null;
    private LinearLayout llCancelOrders = null;

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main looper. Both the clock and the board commands therefore run on the UI thread,
     * one message at a time.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 1 comes from runnable once a second.
            if (msg.what == 1)
            {
                updateTime();
            }
            else if (msg.what == 2)
            {
                // A batch step that arrives after the batch was reset does nothing.
                if (cmdId == 0)
                    return;

                // An empty queue ends the batch, so the open-all buttons work again.
                if (listCMDBox.size() <= 0)
                {
                    cmdId = 0;
                    return;
                }

                if (listCMDBox.size() > 0)
                {
                    // The head stays in the queue until its open attempt has finished.
                    int boxNo = listCMDBox.get(0);
                    if (DataMgr.EnableFoodBoard)
                    {
                        Box box = DBUtils.getBox(boxNo);
                        // The first two arguments swap between 1 and 2 according to
                        // DataMgr.EnableFrontDevice; the rest are fixed, and the timeout is 1000
                        // ms.
                        LockBoardQCControl.ResultMsg resultMsg = LockBoardQCHelper.getInstance().OpenQCBox(box.getBoardNo(), DataMgr.EnableFrontDevice ? 1 : 2, DataMgr.EnableFrontDevice ? 2 : 1, 2, 2, 2, 2, 2, 2, 2, 2, 1000L);
                        if (resultMsg.getErrType() != LockBoardQCControl.ErrorType.No_Error)
                        {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());

                            // A failure stops the whole batch. The failed box is dropped and cmdId
                            // is reset, and the next open-all press clears whatever is left in the
                            // queue.
                            listCMDBox.remove(0);
                            cmdId = 0;
                            return;
                        }
                        else
                        {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
                        }
                    }
                    else
                    {
                        Box box = DBUtils.getBox(boxNo);
                        // The plain board addresses the box by board and locker number, with a
                        // 3000 ms timeout.
                        LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().OpenBox(box.getBoardNo(), box.getLockerNo(), 3000L);
                        if (resultMsg.getErrType() != LockBoardControl.ErrorType.No_Error)
                        {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());

                            listCMDBox.remove(0);
                            cmdId = 0;
                            return;
                        }
                        else
                        {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
                        }
                    }

                    // Dequeued only after a successful open.
                    listCMDBox.remove(0);
                }

                // Schedules the next step one second later. For example, with three empty boxes
                // they are opened at about 0 s, 1 s and 2 s, and at about 3 s the empty queue
                // resets cmdId.
                handler.postDelayed(runnableLocker, 1000);
            }
        }
    };

    /**
     * Re-posts itself every second until onStop removes it, so the clock and countdown pause while
     * the screen is not visible.
     */
    Runnable runnable = new Runnable()
    {
        public void run()
        {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);

            handler.postDelayed(this, 1000); // 1s 发送一次
        }
    };

    /**
     * One-shot: it turns into message 2, and the handler re-posts it after each successful step.
     */
    Runnable runnableLocker = new Runnable()
    {
        public void run()
        {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
    };

    /**
     * Refreshes the date and time, then decrements the countdown. Starting from 600, the first
     * tick shows "599s". When the decrement reaches 0, the count is restored and the screen is
     * replaced by BgMainActivity.
     */
    public void updateTime()
    {
        String shortDate = FuncUtils.getShortDate();
        String shortTime = FuncUtils.getShortTime();

        txtDate.setText(shortDate);
        txtTime.setText(shortTime);

        if (--countdownTime > 0)
        {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else
        {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * Fills the captions from Language. It needs the views that initDlg has already found, which
     * is why initDlg calls it last.
     */
    public void initLanguage()
    {
        txtSubTitle.setText(Language.bg_locker_sub_title);
        txtDoorNo.setText(Language.bg_locker_txt_door_no);
        txtBoardNo.setText(Language.bg_locker_txt_board_no);
        txtLockerNo.setText(Language.bg_locker_txt_locker_no);
        txtStorage.setText(Language.bg_locker_txt_storage);

        txtTipsDoorNo.setText(Language.bg_locker_txt_tips_door_no);
        btnOpen.setText(Language.bg_locker_btn_open_locker);
        btnCheck.setText(Language.bg_locker_btn_check_locker);
        btnSetEmpty.setText(Language.bg_locker_btn_set_empty);
        btnSetFull.setText(Language.bg_locker_btn_set_full);
        btnOpenAllEmpty.setText(Language.bg_locker_btn_open_all_empty);
        btnOpenAllFull.setText(Language.bg_locker_btn_open_all_full);
        btnSetAllEmpty.setText(Language.bg_locker_btn_set_all_empty);
        btnSetAllFull.setText(Language.bg_locker_btn_set_all_full);
        btnCancelOrders.setText(Language.bg_locker_btn_cancel_orders);
        ordersText.setText(Language.orders_recall_text);
        btnCancelOrdersOverdue.setText(Language.bg_locker_btn_cancel_orders_overdue);
    }

    /**
     * Binds every view, sets which control groups are visible from DataMgr.onlineRun, wires the
     * listeners and fills the table. The adapter must exist before refreshOrderItemList runs,
     * because that method calls notifyDataSetChanged on it.
     */
    public void initDlg()
    {
        llSet = findViewById(R.id.ll_set);
        llSetAll = findViewById(R.id.ll_set_all);
        llCancelOrdersText = findViewById(R.id.ll_cancel_orders_text);
        llCancelOrders = findViewById(R.id.ll_cancel_orders);

        if (!DataMgr.onlineRun) // 脱网
        {
            // Offline, storage is kept only locally, so the manual set-empty and set-full controls
            // are shown and the server-side cancel actions are hidden.
            llSet.setVisibility(View.VISIBLE);
            llSetAll.setVisibility(View.VISIBLE);
            llCancelOrdersText.setVisibility(View.GONE);
            llCancelOrders.setVisibility(View.GONE);
        }
        else // 联网
        {
            // Online, the opposite groups are shown.
            llSet.setVisibility(View.GONE);
            llSetAll.setVisibility(View.GONE);
            llCancelOrdersText.setVisibility(View.VISIBLE);
            llCancelOrders.setVisibility(View.VISIBLE);
        }

        txtSubTitle = findViewById(R.id.txt_sub_title);
        txtDoorNo = findViewById(R.id.txt_door_no);
        txtBoardNo = findViewById(R.id.txt_board_no);
        txtLockerNo = findViewById(R.id.txt_locker_no);
        txtStorage = findViewById(R.id.txt_storage);
        txtTipsDoorNo = findViewById(R.id.txt_tpis_door_no);

        etDoorNo = findViewById(R.id.et_door_no);
        btnOpen = findViewById(R.id.btn_open);
        btnCheck = findViewById(R.id.btn_check);
        btnSetEmpty = findViewById(R.id.btn_set_empty);
        btnSetFull = findViewById(R.id.btn_set_full);
        btnOpenAllEmpty = findViewById(R.id.btn_open_all_empty);
        btnOpenAllFull = findViewById(R.id.btn_open_all_full);
        btnSetAllEmpty = findViewById(R.id.btn_set_all_empty);
        btnSetAllFull = findViewById(R.id.btn_set_all_full);
        btnCancelOrders = findViewById(R.id.btn_cancel_pickup_orders);
        btnCancelOrdersOverdue = findViewById(R.id.btn_cancel_pickup_orders_overdue);
        ordersText = findViewById(R.id.orders_recall_text);
        btnReturn = findViewById(R.id.btn_Return);
        txtDownTime = findViewById(R.id.txt_downtime);
        txtDate = findViewById(R.id.txt_date);
        txtTime = findViewById(R.id.txt_time);

        // Manual return follows the same path as the countdown expiring.
        btnReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                countdownTime = MAX_TIME;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                open();
            }
        });

        // Queries the state of one locker. The typed number must equal a row's box number as a
        // decimal string, so "007" does not match box 7.
        btnCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                countdownTime = MAX_TIME;
                String boxNo = etDoorNo.getText().toString().trim();
                if ((boxNo.isEmpty() || !FuncUtils.isNumber(boxNo)))
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                LockerItem lockerItem = null;
                for (int i = 0; i < lockerItemList.size(); i++)
                {
                    if (lockerItemList.get(i).getBoxNo().equals(boxNo))
                    {
                        lockerItem = lockerItemList.get(i);
                        break;
                    }
                }
                if (lockerItem == null)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                // The QC board is queried with zero arguments for every output and a 1000 ms
                // timeout; its reply describes the whole board.
                if (DataMgr.EnableFoodBoard)
                {
                    LockBoardQCControl.ResultMsg resultMsg = LockBoardQCHelper.getInstance().QueryQCBox(Integer.parseInt(lockerItem.getBoardNo()), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000L);
                    if (resultMsg.getErrType() != LockBoardQCControl.ErrorType.No_Error)
                    {
                        FuncUtils.showLongToast(context, Language.prompt_check_locker_fail + ", " + resultMsg.getErrMsg());
                    }
                    else
                    {
                        // On success the reply value holds a CommandResult, and each of its fields
                        // is printed on its own line.
                        LockBoardQCControl.CommandResult commandResult = (LockBoardQCControl.CommandResult) resultMsg.getValue();

                        String tips = "";

                        tips += "Addr: " + commandResult.addrSrc;
                        tips += ";\n";
                        tips += "LED1: " + commandResult.data_led1;
                        tips += ";\n";
                        tips += " LED2: " + commandResult.data_led2;
                        tips += ";\n";
                        tips += " LED3: " + commandResult.data_led3;
                        tips += ";\n";
                        tips += " LED4: " + commandResult.data_led4;
                        tips += ";\n";
                        tips += " Locker1: " + commandResult.data_locker1;
                        tips += ";\n";
                        tips += " Locker2: " + commandResult.data_locker2;
                        tips += ";\n";
                        tips += " Relay1: " + commandResult.data_relay1;
                        tips += ";\n";
                        tips += " Relay2: " + commandResult.data_relay2;
                        tips += ";\n";
                        tips += " K1: " + commandResult.data_ck;
                        tips += ";\n";
                        tips += " T1: " + commandResult.data_t1;
                        tips += ";\n";

                        FuncUtils.showLongNoticeDlg(context, tips);
                    }
                }
                else
                {
                    // The plain board reports the open state of a single locker, with a 3000 ms
                    // timeout.
                    LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().IsBoxOpen(Integer.parseInt(lockerItem.getBoardNo()), Integer.parseInt(lockerItem.getLockerNo()), 3000L);
                    if (resultMsg.getErrType() != LockBoardControl.ErrorType.No_Error)
                    {
                        FuncUtils.showLongToast(context, "Check locker fail, " + resultMsg.getErrMsg());
                    }
                    else
                    {
                        // Any status other than Close is reported as open.
                        if (resultMsg.getValue().equals(LockBoardControl.LockStatus.Close))
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_locker_close);
                        else
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_locker_open);
                    }
                }
            }
        });

        // Queues every box whose stored storage is 0. The list is read from the database, not from
        // the table, and a press is ignored while a batch is running.
        btnOpenAllEmpty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (cmdId != 0)
                {
                    return;
                }

                listCMDBox.clear();
                List<Box> listData = DBUtils.getAllBox();
                for (int i = 0; i < listData.size(); i++)
                {
                    if (listData.get(i).getStorage() == 0)
                        listCMDBox.add(listData.get(i).getBoxNo());
                }
                // cmdId is set before posting so that the handler's cmdId check lets the first
                // step run.
                cmdId = 1;
                handler.post(runnableLocker);
            }
        });

        // Same as the empty case, but queues boxes whose storage is 1.
        btnOpenAllFull.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (cmdId != 0)
                {
                    return;
                }

                listCMDBox.clear();
                List<Box> listData = DBUtils.getAllBox();
                for (int i = 0; i < listData.size(); i++)
                {
                    if (listData.get(i).getStorage() == 1)
                        listCMDBox.add(listData.get(i).getBoxNo());
                }
                cmdId = 2;
                handler.post(runnableLocker);
            }
        });

        // Marks the typed box as empty in the database, then rebuilds the table so the new storage
        // value is shown.
        btnSetEmpty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String boxNo = etDoorNo.getText().toString().trim();
                if ((boxNo.isEmpty() || !FuncUtils.isNumber(boxNo)))
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                LockerItem lockerItem = null;
                for (int i = 0; i < lockerItemList.size(); i++)
                {
                    if (lockerItemList.get(i).getBoxNo().equals(boxNo))
                    {
                        lockerItem = lockerItemList.get(i);
                        break;
                    }
                }
                if (lockerItem == null)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                // The number was checked as numeric above, so parseInt gets a digit string here.
                DBUtils.updateBoxStorage(Integer.parseInt(boxNo), 0);
                refreshOrderItemList();
            }
        });

        btnSetFull.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String boxNo = etDoorNo.getText().toString().trim();
                if ((boxNo.isEmpty() || !FuncUtils.isNumber(boxNo)))
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                LockerItem lockerItem = null;
                for (int i = 0; i < lockerItemList.size(); i++)
                {
                    if (lockerItemList.get(i).getBoxNo().equals(boxNo))
                    {
                        lockerItem = lockerItemList.get(i);
                        break;
                    }
                }
                if (lockerItem == null)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
                    return;
                }
                DBUtils.updateBoxStorage(Integer.parseInt(boxNo), 1);
                refreshOrderItemList();
            }
        });

        // Walks the rows on screen, writes storage 0 for each one, then refreshes the table once
        // at the end.
        btnSetAllEmpty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i = 0; i < lockerItemList.size(); i++)
                {
                    DBUtils.updateBoxStorage(Integer.parseInt(lockerItemList.get(i).getBoxNo()), 0);
                }
                refreshOrderItemList();
            }
        });

        // Same as set-all-empty, but writes 1.
        btnSetAllFull.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i = 0; i < lockerItemList.size(); i++)
                {
                    DBUtils.updateBoxStorage(Integer.parseInt(lockerItemList.get(i).getBoxNo()), 1);
                }
                refreshOrderItemList();
            }
        });

        // The number 225 is a command tag that the listener receives back in onComplete, where it
        // routes the result.
        btnCancelOrders.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RestAPI.cancelOrders(225, listener);
            }
        });

        // Tag 226 is routed to the same result handling as 225.
        btnCancelOrdersOverdue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RestAPI.cancelOrdersOverdue(226, listener);
            }
        });

        // The adapter holds the same list object that refreshOrderItemList clears and refills, so
        // notifying it is enough to redraw the table.
        adapter = new LockerItemAdapter(context, R.layout.locker_item, lockerItemList);

        ListView lvItemList = findViewById(R.id.table_content_list);
        lvItemList.setAdapter(adapter);

        // First fill, so the table and the lookups have data before any button is used.
        refreshOrderItemList();

        // Tapping a row copies its box number into the input field and resets the idle countdown.
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
            {
                countdownTime = MAX_TIME;
                LockerItem lockerItem = lockerItemList.get(position);
                etDoorNo.setText(lockerItem.getBoxNo());
            }
        });

        lvItemList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        // A long press on the delete key is handed to FuncUtils, with the door-number field as its
        // target.
        Button btnKeyDelete = findViewById(R.id.key_delete);
        btnKeyDelete.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                countdownTime = MAX_TIME;
                Button pBtnKey = (Button) view;
                List<EditText> list = new ArrayList<>();
                list.add(etDoorNo);
                FuncUtils.onLongClickKey(context, view, list);
                return true;
            }
        });

        // Runs last because the captions need the views found above.
        initLanguage();
    }

    /**
     * A non-zero result code returns false without any message. Otherwise the value is parsed as a
     * JSON array of box numbers, each one is opened, and a summary dialog follows. The listener
     * ignores the return value.
     */
    private boolean processCancelOrdersResult(HttpResult pResult)
    {
        if (pResult.getCode() != 0) // 失败
            return false;

        try
        {
            JSONArray array = new JSONArray(pResult.getValue());
            String strBoxNo = "";
            for (int i = 0; i < array.length(); i++)
            {
                int boxNo = array.getInt(i);
                // The first number has no separator; later ones are prefixed with ", ". For
                // example, [3, 12] becomes "3, 12".
                if (i == 0)
                {
                    strBoxNo = strBoxNo + boxNo;
                }
                else
                {
                    strBoxNo = strBoxNo + ", ";
                    strBoxNo = strBoxNo + boxNo;
                }
                // Each returned number is looked up in the database for its board and locker, and
                // opened on the board type selected by DataMgr.EnableFoodBoard.
                Box box = DBUtils.getBox(boxNo);
                // Box numbers not found in the database still appear in the summary but are not
                // opened.
                if (box == null)
                    continue;
                if (DataMgr.EnableFoodBoard)
                {
                    LockBoardQCControl.ResultMsg qcResultMsg = LockBoardQCHelper.getInstance().OpenQCBox(box.getBoardNo(), DataMgr.EnableFrontDevice ? 1 : 2, DataMgr.EnableFrontDevice ? 2 : 1, 2, 2, 2, 2, 2, 2, 2, 2, 1000L);
                    if (qcResultMsg.getErrType() != LockBoardQCControl.ErrorType.No_Error)
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + qcResultMsg.getErrMsg());
                    // Skips the plain-board call below, so each box is opened on exactly one board
                    // type.
                    continue;
                }
                LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().OpenBox(box.getBoardNo(), box.getLockerNo(), 3000L);
                if (resultMsg.getErrType() != LockBoardControl.ErrorType.No_Error)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());
                }
            }

            // An empty array shows the nothing-to-recall notice instead of a list of boxes.
            if (array.length() > 0)
                FuncUtils.showLongNoticeDlg(context, Language.prompt_openning + strBoxNo);
            else
            FuncUtils.showLongNoticeDlg(context, Language.prompt_no_order_recall);
        } catch (Exception e)
        {
            // A parse failure is only printed; the method still returns true, and no summary is
            // shown.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Receives both cancel requests; both tags are passed to processCancelOrdersResult.
     */
    private CallWebListener listener = new CallWebListener()
    {
        @Override
        public void onProgress(int pProgress)
        {
            // Progress is only logged.
            Log.i("1", "" + pProgress);
        }

        @Override
        public void onComplete(int p_command, HttpResult pResult)
        {
            switch (p_command)
            {
                case 225:
                {
                    processCancelOrdersResult(pResult);
                }
                break;

                case 226:
                {
                    processCancelOrdersResult(pResult);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Rows of the table, shared with the adapter and searched by open, check and set actions. Only
     * refreshOrderItemList rebuilds it from the database.
     */
    private List<LockerItem> lockerItemList = new ArrayList<>();

    /**
     * Rebuilds the rows from the database, storing each number as a decimal string; box 7 becomes
     * "7". The lookups compare typed text against these strings.
     */
    public void refreshOrderItemList()
    {
        lockerItemList.clear();
        List<Box> listData = DBUtils.getAllBox();
        for (int i = 0; i < listData.size(); i++)
        {
            String boxNo = String.format("%d", listData.get(i).getBoxNo());
            String boardNo = String.format("%d", listData.get(i).getBoardNo());
            String lockerNo = String.format("%d", listData.get(i).getLockerNo());
            String storage = String.format("%d", listData.get(i).getStorage());

            LockerItem order = new LockerItem(boxNo, boardNo, lockerNo, storage);

            lockerItemList.add(order);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the single box typed in the field. It resets the countdown, checks the number is
     * numeric, finds its row, and then sends the open command to the board type selected by
     * DataMgr.EnableFoodBoard.
     */
    public void open()
    {
        countdownTime = MAX_TIME;
        String boxNo = etDoorNo.getText().toString().trim();
        if ((boxNo.isEmpty() || !FuncUtils.isNumber(boxNo)))
        {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
            return;
        }
        LockerItem lockerItem = null;
        for (int i = 0; i < lockerItemList.size(); i++)
        {
            if (lockerItemList.get(i).getBoxNo().equals(boxNo))
            {
                lockerItem = lockerItemList.get(i);
                break;
            }
        }
        if (lockerItem == null)
        {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_door_no);
            return;
        }
        if (DataMgr.EnableFoodBoard)
        {
            // The board number is parsed back from the row's string; the argument pattern matches
            // the batch open.
            LockBoardQCControl.ResultMsg resultMsg = LockBoardQCHelper.getInstance().OpenQCBox(Integer.parseInt(lockerItem.getBoardNo()), DataMgr.EnableFrontDevice ? 1 : 2, DataMgr.EnableFrontDevice ? 2 : 1, 2, 2, 2, 2, 2, 2, 2, 2, 1000L);
            if (resultMsg.getErrType() != LockBoardQCControl.ErrorType.No_Error)
            {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());
            }
            else
            {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
            }
        }
        else
        {
            // The plain board needs both board and locker number from the row.
            LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().OpenBox(Integer.parseInt(lockerItem.getBoardNo()), Integer.parseInt(lockerItem.getLockerNo()), 3000L);
            if (resultMsg.getErrType() != LockBoardControl.ErrorType.No_Error)
            {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());
            }
            else
            {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
            }
        }
    }

    /**
     * The confirm key opens the typed box. Any other key is passed to FuncUtils.onClickKey, with
     * etDoorNo as its only target field.
     */
    public void onClickKey(View view)
    {
        countdownTime = MAX_TIME;

        Button pBtnKey = (Button) view;
        if (pBtnKey.getId() == R.id.key_confirm)
        {
            open();
        }
        else
        {
            List<EditText> list = new ArrayList<>();
            list.add(etDoorNo);
            FuncUtils.onClickKey(context, view, list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // With this flag the window does not interact with the input method, so the system
        // keyboard stays hidden and input comes from the on-screen keys.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ScreenUtils.getHeight(getApplicationContext());

        setContentView(R.layout.activity_bg_locker);

        // Starts each creation with a full idle period, before the views and listeners are set up.
        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(TAG, "onStart");

        // Starts the one-second clock, which keeps re-posting itself until onStop removes it.
        handler.post(runnable);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.i(TAG, "onStop");

        // Dismisses any progress dialog from FuncUtils so it does not remain after the screen is
        // hidden.
        FuncUtils.hideProgressDialog();

        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

        // Drops both a pending batch step and an already queued message 2, so no board command
        // runs after the activity is destroyed.
        handler.removeCallbacks(runnableLocker);
        handler.removeMessages(2);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");
    }
}
