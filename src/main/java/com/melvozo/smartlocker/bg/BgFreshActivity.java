/*
 * Back-office screen for the temperature control boards: it lists each board stored in the
 * database with its close and open temperatures, and lets the operator pick one, edit the values,
 * then either write them to the board or read the board's live status. Rows come from
 * DBUtils.getAllFresh through refreshOrderItemList into freshItemList, which the list adapter
 * shares. Edits go out through FreshBoardHelper and then DBUtils.updateFreshTemp. A one-second
 * runnable drives the clock and an idle countdown from onStart to onStop; every user action resets
 * countdownTime, and when it runs out the screen closes and returns to BgMainActivity.
 */
package com.melvozo.smartlocker.bg;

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
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Fresh;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.fresh.FreshBoardControl;
import com.melvozo.smartlocker.fresh.FreshBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;

import java.util.ArrayList;
import java.util.List;

public class BgFreshActivity extends BaseActivity {
    private String TAG = "BgFreshActivity";
    private Context context = this;
    private EditText etControllerNo = null;
    private EditText etCloseT = null;
    private EditText etOpenT = null;
    private EditText etCurT = null;
    private Button btnSet = null;
    private Button btnCheck = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * Idle timeout in seconds: 10 * 60 = 600 ticks of the one-second runnable before the screen
     * closes itself.
     */
    private int MAX_TIME = 10 * 60;
    /**
     * Seconds left before the idle timeout; every button, key, long press and list click sets it
     * back to MAX_TIME.
     */
    private int countdownTime = MAX_TIME;
    private FreshItemAdapter adapter = null;
    /**
     * Non-zero while a queued box-opening sequence is active; message 2 returns at once when it is
     * 0.
     */
    private int cmdId = 0;
    /**
     * Box ids waiting to be opened, one per step of message 2; the head is removed only after its
     * open command succeeds.
     */
    private ArrayList<Integer> listCMDBox = new ArrayList<>();
    private TextView txtSubTitle = null;
    private TextView txtControllerNo = null;
    private TextView txtCloseT = null;
    private TextView txtOpenT = null;
    private TextView txtCurT = null;
    private TextView txtTipsControllerNo = null;
    private TextView txtTipsCloseT = null;
    private TextView txtTipsOpenT = null;
    private TextView txtTipsCurT = null;


    /**
     * Created on the activity's thread, so messages are handled one at a time on the same thread
     * as the click listeners that also change countdownTime and the lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {//更新主控面板上的时间、日期
                updateTime();
            } else if (msg.what == 2) {
                // Opening step: it stops when no sequence is active, and clears cmdId once the
                // queue has drained so the sequence ends.
                if (cmdId == 0) {
                    return;
                }

                if (listCMDBox.size() <= 0) {
                    cmdId = 0;
                    return;
                }

                if (listCMDBox.size() > 0) {
                    // Always takes the head of the queue, so boxes are opened in the order they
                    // were added.
                    Box box = DBUtils.getBox(listCMDBox.get(0));

                    // With the food board option, the QC open command goes to the box's board with
                    // a 1 s timeout, and its second and third arguments are 1,2 when
                    // EnableFrontDevice is set and 2,1 otherwise. Without the option, the plain
                    // lock board opens the box's own locker with a 3 s timeout.
                    if (DataMgr.EnableFoodBoard) {
                        LockBoardQCControl.ResultMsg resultMsg = LockBoardQCHelper.getInstance().OpenQCBox(
                                box.getBoardNo(),
                                DataMgr.EnableFrontDevice ? 1 : 2,
                                DataMgr.EnableFrontDevice ? 2 : 1,
                                2, 2, 2, 2, 2, 2, 2, 2, (long) (1000));

                        // On failure the step returns before removing the head and before
                        // rescheduling, so the failed box stays queued and no further step runs
                        // until message 2 is sent again.
                        if (resultMsg.getErrType() != LockBoardQCControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());
                            return;
                        } else {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
                        }
                    } else {
                        LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().OpenBox(
                                box.getBoardNo(),
                                box.getLockerNo(),
                                (long) (3 * 1000));

                        if (resultMsg.getErrType() != LockBoardControl.ErrorType.No_Error) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultMsg.getErrMsg());
                            return;
                        } else {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_sucess);
                        }
                    }

                    listCMDBox.remove(0);
                }

                // Schedules the next step one second later. runnableLocker only sends message 2
                // and does not repost itself, so the chain continues only while this line is
                // reached.
                handler.postDelayed(runnableLocker, 1000);
            }
        }
    };

    /**
     * Clock tick: sends message 1 and reposts itself every 1000 ms, so it keeps running until
     * onStop removes it.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);//1秒钟巡检一次
        }
    };

    Runnable runnableLocker = new Runnable() {
        public void run() {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
    };

    private List<FreshItem> freshItemList = new ArrayList<>();

    /**
     * Called once per tick: refreshes date and time, then pre-decrements the countdown. Starting
     * from 600, the first tick shows 599s; the tick that brings it to 0 resets it, finishes this
     * screen and opens BgMainActivity, so the label never shows 0s.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * Applies the current Language strings to the labels and buttons, and needs the views that
     * initDlg looks up before calling it.
     */
    public void initLanguage() {
        txtSubTitle.setText(Language.bg_fresh_sub_title);

        txtControllerNo.setText(Language.bg_fresh_txt_controller_no);
        txtCloseT.setText(Language.bg_fresh_txt_close_t);
        txtOpenT.setText(Language.bg_fresh_txt_open_t);
        txtCurT.setText(Language.bg_fresh_txt_cur_t);

        txtTipsControllerNo.setText(Language.bg_fresh_txt_tips_controller_no);
        txtTipsCloseT.setText(Language.bg_fresh_txt_tips_close_t);
        txtTipsOpenT.setText(Language.bg_fresh_txt_tips_open_t);
        txtTipsCurT.setText(Language.bg_fresh_txt_tips_cur_t);

        btnSet.setText(Language.bg_fresh_btn_set);
        btnCheck.setText(Language.bg_fresh_btn_check);
    }

    /**
     * Binds the views, installs the listeners, fills the list and applies the language strings.
     * onCreate calls it after setContentView, since every findViewById here depends on that
     * layout.
     */
    public void initDlg() {
        txtSubTitle = findViewById(R.id.txt_sub_title);
        txtControllerNo = findViewById(R.id.txt_controller_no);
        txtCloseT = findViewById(R.id.txt_close_t);
        txtOpenT = findViewById(R.id.txt_open_t);
        txtCurT = findViewById(R.id.txt_cur_t);
        txtTipsControllerNo = findViewById(R.id.txt_tpis_controller_no);
        txtTipsCloseT = findViewById(R.id.txt_tpis_close_t);
        txtTipsOpenT = findViewById(R.id.txt_tpis_open_t);
        txtTipsCurT = findViewById(R.id.txt_tpis_cur_t);
        etControllerNo = findViewById(R.id.et_controller_no);
        etCloseT = findViewById(R.id.et_close_t);
        etOpenT = findViewById(R.id.et_open_t);
        etCurT = findViewById(R.id.et_cur_t);
        btnSet = findViewById(R.id.btn_set);
        btnCheck = findViewById(R.id.btn_check);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                // Only the controller number and the two thresholds are read here; the current
                // temperature field plays no part in writing.
                String controllerNo = etControllerNo.getText().toString().trim();
                String closeT = etCloseT.getText().toString().trim();
                String openT = etOpenT.getText().toString().trim();

                //判断是否有空格或者非数字
                if (controllerNo.isEmpty() || !FuncUtils.isNumber(controllerNo)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_controller_no);
                    return;
                }

                // Both thresholds must pass isInt, while the controller number is checked with
                // isNumber; any failure shows a prompt and stops before anything is sent.
                if (closeT.isEmpty() || !FuncUtils.isInt(closeT)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_value_set_controller);
                    return;
                }

                if (openT.isEmpty() || !FuncUtils.isInt(openT)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_value_set_controller);
                    return;
                }

                // The close threshold must not exceed the open one: close 5 with open 8 passes,
                // while close 8 with open 5 is rejected with the invalid-value prompt.
                int iControllerNo = Integer.parseInt(controllerNo);
                int iCloseT = Integer.parseInt(closeT);
                int iOpenT = Integer.parseInt(openT);

                //CloseT不能大于OpenT
                if (iCloseT > iOpenT) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_value_set_controller);
                    return;
                }

                FreshItem controller = null;
                // The board must appear in the list by exact string match against the trimmed
                // input. The list holds the "%d" form, so "5" matches a stored 5, while "05" does
                // not and is reported as an invalid controller number.
                for (int i = 0; i < freshItemList.size(); i++) {
                    if (freshItemList.get(i).getControllerNo().equals(controllerNo)) {
                        controller = freshItemList.get(i);

                        break;
                    }
                }

                //验证冰箱控制板号是否存在
                if (controller == null) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_controller_no);
                    return;
                }

                // The close temperature is written first and the open temperature only if that
                // succeeds. If the second write fails, the first is not undone and the database
                // keeps its old pair, because updateFreshTemp runs only after both writes succeed.
                FreshBoardControl.ResultMsg resultMsg = FreshBoardHelper.getInstance().SetCloseTemp(
                        Integer.parseInt(controller.getControllerNo()),
                        iCloseT,
                        (long) (3 * 1000));

                if (resultMsg.getErrType() != FreshBoardControl.ErrorType.No_Error) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_set_controller_Low_temp_fail + ", " + resultMsg.getErrMsg());
                    return;
                } else {
                    resultMsg = FreshBoardHelper.getInstance().SetOpenTemp(
                            Integer.parseInt(controller.getControllerNo()),
                            iOpenT,
                            (long) (3 * 1000));

                    if (resultMsg.getErrType() != FreshBoardControl.ErrorType.No_Error) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_set_controller_High_temp_fail + ", " + resultMsg.getErrMsg());
                        return;
                    }

                    // Only after both board writes succeed is the new pair stored and the list
                    // rebuilt, so the table shows the values just written.
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_set_controller_temp_success);

                    //更新温控板
                    DBUtils.updateFreshTemp(iControllerNo, iCloseT, iOpenT);

                    //刷新控制板列表
                    refreshOrderItemList();
                    return;
                }
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                // Reads only the controller number; the same validation and list lookup as the set
                // button guard the query.
                String controllerNo = etControllerNo.getText().toString().trim();
                //判断是否有空格或者非数字
                if (controllerNo.isEmpty() || !FuncUtils.isNumber(controllerNo)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_controller_no);
                    return;
                }

                FreshItem controller = null;
                for (int i = 0; i < freshItemList.size(); i++) {
                    if (freshItemList.get(i).getControllerNo().equals(controllerNo)) {
                        controller = freshItemList.get(i);

                        break;
                    }
                }

                //验证冰箱控制板号是否存在
                if (controller == null) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_controller_no);
                    return;
                }

                // QueryTemp uses a 3 s timeout; on success its value is cast to TCQueryResult, so
                // the helper has to return that type for a query.
                FreshBoardControl.ResultMsg resultMsg = FreshBoardHelper.getInstance().QueryTemp(
                        Integer.parseInt(controller.getControllerNo()),
                        (long) (3 * 1000));

                if (resultMsg.getErrType() != FreshBoardControl.ErrorType.No_Error) {
                    FuncUtils.showLongNoticeDlg(context, "Query Controller Temp fail, " + resultMsg.getErrMsg());
                    return;
                }

                // The dialog shows the close, open and sensor T1 temperatures. It reports Cold
                // when deviceStatus[4] is 0 and Hot otherwise, and shows the compressor as off
                // when deviceStatus[1] is 0 and on otherwise.
                TCQueryResult tcQueryResult = (TCQueryResult) resultMsg.getValue();
                FuncUtils.showLongNoticeDlg(context, "Query Controller Temp success" +
                        "\nCloseTemp: [" + tcQueryResult.coldCloseT + "]" +
                        "\nOpenTemp: [" + tcQueryResult.coldOpenT + "]" +
                        "\nCurTemp: [" + tcQueryResult.sensorT1 + "]" +
                        "\nCold/Hot Status: [" + (tcQueryResult.deviceStatus[4] == 0 ? "Cold" : "Hot") + "]" +
                        "\nCompressor Status: [" + (tcQueryResult.deviceStatus[1] == 0 ? "off" : "on") + "]");
                return;
            }
        });

        // The adapter keeps a reference to freshItemList, so refreshOrderItemList refills that
        // same list and notifies it; the adapter must exist before that first refresh.
        adapter = new FreshItemAdapter(context, R.layout.fresh_item, freshItemList);
        ListView listTable = findViewById(R.id.table_content_list);

        listTable.setAdapter(adapter);

        refreshOrderItemList();

        listTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //计数功能
                countdownTime = MAX_TIME;

                // Copies the tapped row into the edit fields. For rows built by
                // refreshOrderItemList, the current temperature is an empty string.
                FreshItem temp = freshItemList.get(position);

                etControllerNo.setText(temp.getControllerNo());
                etCloseT.setText(temp.getCloseT());
                etOpenT.setText(temp.getOpenT());
                etCurT.setText(temp.getCurT());
            }
        });

        listTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btnDelete = (Button) findViewById(R.id.key_delete);

        // A long press on the delete key hands all four edit fields to FuncUtils.onLongClickKey
        // and consumes the event by returning true.
        btnDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //计数功能
                countdownTime = MAX_TIME;

                Button btn = (Button) v;

                List<EditText> listEditorText = new ArrayList<>();

                listEditorText.add(etControllerNo);
                listEditorText.add(etCloseT);
                listEditorText.add(etOpenT);
                listEditorText.add(etCurT);

                FuncUtils.onLongClickKey(context, v, listEditorText);
                return true;
            }
        });

        initLanguage();
    }

    /**
     * Rebuilds the rows from every Fresh record in the database. Numbers are formatted with "%d"
     * so the string lookups in the set and check buttons compare against the same form.
     */
    public void refreshOrderItemList() {
        freshItemList.clear();

        List<Fresh> listFresh = DBUtils.getAllFresh();
        for (int i = 0; i < listFresh.size(); i++) {

            FreshItem item = new FreshItem(
                    String.format("%d", listFresh.get(i).getControllerNo()),
                    String.format("%d", listFresh.get(i).getCloseTemp()),
                    String.format("%d", listFresh.get(i).getOpenTemp()),
                    "");


            freshItemList.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Keypad handler: the confirm key does nothing here, and every other key is passed with the
     * four edit fields to FuncUtils.onClickKey.
     */
    public void onClickKey(View view) {
        //计数功能
        countdownTime = MAX_TIME;

        switch (((Button) view).getId()) {
            case R.id.key_confirm:
                break;

            default:
                List<EditText> listEditorText = new ArrayList<>();

                listEditorText.add(etControllerNo);
                listEditorText.add(etCloseT);
                listEditorText.add(etOpenT);
                listEditorText.add(etCurT);

                FuncUtils.onClickKey(context, view, listEditorText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // FLAG_ALT_FOCUSABLE_IM keeps the window from bringing up the system soft keyboard,
        // leaving text entry to the keypad handled by onClickKey.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_bg_fresh);
        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Starts the clock tick at once. onStop removes it, so the countdown pauses while the
        // screen is not visible and resumes from its current value.
        handler.post(runnable); //每秒执行一次runnable.
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        //隐藏进度条
        FuncUtils.hideProgressDialog();
        //关闭进程定时刷新动作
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
