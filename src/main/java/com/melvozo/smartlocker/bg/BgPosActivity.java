/*
 * Service screen for a card payment device: it shows a running log of the card module's messages
 * and offers a status check and two pay actions through CardHelper's singleton. Each pay button
 * calls CardHelper only when initDll is true; otherwise it logs a notice. While the screen is
 * visible, ccl is registered with CardHelper, and it turns each callback into a handler message
 * with code 1000 that the handler appends to the log. A one-second tick counts countdownTime down
 * from 60 and returns to BgMainActivity at zero; each click resets the count.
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

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.card.CardCallListener;
import com.melvozo.smartlocker.card.CardHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;

public class BgPosActivity extends BaseActivity {
    private String TAG = "BgPosActivity";
    private Context context = this;
    private EditText etLog = null;
    private Button btnStatus = null;
    private Button btn_payone = null;
    private Button btn_paytwo = null;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;

    /**
     * Created on the UI thread. Code 1 ticks the clock and code 1000 carries a card message in
     * obj; a message whose obj is null is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }else if(msg.what == 1000){
                if(msg.obj==null) {
                    return;
                }
                String sMsg = msg.obj.toString();
                AddLog("< " + sMsg);  //显示接收到的数据
            }
        }
    };

    /**
     * Reschedules itself every second from onStart until onStop removes it.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The callback text is not put into views directly; it is wrapped as message 1000 so that
     * AddLog runs on the handler's UI thread.
     */
    CardCallListener ccl = new CardCallListener() {//读卡交互回调
        @Override
        public void onCall(String msg) {
            Message message = handler.obtainMessage(1000,msg);     //封装为消息码1000的消息
            handler.sendMessage(message);       //把收到的消息报告给主线程，主线程显示消息
        }
    };

    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        // Shows 59 on the first tick after a reset and leaves at 0, so the screen stays open about
        // 60 s without a click.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        etLog = (EditText) findViewById(R.id.et_log);
        btnStatus = (Button) findViewById(R.id.btn_status);
        btn_payone = (Button) findViewById(R.id.btn_payout_1);
        btn_paytwo = (Button) findViewById(R.id.btn_payout_2);


        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // Resets the timer; a notice is logged only when the device is not initialized.
                if (CardHelper.getInstance().initDll == false) {
                    AddLog("The device is not initialized");
                }
            }
        });

        btn_payone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (CardHelper.getInstance().initDll == false) {
                    AddLog("The device is not initialized");
                    return;
                }

                CardHelper.getInstance().startPayOne();
            }
        });

        btn_paytwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (CardHelper.getInstance().initDll == false) {
                    AddLog("The device is not initialized");
                    return;
                }

                CardHelper.getInstance().startPayTwo();
            }
        });
    }

    /**
     * Appends one line of the form "time: text" to the existing log text, then moves the cursor to
     * the end so the newest line is in view.
     */
    public void AddLog(String log){
        etLog.setText(etLog.getText().toString()+FuncUtils.getNowTime()+": "
                +log+"\n");
        etLog.setSelection(etLog.getText().length());
    }

    /**
     * Resets the inactivity countdown for any view that is wired to this method.
     */
    public void onClickKey(View view) {
        countdownTime = MAX_TIME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_bg_pos);

        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // The tick starts first, then ccl is registered, so card messages that arrive while the
        // screen is visible reach the log.
        handler.post(runnable);

        /**加入串口监听器，来显示串口通讯过程*/
        CardHelper.getInstance().setCall(ccl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog(); //隐藏弹框
        handler.removeCallbacks(runnable);

        // Stops any pay in progress, then unregisters the listener by passing null.
        CardHelper.getInstance().stopPay();
        CardHelper.getInstance().setCall(null);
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
