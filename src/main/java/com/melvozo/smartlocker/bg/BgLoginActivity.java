/*
 * Admin login screen: the password typed through the on-screen keypad is checked against
 * DataMgr.adminPw and then FuncUtils.getSuperPW(), and a match opens BgMainActivity, with
 * DataMgr.isSuperPw recording whether the super password was used. A runnable posted in onStart
 * and removed in onStop ticks once a second through the handler into updateTime. That refreshes
 * date and time and counts down an idle timer that keypad input, login attempts and the return
 * button reset. When the timer runs out the screen returns to MainActivity, unless the device
 * number still equals the fixed default checked in updateTime. Ten quick taps on the clock icon
 * with a valid password entered exit the app.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.AppContext;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BgLoginActivity extends BaseActivity {

    private String TAG = "BgLoginActivity";

    /**
     * Refers to this activity and is passed as the Context to FuncUtils and ActionUtils, including
     * from the inner listeners.
     */
    private Context context = this;

    private String mobile;
    private String password;
    private EditText etPassword = null;
    private Button btnLogin = null;

    private ImageButton btnReturn = null;
    private ImageButton btnClockIcon = null;

    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvNotice = null;

    /**
     * Idle timeout in seconds; each tick takes one off countdownTime, and every user action below
     * sets it back to this value.
     */
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;


    private TextView txtTipsPassword = null;
    private TextView txtSubTitle = null;


    /**
     * Built without a Looper argument, so it uses the looper of the thread creating the activity,
     * the main thread here; message code 1 is the only one it acts on.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                updateTime();
            }
        }
    };

    /**
     * Each run queues message 1 and reschedules itself one second later, so the loop continues
     * until onStop removes it; a second post without a removal would start a parallel chain
     * ticking twice per second.
     */
    Runnable runnable = new Runnable()
    {
        public void run() {

            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);

            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Pre-decrements, so from 60 the first tick shows 59s; when the value is 1 the decrement gives
     * 0 and the else branch runs without ever showing 0s.
     */
    public void updateTime()
    {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        //倒计时
        if(--countdownTime > 0)
        {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else
        {
            // An unconfigured device never leaves this screen by timeout; the count restarts at 60
            // and the activation notice repeats every 60 seconds.
            if (DataMgr.deviceNo.equals("MelvoZo")) {
                countdownTime = MAX_TIME;
                FuncUtils.showLongNoticeDlg(context, "Please activate the software first");
            } else {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        }
    }

    public void initLanguage()
    {
        txtSubTitle.setText(Language.bg_login_sub_title);
        txtTipsPassword.setText(Language.bg_login_tips_password);
        btnLogin.setText(Language.bg_login_btn_login);
    }

    /**
     * Must run after setContentView because every findViewById reads the inflated layout;
     * initLanguage is called last since it needs txtSubTitle, txtTipsPassword and btnLogin already
     * looked up.
     */
    public void initDlg()
    {
        btnClockIcon = findViewById(R.id.btn_Clock_Icon);
        // The listener reads etPassword only at touch time, so assigning that field further down
        // in initDlg still works.
        btnClockIcon.setOnTouchListener(new View.OnTouchListener() {
            private int clickCount = 0;
            private long lastClickTime = 0;
            private static final int REQUIRED_CLICKS = 10;
            private static final long CLICK_TIMEOUT = 1000;
            private Toast activeToast;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();

                    // Example: presses at 0, 900 and 2000 ms give counts 1, 2, then 1 again,
                    // because the 1100 ms gap exceeds the timeout.
                    if (currentTime - lastClickTime > CLICK_TIMEOUT) {
                        clickCount = 0;
                    }

                    clickCount++;
                    lastClickTime = currentTime;

                    // From the 7th press the toast shows 3, then 2, then 1; at 10 or more nothing
                    // is shown here.
                    int remainingClicks = REQUIRED_CLICKS - clickCount;

                    // Show remaining steps only when <= 3 remaining
                    if (remainingClicks <= 3 && remainingClicks > 0) {
                        // Cancelling the earlier toast keeps successive step messages from queuing
                        // behind each other.
                        if (activeToast != null) {
                            activeToast.cancel();
                        }
                        activeToast = Toast.makeText(
                                BgLoginActivity.this,
                                "You are " + remainingClicks + " steps away",
                                Toast.LENGTH_SHORT
                        );
                        activeToast.show();
                    }

                    // The field is read on every press, so the password can be typed before or
                    // during the taps; an empty field never matches.
                    String enteredPw = etPassword.getText().toString().trim();
                    if (clickCount >= REQUIRED_CLICKS && !enteredPw.isEmpty()
                            && (enteredPw.equals(DataMgr.adminPw) || enteredPw.equals(FuncUtils.getSuperPW()))) {
                        // Cancel any existing toast
                        if (activeToast != null) {
                            activeToast.cancel();
                        }

                        // Show exit message
                        Toast.makeText(
                                BgLoginActivity.this,
                                "The app will close now...",
                                Toast.LENGTH_SHORT
                        ).show();

                        FuncUtils.showLongNoticeDlg(context, "The app will close now...");

                        // Delay the actual exit to allow toast to be seen
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            FuncUtils.showNavigation();
                            AppContext.instance.appExit();
                        }, 800); // Small delay so user can read the message
                    }
                }
                // Consuming every touch event also keeps the icon's default click handling from
                // running.
                return true; // Consume the event for ACTION_DOWN and also ACTION_UP etc.
            }

        });

        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);

        txtTipsPassword = (TextView) findViewById(R.id.txt_tips_password);

        etPassword = (EditText) findViewById(R.id.et_password);

        btnLogin = (Button) findViewById(R.id.btn_Login);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);

        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        tvNotice = (TextView) findViewById(R.id.tv_notice);
        // Shown only after a failed attempt; login hides it again at the start of each attempt.
        tvNotice.setVisibility(View.INVISIBLE);

        //启动 点击登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        //长按删除键
        Button longPressBtn = (Button) findViewById(R.id.key_delete);
        // Resets the idle count and lets FuncUtils.onLongClickKey act on the password field, the
        // only entry in the list.
        longPressBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button btn = (Button) v;
                List<EditText> etList = new ArrayList<EditText>();
                etList.add(etPassword);
                FuncUtils.onLongClickKey(context, v, etList);
                return true;
            }
        });

        initLanguage();

        // A hardware failure takes precedence: the unconfigured-device notice appears only when
        // initialization completed.
        if (!DataMgr.isInitComplete) {
            FuncUtils.showLongNoticeDlg(context, "Failed to initialize the hardware, please log in to the background to reconfigure the hardware or contact the administrator");
        } else {
            if (DataMgr.deviceNo.equals("MelvoZo")) {
                FuncUtils.showLongNoticeDlg(context, "The device is not configured, please log in to the background or contact the administrator");
            }
        }
    }

    /**
     * Clears DataMgr.isSuperPw before checking so a flag left by an earlier super login cannot
     * carry into an admin login; BgMainActivity reads it to decide whether the system button
     * shows.
     */
    public void login()
    {
        tvNotice.setVisibility(View.INVISIBLE);
        countdownTime = MAX_TIME;
        password = etPassword.getText().toString().trim();

        // Empty or whitespace-only input shows the notice without comparing against either
        // password.
        if(password.isEmpty()){
            //密码不能为空
            tvNotice.setVisibility(View.VISIBLE);
            return;
        }

        DataMgr.isSuperPw = false;

        // If both passwords were equal, this branch wins and isSuperPw stays false.
        if (password.equals(DataMgr.adminPw))
        {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
        else if (password.equals(FuncUtils.getSuperPW()))
        {
            DataMgr.isSuperPw = true;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
        else
        {
            //密码不正确
            tvNotice.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Takes the pressed key as a View; the confirm key runs login and any other key is handed to
     * FuncUtils.onClickKey with the password field as target.
     */
    public void onClickKey(View v)
    {
        countdownTime = MAX_TIME;
        //当前点击的button
        Button btn = (Button) v;
        if(btn.getId() == R.id.key_confirm) {
            login();
        }
        else {
            List<EditText> etList = new ArrayList<EditText>();
            etList.add(etPassword);
            FuncUtils.onClickKey(context, v, etList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // FLAG_ALT_FOCUSABLE_IM keeps the system soft keyboard from interacting with this window,
        // so text arrives through the layout's own key buttons.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int h  = ScreenUtils.getHeight(getApplicationContext());
        if(h == 1024)
        {
            setContentView(R.layout.activity_bg_login);
        }
        else if(h == 1280)
        {
            setContentView(R.layout.activity_bg_login);
        }
        else
        {
            setContentView(R.layout.activity_bg_login);
        }

        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Posting here and removing in onStop pairs each start with one removal, so the countdown
        // only runs while the screen is visible.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Closes any progress dialog FuncUtils left open so it does not outlive this screen.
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


}
