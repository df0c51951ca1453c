/*
 * Waits for a scanned code from inputHelper and acts on it according to DataMgr.curOperationType.
 * For type 1 it stores the code in DataMgr.curTrackNo and opens DepositTmpReceiverActivity. For
 * type 13 it asks the server for the order with request code 105 and opens
 * DepositTmpSelectBoxActivity only when the reply carries status 2. Server replies arrive in
 * listener, which reports each failure in a notice dialog and stays on this screen. A one-second
 * runnable/handler loop refreshes the clock and returns to MainActivity after MAX_TIME seconds
 * without input, with scanning and the timer running between onStart and onStop.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class DepositTmpReadICActivity extends BaseActivity {

    private String TAG = "DepositTmpReadICActivity";

    private Context context = this;
    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle limit in seconds; scans, key-down events and the return button set countdownTime back
     * to it.
     */
    private int MAX_TIME=120;
    private int countdownTime=120;

    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView tvContextTitleTips = null;

    //用于接收消息后更新界面显示
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
            // Posts one tick, then schedules itself again after 1000 ms; onStart starts the chain
            // and onStop breaks it.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    //更新时间
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        // From 120, the first tick shows "119s"; the 120th tick without input brings it to 0 and
        // closes the screen to MainActivity.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else {
            this.finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_read_ic_context_title_tips);
    }

    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);

        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                countdownTime=MAX_TIME;
                // Where this screen returns to depends on the operation type; for any type other
                // than 1 or 13 the button only restarts the countdown and the screen stays open.
                if(DataMgr.curOperationType==1) { //寄件
                    DepositTmpReadICActivity.this.finish();
                    ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                }
                else if(DataMgr.curOperationType==13) { //取件
                    DepositTmpReadICActivity.this.finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);

        changeOptionsStatus();
    }

    public void changeOptionsStatus() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        //窗口不与输入法交互
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //初始化界面显示
        if(ScreenUtils.getHeight(getApplicationContext()) == 1024){
            // All height branches load the same _800 layout.
            setContentView(R.layout.activity_tmp_deposit_read_ic_800);
        }else if(ScreenUtils.getHeight(getApplicationContext()) == 1280){
            setContentView(R.layout.activity_tmp_deposit_read_ic_800);
        }else{
            setContentView(R.layout.activity_tmp_deposit_read_ic_800);
        }

        countdownTime = MAX_TIME;
        // initDlg must follow setContentView so its findViewById calls find views, and
        // initLanguage must follow initDlg, which assigns tvContextTitleTips.
        initDlg();

        initLanguage();
    }

    //处理后台协议数据传入
    private CallWebListener listener = new CallWebListener(){
        @Override
        public void onProgress(int current) {
            Log.i("1",""+current);
        }

        @Override
        public void onComplete(int requestCode, HttpResult result) {
            Log.i(TAG, "" + result.toString());
            // The progress dialog shown by onScan is hidden before any check, and a reply that
            // arrives while the activity is finishing is dropped, so no dialog or navigation
            // starts from a closing screen.
            FuncUtils.hideProgressDialog();
            if (DepositTmpReadICActivity.this.isFinishing()) {
                return;
            }

            // Only request code 105, the one onScan passes to getOrderByTrackNo, is handled;
            // replies for other codes are ignored after the log line.
            if(requestCode==105){ //取件-根据运单号获取订单信息
                if(result.getCode()!=0){ //服务端没法正常响应
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }
                Gson gson = new Gson();
                try{
                    // Two levels of codes are checked: result.getCode() for the call, then
                    // smsg.getCode() in the parsed body, whose msg is shown as sent. A null parse
                    // result, as Gson returns for an empty body, counts as a communication error.
                    ServerMsg smsg =  gson.fromJson(result.getValue(),ServerMsg.class);
                    if(smsg==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if(smsg.getCode()!=0){//立即提示出错信息
                        FuncUtils.showLongNoticeDlg(context, smsg.getMsg());
                        return;
                    }
                    //校验基本字段是否为空
                    JsonObject jobj = smsg.getValue();
                    if(jobj==null){
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // JsonObject.get returns null when "status" is absent, so a reply without it
                    // throws on getAsInt, as does a non-numeric value; the catch below then shows
                    // the exception message.
                    int status = jobj.get("status").getAsInt();
                    // Status 2 closes this screen and opens DepositTmpSelectBoxActivity; status 1
                    // or any other value shows "Invalid order" and keeps the screen open.
                    switch(status){
                        case 2: //可以取件
                            DepositTmpReadICActivity.this.finish();
                            ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
                            break;
                        default: //不允许办理
                            FuncUtils.showLongNoticeDlg(context, "Invalid order");
                            break;
                    }
                }
                catch(Exception ex){
                    // Any exception from parsing or field access ends here, and its message is
                    // shown instead of the generic communication error.
                    FuncUtils.showLongNoticeDlg(context, ex.getMessage());
                }
            }
        }
    };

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

        // Mirrors onStart: scanning and the one-second runnable stop, and a progress dialog left
        // from a pending lookup is hidden.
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
        // Back (4), Enter (66) and Escape (111) return false at once without reaching super. Other
        // keys reset the countdown on ACTION_DOWN and go to inputHelper.inputKey, then pass to
        // super.dispatchKeyEvent so views still receive them.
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

        return super.dispatchKeyEvent(event);
    }

    //在此范围内扫描单号传入
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener()
    {
        @Override
        public void onScan(String curTrackNo) {
            Log.i(TAG, "Scan:" + curTrackNo);
            // Each scan restarts the countdown and overwrites DataMgr.curTrackNo before the
            // branch, so for any other operation type the value is still stored but nothing else
            // happens.
            countdownTime = MAX_TIME;

            DataMgr.curTrackNo = curTrackNo;
            if(DataMgr.curOperationType==1) { //寄件
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
            }
            else if(DataMgr.curOperationType==13){ //取件
                // The lookup call gets only the request code and listener; its result comes back
                // through listener.onComplete with code 105, where the dialog shown here is
                // hidden.
                FuncUtils.showProgressDialog(context);
                //根据运单号查询订单
                RestAPI.getOrderByTrackNo(105, listener);
            }
        }
    };

}
