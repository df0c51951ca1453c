/*
 * A kiosk screen offering two deposit options, each of which fills the shared DataMgr transaction
 * fields and moves to its own next screen. onCreate picks the layout, wires the views through
 * initDlg, hides options whose DataMgr flag is off and clears the current transaction fields. A
 * runnable posted to the handler sends message 1 every second, and updateTime uses it to refresh
 * the clock and count down from MAX_TIME. onStart starts that loop and onStop removes it; when the
 * count reaches zero the screen closes and returns to MainActivity.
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
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class DepositTmpTypeActivity extends BaseActivity {
    private String TAG = "DepositTmpTypeActivity";
    private Context context = DepositTmpTypeActivity.this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in seconds; every button click puts countdownTime back to this value.
     */
    private int MAX_TIME = 120;
    /**
     * Reset only in onCreate and in click handlers, so after onStop and onStart the countdown
     * resumes where it stopped instead of restarting.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView tvContextTitleTips = null;
    private int options = 0;
    private ImageButton btnType1 = null;
    private ImageButton btnType2 = null;
    private TextView tvTips1 = null;
    private TextView tvTips2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        {
            // every screen height currently uses the same layout
            int screenHeight = ScreenUtils.getHeight(this.getApplicationContext());
            if (screenHeight == 1024) {
                setContentView(R.layout.activity_tmp_deposit_type_800);
            } else if (screenHeight == 1280) {
                setContentView(R.layout.activity_tmp_deposit_type_800);
            } else {
                setContentView(R.layout.activity_tmp_deposit_type_800);
            }
        }

        {
            countdownTime = MAX_TIME;
            // initDlg has to run first because initLanguage writes into text views that initDlg
            // looks up; in the reverse order those fields would still be null.
            initDlg();
            initLanguage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        {
            // 启动更新时间线程
            handler.post(runnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        {
            // 关闭Progress Dlg
            FuncUtils.hideProgressDialog();
        }

        {
            // 停止更新时间线程
            handler.removeCallbacks(runnable);
        }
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
        Log.i(TAG, "dispatch:"+String.valueOf(event.getKeyCode()));
        // Returning false without calling super skips the activity's default key handling, so
        // Back, Enter and Escape cannot close or act on this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //返回键
            return false;  //直接返回，不执行父类方法
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { //enter键
            return false;  //直接返回，不执行父类方法
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) { //类似于返回键
            return false;  //直接返回，不执行父类方法
        }
        return super.dispatchKeyEvent(event);
    }

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_type_context_title_tips);
        tvTips1.setText(Language.deposit_type_tips1);
        tvTips2.setText(Language.deposit_type_tips2);
    }
  
    /**
     * Looks up the views, hides options turned off in DataMgr, clears the shared per-transaction
     * fields and attaches the click handlers.
     */
    public void initDlg() {
        btnReturn  = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // finish() comes before the jump so this screen is removed rather than left under
                // the next one; the same order is used on every exit below.
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);

        tvTips1 = (TextView) findViewById(R.id.tv_tips_1);
        btnType1 = (ImageButton) findViewById(R.id.btn_type_1);
      
        tvTips2 = (TextView) findViewById(R.id.tv_tips_2);
        btnType2 = (ImageButton) findViewById(R.id.btn_type_2);
        // Each option is hidden together with its caption; if both flags are off, only the return
        // button and the countdown remain.
        if (!DataMgr.EnableFuncKey) {
            btnType2.setVisibility(View.GONE);
            tvTips2.setVisibility(View.GONE);
        }
        if (!DataMgr.EnableFuncDesposit) {
            btnType1.setVisibility(View.GONE);
            tvTips1.setVisibility(View.GONE);
        }
      
        // init system data
        DataMgr.curIsBookStatus = false;
        // Clears data left by an earlier customer so later screens start from an empty
        // transaction; the option handlers below fill these fields again.
        DataMgr.curOrderNo = "";
        DataMgr.curTrackNo = "";
        DataMgr.curPickupCode = "";
        DataMgr.curCustomerMobile = "";
        DataMgr.curCustomerEmail = "";
        DataMgr.curBoxNo = 0;
        DataMgr.curBoardNo = 0;
        DataMgr.curLockerNo = 0;

        btnType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                // Sets up a new transaction for later screens: a new order code derived from
                // DataMgr.deviceNo, a new pickup PIN, and contact, booking, payment and amount
                // fields reset.
                DataMgr.curOperationType = 10;
                DataMgr.depositType = 0;
                DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                DataMgr.curTrackNo = "";
                DataMgr.curPickupCode = FuncUtils.getPinCode();
                DataMgr.curCustomerMobile = "";
                DataMgr.curCustomerEmail = "";
                DataMgr.curIsBookStatus = false;
                DataMgr.paymentType = 0;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;

                finish();

                // TO NEXT
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
            }
        });
        btnType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;

                // The button was already hidden when this flag was off at creation, so this branch
                // is reached only if the flag changes while the screen is open.
                if (!DataMgr.EnableFuncKey) {
                    // 提示: 系统禁用不可用此功能
                    String value = Language.prompt_function_disable;
                    FuncUtils.showLongNoticeDlg(context, value);
                } else {
                    // Same setup as the first option except for the operation type, and the next
                    // screen is DepositTmpReadICActivity.
                    DataMgr.curOperationType = 13;
                    DataMgr.depositType = 0;
                    DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                    DataMgr.curTrackNo = "";
                    DataMgr.curPickupCode = FuncUtils.getPinCode();
                    DataMgr.curCustomerMobile = "";
                    DataMgr.curCustomerEmail = "";
                    DataMgr.curIsBookStatus = false;
                    DataMgr.paymentType = 0;
                    DataMgr.preAmount = 0;
                    DataMgr.curAmount = 0;

                    finish();

                    // TO NEXT
                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpReadICActivity.class);
                }
            }
        });

        changeOptionsStatus();
    }
  
    public void changeOptionsStatus() {
    }
  
    /**
     * Runs once per handler tick and decrements before displaying: starting from 120, the first
     * value shown is 119, and the 120th tick reaches 0 and leaves for MainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage and updateTime run
     * on the UI thread and may touch views.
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
     * Message 1 drives updateTime; the postDelayed call keeps the loop going until removeCallbacks
     * in onStop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //将handler中的消息加入到消息队列中
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            //延迟1s
            handler.postDelayed(this, 1000);
        }
    };
}
