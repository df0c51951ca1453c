/*
 * Service screen for a cash device. Each button builds a command with CashControl, sends it
 * through the CashHelper singleton and writes the outgoing command and the send result to an
 * on-screen log. Device replies reach the CashCallListener registered in onStart and cleared in
 * onStop; they are turned into hex text and posted to the handler, which appends them to the same
 * log. A one-second tick refreshes the date and time and counts down an idle limit of MAX_TIME
 * seconds. Button presses and onClickKey reset it, and at zero the screen returns to
 * BgMainActivity.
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
import com.melvozo.smartlocker.cash.CashCallListener;
import com.melvozo.smartlocker.cash.CashControl;
import com.melvozo.smartlocker.cash.CashHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;

public class BgCashActivity extends BaseActivity {
    // region 变量
    private String TAG = "BgCashActivity";
    /**
     * Captures the activity for navigation from the inner listeners.
     */
    private Context context = this;

    /**
     * Shared log view: AddLog is its only writer, for sent commands, send results and received
     * replies.
     */
    private EditText etLog = null;
    private Button btnStatus = null;
    private Button btnEnable = null;
    private Button btnDisable = null;
    private Button btnReset = null;
    private Button btnConfirm = null;
    private Button btnReject = null;
    private Button btnHold = null;

    // 返回键
    private ImageButton btnReturn = null;
    // 倒计时
    private TextView txtDownTime = null;
    // 日期
    private TextView txtDate = null;
    // 时间
    private TextView txtTime = null;
    // 最大停留时间
    private int MAX_TIME = 60;
    /**
     * Idle countdown in seconds; every command button and onClickKey puts it back to MAX_TIME.
     */
    private int countdownTime = MAX_TIME;

    // endregion

    // region 事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // What 1 is the clock tick; what 2 carries a device reply as its obj.
            if (msg.what == 1) {
                // 刷新时间
                updateTime();
            }else if (msg.what == 2) {
                // A reply message without text is dropped instead of logging "null".
                if(msg.obj==null)
                    return;
                String revData=msg.obj.toString();
                // Received lines get a "< " prefix, matching the "> " on sent commands.
                AddLog("< " + revData);
            }
        }
    };

    /**
     * Sends a what-1 message and reposts itself every 1000 ms until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    // 指令应答方法
    CashCallListener ccL = new CashCallListener() {

        // Replies are not written to the view here; they go through the handler as messages so the
        // log update happens in handleMessage.
        @Override
        public void onCall(ComBean ComBean) {
            // Converts the raw received bytes to hex text with Public.ByteArrToHex and trims
            // surrounding whitespace before logging.
            String s = Public.ByteArrToHex(ComBean.bRec);
            s=s.trim();
            Log.i("PrintTest", "<< " + s);
            // The hex string rides in the message's obj, which the what-2 branch reads back.
            Message message = handler.obtainMessage(2,s);
            handler.sendMessage(message);
        }
    };

    /**
     * 刷新日期时间
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());// 显示最新的时间
        txtTime.setText(FuncUtils.getShortTime());

        // Pre-decrement: from 60 the first tick shows 59s, and the 60th tick without a button
        // press hits 0 and leaves.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * 初始化画面
     */
    public void initDlg() {
        // 返回
        btnReturn = findViewById(R.id.btn_Return);
        // 倒计时
        txtDownTime = findViewById(R.id.txt_downtime);
        // 日期
        txtDate = findViewById(R.id.txt_date);
        // 时间
        txtTime = findViewById(R.id.txt_time);

        // Return resets the countdown and leaves with the same steps as expiry.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        etLog = findViewById(R.id.et_log);
        btnStatus = findViewById(R.id.btn_status);
        btnEnable = findViewById(R.id.btn_enable);
        btnDisable = findViewById(R.id.btn_disable);
        btnReset = findViewById(R.id.btn_reset);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnReject = findViewById(R.id.btn_reject);
        btnHold = findViewById(R.id.btn_hold);

        // Every command button follows one pattern: reset the idle countdown, refuse when
        // CashHelper is not initialized, build the command, send it, then log the command and
        // whether the send succeeded.
        btnStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                // When initDll is false the device was never set up, so only a note is logged and
                // nothing is sent.
                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Status();
                // sendCmd returns a ResultMsg; any error type other than No_Error counts as
                // failure and is logged with its message.
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                // The "> " line is logged in both branches, so the log always shows what was
                // attempted.
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Enable uses the shared command pattern with CashControl.Enable.
        btnEnable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Enable();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Disable uses the shared command pattern with CashControl.Disable.
        btnDisable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Disable();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Reset uses the shared command pattern with CashControl.Reset.
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Reset();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Confirm uses the shared command pattern with CashControl.Confirm.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Confirm();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Reject uses the shared command pattern with CashControl.Reject.
        btnReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Reject();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });

        // Hold uses the shared command pattern with CashControl.Hold.
        btnHold.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;

                if (!CashHelper.getInstance().initDll) {
                    AddLog("The device is not initialized");
                    return;
                }

                String cmd = CashControl.Hold();
                CashControl.ResultMsg m = CashHelper.getInstance().sendCmd(cmd);
                if (m.getErrType() != CashControl.ErrorType.No_Error) {
                    AddLog("> " + cmd);
                    AddLog("command send fail["+m.getErrMsg()+"]");
                } else {
                    AddLog("> " + cmd);
                    AddLog("command send success");
                }
            }
        });
    }

    /**
     * Appends one line, "time: msg", by rewriting the whole text each time, then moves the cursor
     * to the end so the newest line stays in view.
     */
    public void AddLog(String msg) {
        etLog.setText(etLog.getText().toString()
                + FuncUtils.getNowTime() + ": "
                + msg + "\n");
        etLog.setSelection(etLog.getText().length());
    }

    // 点击触屏
    public void onClickKey(View view) {
        countdownTime = MAX_TIME;
    }
    // endregion

    // region 基础事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Sets the window flag that changes how this window interacts with the input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 设置画面
        setContentView(R.layout.activity_bg_cash);

        // 倒计时重置
        countdownTime = MAX_TIME;

        // 初始化画面
        initDlg();
    }

    // 开始
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // 更新时间
        handler.post(runnable);

        // Registers the reply listener while the screen is visible, so device replies are logged
        // here.
        CashHelper.getInstance().setCall(ccL);
    }

    // 停止
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog();
        // 关闭刷新
        handler.removeCallbacks(runnable);

        // Clears the listener so replies arriving after stop no longer post to this screen's
        // handler.
        CashHelper.getInstance().setCall(null);
    }

    //销毁时调用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    // 暂停
    @Override
    protected void onPause(){
        super.onPause();
        Log.i(TAG, "onPause");
    }

    // 恢复
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    // endregion
}
