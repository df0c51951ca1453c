/*
 * A service screen for a change-dispensing device, driven through the ChangeHelper singleton. Its
 * buttons build reset, clear, payout and status commands, send them, and log each one with its
 * result in a timestamped text box. Bytes that ChangeHelper hands to the registered listener are
 * turned into hex text and logged through the handler. A tick every second refreshes the date and
 * time and counts down an idle timer, and any button press restarts that timer. When the timer
 * runs out the screen returns to BgMainActivity. onCreate binds the views; onStart starts the tick
 * and registers the listener, and onStop undoes both.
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
import com.melvozo.smartlocker.change.ChangeCallListener;
import com.melvozo.smartlocker.change.ChangeControl;
import com.melvozo.smartlocker.change.ChangeHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;

public class BgChangeActivity extends BaseActivity {
    private String TAG = "BgChangeActivity";
    private Context context = this;
    private EditText etLog = null;
    private Button btnStatus = null;
    private Button btnReset = null;
    private Button btnClear = null;
    private Button btnPayoutOne = null;
    private Button btnPayoutTwo = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * MAX_TIME is the number of ticks of inactivity before the screen closes. Every button handler
     * and onClickKey sets countdownTime back to it.
     */
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;
    /**
     * Message what 1 is a clock tick and what 2 carries received hex text in obj. This handler is
     * created while the activity is constructed, so it runs these messages on the main thread,
     * where touching the views is allowed.
     */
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
                // A data message without a payload is dropped instead of logging an empty entry.
                if (msg.obj == null)
                    return;
                String mRevData = msg.obj.toString();
                AddLog("< "+mRevData);
            }
        }
    };

    /**
     * Each run queues a tick and reschedules itself 1000 ms later, so the loop keeps going until
     * onStop removes it. onStart posts it at once, so the first tick comes right after the screen
     * starts.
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
     * The received bytes are converted to trimmed hex and passed on as message 2, so AddLog is
     * only called from the handler and never directly from this callback.
     */
    ChangeCallListener ccL = new ChangeCallListener() {
        @Override
        public void onCall(ComBean ComRecData) {
            final String sMsg = Public.ByteArrToHex(ComRecData.bRec).trim();
            Log.i("PrintTest","<< "+sMsg);

            Message message = handler.obtainMessage(2,sMsg);
            handler.sendMessage(message);
        }
    };

    /**
     * The pre-decrement means the first tick after a reset shows 59s, and the 59th tick shows 1s.
     * On the 60th tick the counter reaches 0, fails the test, is set back to MAX_TIME and the
     * screen closes.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            // The activity finishes before BgMainActivity is started, so this screen is not left
            // on the back stack.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * This must run after setContentView, because findViewById looks up the views in the layout
     * that has already been set.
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
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context,BgMainActivity.class);
            }
        });

        etLog = (EditText) findViewById(R.id.et_log);
        btnStatus = (Button) findViewById(R.id.btn_status);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnPayoutOne = (Button) findViewById(R.id.btn_payout_1);
        btnPayoutTwo = (Button) findViewById(R.id.btn_payout_2);

        // All five command buttons follow one pattern. Each restarts the idle timer, checks that
        // the device is initialized, builds a command string, sends it and logs the result. Only
        // the ChangeControl builder differs from one button to the next.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // If initDll is false, the command is neither built nor sent; only a notice is
                // logged.
                if (!ChangeHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = ChangeControl.Reset();
                ChangeControl.ResultMsg ret = ChangeHelper.getInstance().sendCmd(cmd);
                // Both branches log the outgoing command first, and a failure adds the error text
                // from the result.
                if (ret.getErrType() != ChangeControl.ErrorType.No_Error)
                {
                    AddLog("> "+cmd);
                    AddLog("command send fail["+ret.getErrMsg()+"]");
                    return;
                }
                else {
                    AddLog("> "+cmd);
                    AddLog("command send success");
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!ChangeHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = ChangeControl.Clear();
                ChangeControl.ResultMsg ret = ChangeHelper.getInstance().sendCmd(cmd);
                if (ret.getErrType() != ChangeControl.ErrorType.No_Error)
                {
                    AddLog("> "+cmd);
                    AddLog("command send fail["+ret.getErrMsg()+"]");
                    return;
                }
                else {
                    AddLog("> "+cmd);
                    AddLog("command send success");
                }
            }
        });

        btnPayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!ChangeHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }

                // This differs from the second payout button only in the argument passed to
                // Payout, 1 here and 2 there.
                String cmd = ChangeControl.Payout(1);
                ChangeControl.ResultMsg ret = ChangeHelper.getInstance().sendCmd(cmd);
                if (ret.getErrType() != ChangeControl.ErrorType.No_Error)
                {
                    AddLog("> "+cmd);
                    AddLog("command send fail["+ret.getErrMsg()+"]");
                    return;
                }
                else {
                    AddLog("> "+cmd);
                    AddLog("command send success");
                }
            }
        });

        btnPayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!ChangeHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = ChangeControl.Payout(2);
                ChangeControl.ResultMsg ret = ChangeHelper.getInstance().sendCmd(cmd);
                if (ret.getErrType() != ChangeControl.ErrorType.No_Error)
                {
                    AddLog("> "+cmd);
                    AddLog("command send fail["+ret.getErrMsg()+"]");
                    return;
                }
                else {
                    AddLog("> "+cmd);
                    AddLog("command send success");
                }
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (!ChangeHelper.getInstance().initDll)
                {
                    AddLog("The device is not initialized");
                    return;
                }
                // Only the send result is logged here. Any reply from the device comes in later
                // through the listener as message 2.
                String cmd = ChangeControl.Status();
                ChangeControl.ResultMsg ret = ChangeHelper.getInstance().sendCmd(cmd);
                if (ret.getErrType() != ChangeControl.ErrorType.No_Error)
                {
                    AddLog("> "+cmd);
                    AddLog("command send fail["+ret.getErrMsg()+"]");
                    return;
                }
                else {
                    AddLog("> "+cmd);
                    AddLog("command send success");
                }
            }
        });
    }

    /**
     * Each call rebuilds the whole text: the old content plus a timestamp, the entry and a
     * newline. It then moves the cursor to the end, which keeps the newest line in view. It has to
     * run on the main thread, as its callers here do.
     */
    public void AddLog(String log)
    {
        etLog.setText(etLog.getText().toString() + FuncUtils.getNowTime()+": "+log+"\n");
        etLog.setSelection(etLog.getText().length());
    }

    /**
     * Any call to this only restarts the idle countdown; it has a click-handler signature.
     */
    public void onClickKey(View v)
    {
        countdownTime = MAX_TIME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        // With this flag set, the window does not need to interact with the soft input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_bg_change);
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
        ChangeHelper.getInstance().setCall(ccL);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop");
        FuncUtils.hideProgressDialog();
        // Removing the runnable stops further ticks, and clearing the listener stops ChangeHelper
        // from calling into a stopped screen.
        handler.removeCallbacks(runnable);
        ChangeHelper.getInstance().setCall(null);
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
