/*
 * A service screen for a coin device, driven through the CoinHelper singleton. It has enable,
 * disable and status buttons and a timestamped log. Each button call passes 3000L and logs the
 * returned result. Data that CoinHelper hands to the registered listener is converted to hex and
 * logged through the handler, which names two exact frames. The same once-a-second tick as the
 * change screen refreshes the clock and runs an idle countdown from 60 that returns to
 * BgMainActivity. onStart and onStop start and stop the tick and register and clear the listener.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import android_serialport_api.ComBean;
import android_serialport_api.Public;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.coin.CoinCallListener;
import com.melvozo.smartlocker.coin.CoinControl;
import com.melvozo.smartlocker.coin.CoinHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;

public class BgCoinActivity extends BaseActivity {
    private String TAG = "BgCoinActivity";
    private Context context = this;
    private EditText etLog = null;
    private Button btnEnable = null;
    private Button btnDisable = null;
    private Button btnStatus = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what==1) {
                updateTime();
            }
            else if  (msg.what==2)
            {
                // A data message without a payload is ignored.
                if (msg.obj == null)
                    return;
                String mRevData = msg.obj.toString();
                // A received frame gets a short label only when its hex text equals one of these
                // two literals exactly, character for character. Any other frame, including one
                // with extra bytes, is logged raw after "rev msg: ".
                if (mRevData.equals("9006120403AF"))
                {
                    AddLog("rev: one\n");
                }
                else if (mRevData.equals("9006120503B0"))
                {
                    AddLog("rev: two\n");
                }
                else {
                    AddLog("rev msg: "+mRevData+"\n");
                }
            }
        }
    };

    /**
     * This queues a tick and reposts itself every 1000 ms until onStop calls removeCallbacks.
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
     * This converts the received bytes to trimmed hex and hands them to the handler as message 2,
     * so logging happens on the handler's thread.
     */
    CoinCallListener ccL = new CoinCallListener() {
        @Override
        public void onCall(ComBean ComRecData) {
            final String sMsg = Public.ByteArrToHex(ComRecData.bRec).trim();
            Log.i("PrintTest","<< "+sMsg);

            Message message = handler.obtainMessage(2,sMsg);
            handler.sendMessage(message);
        }
    };

    /**
     * Counting down from 60, the display runs from 59s to 1s. The 60th tick resets the counter and
     * leaves for BgMainActivity.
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

    public void initDlg()
    {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context,BgMainActivity.class);
            }
        });

        etLog = (EditText) findViewById(R.id.et_log);

        btnEnable = (Button) findViewById(R.id.btn_enable);
        btnDisable = (Button) findViewById(R.id.btn_disable);
        btnStatus = (Button) findViewById(R.id.btn_status);

        // Like the other two buttons, this restarts the idle timer and does nothing but log a
        // notice while initDll is false.
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!CoinHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }
                // The call's result is read right away on the click handler, and success or
                // failure depends only on its error type.
                CoinControl.ResultMsg ret = CoinHelper.getInstance().Enable(3000L);
                if (ret.getErrType() != CoinControl.ErrorType.No_Error)
                {
                    AddLog("Enable Fail ["+ret.getErrMsg()+"]\n");
                }
                else{
                    AddLog("Enable Ok\n");
                }
            }
        });

        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!CoinHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }
                CoinControl.ResultMsg ret = CoinHelper.getInstance().Disable(3000L);
                if (ret.getErrType() != CoinControl.ErrorType.No_Error)
                {
                    AddLog("Disable Fail ["+ret.getErrMsg()+"]\n");
                }
                else{
                    AddLog("Disable Ok\n");
                }
            }
        });

        // On success, the returned value is matched by its string form: "0" logs disabled, "1"
        // logs enabled and "2" logs a sensor error. Any other value falls through to the failure
        // message, which shows the result's error text even though the error type reported no
        // error.
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!CoinHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }
                CoinControl.ResultMsg ret = CoinHelper.getInstance().Status(3000L);
                if (ret.getErrType() != CoinControl.ErrorType.No_Error)
                {
                    AddLog("Get Status Fail ["+ret.getErrMsg()+"]\n");
                }
                else {
                    if (ret.getValue().toString().equals("0"))
                        AddLog("Status: disable \n");
                    else if (ret.getValue().toString().equals("1"))
                        AddLog("Status: enable \n");
                    else if (ret.getValue().toString().equals("2"))
                        AddLog("Status: sensor error\n");
                    else {
                        AddLog("Get Status Fail ["+ret.getErrMsg()+"]\n");
                    }
                }
            }
        });
    }

    /**
     * Each entry gets a timestamp and a trailing newline. Because the callers here already end
     * their text with "\n", each entry is followed by a blank line. The cursor then moves to the
     * end so the newest entry stays visible.
     */
    public void AddLog(String log)
    {
        etLog.setText(etLog.getText().toString() + FuncUtils.getNowTime()+": "+log+"\n");
        etLog.setSelection(etLog.getText().length());
    }

    /**
     * Any call here only restarts the idle countdown.
     */
    public void onClickKey(View v)
    {
        countdownTime = MAX_TIME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The layout has to be set before initDlg runs, because initDlg looks up its views by id.
        setContentView(R.layout.activity_bg_coin);
        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG,"onStart");
        // The tick starts and the listener registers here, so received data is logged only while
        // the screen is started.
        handler.post(runnable);
        CoinHelper.getInstance().setCall(ccL);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop");
        FuncUtils.hideProgressDialog();
        // Removing the runnable and clearing the listener means a stopped screen gets no more
        // ticks or device data.
        handler.removeCallbacks(runnable);
        CoinHelper.getInstance().setCall(null);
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
}
