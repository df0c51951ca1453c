/*
 * Admin screen for changing the administrator password through two fields filled by an on-screen
 * keypad. save checks that both entries are present and equal, writes the value under ADMINPW in
 * the INI file and updates DataMgr.adminPw in memory. Keypad presses and long presses on the
 * delete key go to FuncUtils along with both fields, and the confirm key calls save. A
 * once-a-second Handler tick, started in onStart and stopped in onStop, updates the clock and
 * counts down a 60-second idle timer, which on expiry closes the screen and opens BgMainActivity.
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
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BgPasswordActivity extends BaseActivity {
    private String TAG = "BgPasswordActivity";
    private Context context = this;

    private EditText etNewPassword1 = null;
    private EditText etNewPassword2 = null;
    private Button btnSave = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Sixty one-second ticks, so one minute of inactivity before the screen closes; user actions
     * reset countdownTime to this.
     */
    private int MAX_TIME = 60;

    private int countdownTime = 60;

    private TextView txtSubTitle = null;
    private TextView txtNewPassword1 = null;
    private TextView txtNewPassword2 = null;

    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        // Unlike the order screen, the value is shown before the check, so counting from 60 shows
        // "59s" down to "0s" and leaves on the tick that shows 0.
        countdownTime--;
        txtDownTime.setText(String.format("%d", countdownTime) + "s");
        if (countdownTime <= 0) {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    public void initLanguage(){
        txtSubTitle.setText(Language.bg_password_sub_title);
        txtNewPassword1.setText(Language.bg_password_txt_new_password1);
        txtNewPassword2.setText(Language.bg_password_txt_new_password2);

        btnSave.setText(Language.bg_password_btn_save);
    }

    public void initDlg() {

        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);
        txtNewPassword1 = (TextView) findViewById(R.id.txt_new_password_1);
        txtNewPassword2 = (TextView) findViewById(R.id.txt_new_password_2);
        etNewPassword1 = (EditText) findViewById(R.id.et_new_password_1);
        etNewPassword2 = (EditText) findViewById(R.id.et_new_password_2);

        btnSave = (Button) findViewById(R.id.btn_save);

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        Button btnDelete = (Button) findViewById(R.id.key_delete);
        // Long press on the delete key is handed to FuncUtils with both fields; returning true
        // consumes the press so no ordinary click follows.
        btnDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button btn = (Button) v;
                List<EditText> etList = new ArrayList<EditText>();
                etList.add(etNewPassword1);
                etList.add(etNewPassword2);
                FuncUtils.onLongClickKey(context, v, etList);
                return true; // 表示事件处理完毕
            }
        });

        initLanguage();
    }

    /**
     * Checks run in order and stop at the first failure: empty new password, empty confirmation,
     * then mismatch. Both entries are trimmed, so "1234 " and "1234" match as "1234".
     */
    public void save(){
        countdownTime = MAX_TIME;
        String password1 = etNewPassword1.getText().toString().trim();
        String password2 = etNewPassword2.getText().toString().trim();

        if (password1.isEmpty()) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_new_password_no_exitst);
            return;
        }
        if (password2.isEmpty()) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_confirm_password_no_exitst);
            return;
        }

        if (!password1.equals(password2)) {
            FuncUtils.showLongNoticeDlg(context, Language.prompt_new_confirm_must_be_same);
            return;
        }

        // The INI value is written and then saved to disk before the in-memory copy changes, so
        // the password in use for this session matches the stored one; the screen stays open
        // afterwards.
        IniFileHelper.setValue("ADMINPW", password1);
        IniFileHelper.saveIniPara();

        DataMgr.adminPw = password1;
        FuncUtils.showLongNoticeDlg(context, Language.prompt_operation_completed);
    }

    /**
     * The confirm key saves instead of editing; any other key is passed to FuncUtils.onClickKey
     * along with both fields.
     */
    public void onClickKey(View v) {
        countdownTime = MAX_TIME;
        Button btn = (Button) v;
        if (btn.getId() == R.id.key_confirm) {
            save();
            return;
        }

        List<EditText> etList = new ArrayList<EditText>();
        etList.add(etNewPassword1);
        etList.add(etNewPassword2);
        FuncUtils.onClickKey(context, v, etList);
    }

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
     * onStart posts this and onStop removes it, so the countdown only advances while the screen is
     * visible.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);          //每次执行runnable中的代码后都delay 1000ms，一直重复，这样就实现了每隔1000ms执行一次。
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ScreenUtils.getHeight(getApplicationContext());
        setContentView(R.layout.activity_bg_password);

        countdownTime = MAX_TIME;

        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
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
