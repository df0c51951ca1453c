/*
 * Collects a parcel tracking number and moves on to DepositTmpReceiverActivity. The number is
 * typed on the on-screen keypad into etTrack or delivered by inputHelper's scan callback, then
 * stored trimmed in DataMgr.curTrackNo. A self-repeating runnable posts message 1 to handler every
 * second, which refreshes the date and time labels and counts countdownTime down. Reaching zero
 * closes the screen and opens MainActivity. Each keypad press, key-down event or button click sets
 * countdownTime back to MAX_TIME. The timer and scanning both start in onStart and stop in onStop,
 * and the return button leads to StaffSelectExActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositTmpParcelActivity extends BaseActivity {

    private String TAG = "DepositTmpParcelActivity";

    private Context context = this;
    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle limit in seconds, since the timer ticks once per second; every user input restores
     * countdownTime to this value.
     */
    private int MAX_TIME=120;
    private int countdownTime = 120;

    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView tvContextTitleTips = null;
    private TextView tvTips1 = null;
    private EditText etTrack = null;
    private Button btnConfirm = null;

    //用于接收消息后更新界面显示
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1, which runnable sends, triggers an update; any other code is ignored.
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
            }
        }
    };

    /**
     * 启动定时器，定时发消息
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends one tick and reposts itself 1000 ms later, so a single handler.post in onStart
            // keeps it running until onStop removes it with removeCallbacks.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    //更新时间
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        // Decrements before testing: from 120 the first tick shows "119s", and after 120 ticks
        // with no input the value hits 0, the label is left as it was and the screen closes to
        // MainActivity.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else {
            this.finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_parcel_context_title_tips);
        tvTips1.setText(Language.deposit_parcel_tips1);
        btnConfirm.setText(Language.deposit_parcel_confirm);
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the loaded layout, and
     * before initLanguage, which writes to views assigned here.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);

        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                countdownTime=MAX_TIME;
                DepositTmpParcelActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips);
        etTrack = (EditText) findViewById(R.id.et_track);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                countdownTime=MAX_TIME;
                nextPageProcess();
            }
        });

        changeOptionsStatus();
    }

    public void changeOptionsStatus() {
    }

    //键盘输入事件
    public void onClickKey(View view) {
        countdownTime = MAX_TIME;
        Button btnKey = (Button) view;
        // The key whose id is key_confirm is not forwarded to the field, so pressing it only
        // restarts the countdown.
        if (btnKey.getId() != R.id.key_confirm) {
            List<EditText> list = new ArrayList<EditText>();
            list.add(etTrack);
            FuncUtils.onClickKey(context, view, list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        //窗口不与输入法交互
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //初始化界面显示
        if(ScreenUtils.getHeight(getApplicationContext()) == 1024){
            // All three height branches load the same _800 layout.
            setContentView(R.layout.activity_tmp_deposit_parcel_800);
        }else if(ScreenUtils.getHeight(getApplicationContext()) == 1280){
            setContentView(R.layout.activity_tmp_deposit_parcel_800);
        }else{
            setContentView(R.layout.activity_tmp_deposit_parcel_800);
        }

        countdownTime = MAX_TIME;
        initDlg();

        Button btnDelete2 = (Button) findViewById(R.id.key_delete2);
        // A long press on key_delete2 goes to FuncUtils.onLongClickKey with etTrack as the only
        // target; returning true consumes the event, so Android does not also fire a click for it.
        btnDelete2.setOnLongClickListener(new Button.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button btnKey = (Button) v;
                List<EditText> list = new ArrayList<EditText>();
                list.add(etTrack);
                FuncUtils.onLongClickKey(context, v, list);
                return true;
            }
        });

        // Runs last because it sets text on views that initDlg looks up.
        initLanguage();
    }

    public void nextPageProcess() {
        // Leading and trailing whitespace is dropped, so "  AB12 " is stored as "AB12"; an empty
        // field is stored as "" and the screen still advances.
        DataMgr.curTrackNo = etTrack.getText().toString().trim();
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        //开启定时线程
        handler.post(runnable);

        inputHelper.StartScan(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Undoes what onStart began: the scan listener and the one-second runnable, plus any
        // progress dialog still showing.
        inputHelper.StopScan();
        //隐藏正在处理动画
        FuncUtils.hideProgressDialog();

        //停止定时线程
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
        // Back (4), Enter (66) and Escape (111) are dropped outright. For other keys only
        // ACTION_DOWN resets the countdown and goes to inputHelper.inputKey. Every path returns
        // false without calling super, so no key event reaches the window's views from here.
        Log.i(TAG, "dispatch:" + event.getKeyCode());

        if (event.getKeyCode() == 4)
        {
            return false;
        }

        if (event.getKeyCode() == 66) {
            return false;
        }

        if (event.getKeyCode() == 111) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }

        return false;
    }

    //在此范围内扫描单号传入
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener()
    {
        @Override
        public void onScan(String curTrackNo) {
            Log.i(TAG, "Scan:" + curTrackNo);
            // A scan replaces the field text, puts the cursor at its end and commits at once
            // through nextPageProcess, so no Confirm press is needed.
            etTrack.setText("");
            etTrack.setText(curTrackNo);
            etTrack.setSelection(etTrack.getText().length());
            nextPageProcess();
        }
    };

}
