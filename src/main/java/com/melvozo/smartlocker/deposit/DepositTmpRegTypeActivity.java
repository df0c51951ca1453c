/*
 * Presents up to five deposit registration options and, once one is chosen, stores its number (1
 * to 5) in DataMgr.depositType and opens that option's registration screen. Each option's button
 * and tip are shown only when its DataMgr enable flag is set. onCreate loads the layout and then
 * calls initDlg, which finds the views, shows the enabled options and counts them into
 * DataMgr.depositOptionsEnabled; if exactly one is enabled, it jumps to that option at once.
 * initLanguage then fills in the texts. A Runnable posted in onStart ticks once a second through
 * the Handler into updateTime, which refreshes the clock and counts down to a return to
 * MainActivity; onStop cancels it.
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

public class DepositTmpRegTypeActivity extends BaseActivity {
    private String TAG = "DepositTmpRegTypeActivity";
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in timer ticks. The return button, each option handler and onCreate reset
     * countdownTime to this value, so any such action restarts the full wait.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    /**
     * Number of the last chosen option, from 1 to 5, copied into DataMgr.depositType; it stays 0
     * until an option passes its enable check.
     */
    private int options = 0;
    private ImageButton btnType1=null;
    private ImageButton btnType2=null;
    private ImageButton btnType3=null;
    private ImageButton btnType4=null;
    private ImageButton btnType5=null;
    private TextView tvTips1 = null;
    private TextView tvTips2 = null;
    private TextView tvTips3 = null;
    private TextView tvTips4 = null;
    private TextView tvTips5 = null;

    /**
     * Created on the activity's main thread, so messages run there and updateTime may touch views;
     * only what == 1 does anything, and other codes are ignored.
     */
    private Handler handler = new Handler() {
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
     * Sends one tick message and then reposts itself after 1000 ms, so ticks continue until onStop
     * removes the runnable from the handler.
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
     * The decrement comes before the display. The tick posted in onStart shows 119s, and the 120th
     * tick, about 119 seconds later, reaches 0 and leaves for MainActivity instead of showing 0s.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(this.context, MainActivity.class);
        }
    }

    /**
     * Uses views that initDlg looks up, so it must run after initDlg or these fields are still
     * null.
     */
    public void initLanguage(){
		tvContextTitleTips.setText(Language.deposit_reg_type_context_title_tips);
		tvTips1.setText(Language.deposit_reg_type_tips1);
		tvTips2.setText(Language.deposit_reg_type_tips2);
		tvTips3.setText(Language.deposit_reg_type_tips3);
		tvTips4.setText(Language.deposit_reg_type_tips4);
		tvTips5.setText(Language.deposit_reg_type_tips5);
	}

    public void initDlg() {
        btnReturn = (ImageButton) this.findViewById(R.id.btn_Return);
        txtDownTime = (TextView) this.findViewById(R.id.txt_downtime);
        txtDate = (TextView) this.findViewById(R.id.txt_date);
        txtTime = (TextView) this.findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown reset here has no visible effect, because the screen is finished
                // right after.
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        tvContextTitleTips = (TextView) this.findViewById(R.id.tv_context_title_tips);
        btnType1 = (ImageButton) this.findViewById(R.id.btn_type_1);
        btnType2 = (ImageButton) this.findViewById(R.id.btn_type_2);
        btnType3 = (ImageButton) this.findViewById(R.id.btn_type_3);
        btnType4 = (ImageButton) this.findViewById(R.id.btn_type_4);
        btnType5 = (ImageButton) this.findViewById(R.id.btn_type_5);
        tvTips1 = (TextView) this.findViewById(R.id.tv_tips_1);
        tvTips2 = (TextView) this.findViewById(R.id.tv_tips_2);
        tvTips3 = (TextView) this.findViewById(R.id.tv_tips_3);
        tvTips4 = (TextView) this.findViewById(R.id.tv_tips_4);
        tvTips5 = (TextView) this.findViewById(R.id.tv_tips_5);

        // Hides every option first so that only the flags below decide what is visible, whatever
        // the layout's default visibility is.
        btnType1.setVisibility(View.GONE);
        btnType2.setVisibility(View.GONE);
        btnType3.setVisibility(View.GONE);
        btnType4.setVisibility(View.GONE);
        btnType5.setVisibility(View.GONE);
        tvTips1.setVisibility(View.GONE);
        tvTips2.setVisibility(View.GONE);
        tvTips3.setVisibility(View.GONE);
        tvTips4.setVisibility(View.GONE);
        tvTips5.setVisibility(View.GONE);

        // The count is a shared DataMgr field, so it is zeroed before counting; otherwise each
        // visit would add to the previous total.
        DataMgr.depositOptionsEnabled = 0;
        if (DataMgr.EnableDepositPassword) {
            btnType1.setVisibility(View.VISIBLE);
            tvTips1.setVisibility(View.VISIBLE);
            DataMgr.depositOptionsEnabled++;
        }
        if (DataMgr.EnableDepositIC) {
            btnType2.setVisibility(View.VISIBLE);
            tvTips2.setVisibility(View.VISIBLE);
            DataMgr.depositOptionsEnabled++;
        }
        if (DataMgr.EnableDepositFinger) {
            btnType3.setVisibility(View.VISIBLE);
            tvTips3.setVisibility(View.VISIBLE);
            DataMgr.depositOptionsEnabled++;
        }
        if (DataMgr.EnableDepositScan) {
            btnType4.setVisibility(View.VISIBLE);
            tvTips4.setVisibility(View.VISIBLE);
            DataMgr.depositOptionsEnabled++;
        }
        // Pickup-code deposit is offered only while onlineRun is also true.
        if (DataMgr.EnableDepositPickupCode && DataMgr.onlineRun) {
            btnType5.setVisibility(View.VISIBLE);
            tvTips5.setVisibility(View.VISIBLE);
            DataMgr.depositOptionsEnabled++;
        }
        // With a single enabled option the user is sent straight on. The else-if chain tests the
        // same conditions, in the same order, as the visibility checks above, so it picks the one
        // option that was shown. For example, if only EnableDepositScan is set, the count is 1 and
        // btnType4() opens the code screen. With zero options nothing is shown, and the screen
        // waits for the return button or the timeout.
        if (DataMgr.depositOptionsEnabled==1){
            if (DataMgr.EnableDepositPassword) {
                btnType1();
            }
            else if (DataMgr.EnableDepositIC) {
                btnType2();
            }
            else if (DataMgr.EnableDepositFinger) {
                btnType3();
            }
            else if (DataMgr.EnableDepositScan) {
                btnType4();
            }
            else if (DataMgr.EnableDepositPickupCode && DataMgr.onlineRun) {
                btnType5();
            }
        }

        // Listeners are attached after the possible auto-jump; they only matter when two or more
        // options remain on screen.
        btnType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType1();
            }
        });
        btnType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType2();
            }
        });
        btnType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType3();
            }
        });
        btnType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType4();
            }
        });
        btnType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType5();
            }
        });

        changeOptionsStatus();
    }

    /**
     * Each option handler checks its flag again. If the flag is clear, it shows a notice and stays
     * on this screen without changing options or depositType.
     */
    private void btnType1(){
        countdownTime = MAX_TIME;
        if (!DataMgr.EnableDepositPassword) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
            return;
        }
        options = 1;
        changeOptionsStatus();
        DataMgr.depositType = options;
        // Clears any password left from an earlier deposit so the password screen starts with an
        // empty value.
        DataMgr.deposit_reg_password = "";
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegPWActivity.class);
    }
    private void btnType2(){
        countdownTime = MAX_TIME;
        if (!DataMgr.EnableDepositIC) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
            return;
        }
        options = 2;
        changeOptionsStatus();
        DataMgr.depositType = options;
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegICActivity.class);
    }
    private void btnType3(){
        countdownTime = MAX_TIME;
        if (!DataMgr.EnableDepositFinger) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
            return;
        }
        options = 3;
        changeOptionsStatus();
        DataMgr.depositType = options;
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegFingerActivity.class);
    }
    private void btnType4(){
        countdownTime = MAX_TIME;
        if (!DataMgr.EnableDepositScan) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
            return;
        }
        options = 4;
        changeOptionsStatus();
        DataMgr.depositType = options;
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegCodeActivity.class);

    }
    /**
     * Unlike the visibility and auto-jump checks, this handler tests only EnableDepositPickupCode,
     * not onlineRun, and it resets the countdown only after that check passes.
     */
    private void btnType5(){
        if (!DataMgr.EnableDepositPickupCode) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
            return;
        }
        countdownTime = MAX_TIME;
        options = 5;
        changeOptionsStatus();
        DataMgr.depositType = options;
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // With the window still focusable, FLAG_ALT_FOCUSABLE_IM makes it behave as a window that
        // does not need to interact with the soft input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // All three branches load the same layout, so the screen height does not change what is
        // shown.
        int screenheitht = ScreenUtils.getHeight(getApplicationContext());
        if (screenheitht == 1024)
            this.setContentView(R.layout.activity_tmp_deposit_reg_type_800);
        else if (screenheitht == 1280)
            this.setContentView(R.layout.activity_tmp_deposit_reg_type_800);
        else
            this.setContentView(R.layout.activity_tmp_deposit_reg_type_800);

        countdownTime = MAX_TIME;

        // initDlg may already finish this activity and start the next screen when exactly one
        // option is enabled; initLanguage still runs afterwards on the views it found.
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Posting without a delay makes the first tick run as soon as the message queue reaches
        // it. Because it is paired with removeCallbacks in onStop, the countdown runs only while
        // the screen is visible and restarts on every return to onStart.
        handler.post(runnable); // Timer
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Dismisses any progress dialog that FuncUtils may still be showing when the screen goes
        // away.
        FuncUtils.hideProgressDialog();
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
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        // Back, Enter and Escape are answered with false without reaching super, so views and the
        // default back handling never see them. The screen can be left only through the buttons or
        // the timeout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void changeOptionsStatus() {

    }
}
