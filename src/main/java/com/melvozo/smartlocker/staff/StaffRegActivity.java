/*
 * Collects a staff member's registration details, checks them locally and submits them through
 * RestAPI.addEmployee, then reports the server's answer in a notice dialog. onCreate inflates the
 * layout and calls initDlg before initLanguage, because initLanguage writes to views that initDlg
 * looks up. A one-second runnable, started in onStart and removed in onStop, drives updateTime,
 * which refreshes the clock and counts countdownTime down to an automatic return to MainActivity.
 * The Login and Return buttons reset that countdown. The form data passes through the shared
 * DataMgr.employee: login builds it, and the listener replaces it with the server's reply.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerEmployee;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;

public class StaffRegActivity extends BaseActivity {
    private String TAG = "StaffRegActivity";
    private Context context = this;
    private EditText etId = null;
    private EditText etName = null;
    private EditText etPassword = null;
    private EditText etMobileEx = null;
    private EditText etMobile = null;
    private EditText etEmail = null;
    private EditText etCard = null;

    String id;
    String name;
    String password;
    String mobileEx;
    String mobile;
    String email;
    String card;

    private TextView tvId = null;
    private TextView tvName = null;
    private TextView tvPassword = null;
    private TextView tvMobile = null;
    private TextView tvEmail = null;
    private TextView tvCard = null;
    private Button btnLogin = null;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Idle timeout in seconds; countdownTime is set back to this on each button action, and the
     * screen closes once the count reaches zero.
     */
    private int MAX_TIME = 60;
    private int countdownTime = 60;
    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on that thread's looper, the one that owns the views; code 1, one countdown tick, is
     * the only code handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }
        }
    };

    /**
     * Sends one tick message and reposts itself 1000 ms later, so a single post from onStart keeps
     * it ticking once a second until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Decrements before displaying, so from 60 the first tick shows 59s; the tick that brings the
     * count to 0 closes this screen and opens MainActivity, about 60 seconds after the last reset.
     * onStart does not reset the count, so a screen shown again after onStop continues from where
     * it stopped.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            String strCnt = String.format("%d", countdownTime) + "s";
            txtDownTime.setText(strCnt);
        } else {
            StaffRegActivity.this.finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Must run after setContentView, since every lookup needs the inflated layout; the prefix
     * field is prefilled with +40, which login puts in front of the number.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        etId = (EditText) findViewById(R.id.et_id);
        etName = (EditText) findViewById(R.id.et_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        etMobileEx = (EditText) findViewById(R.id.et_mobile_ex);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etEmail = (EditText) findViewById(R.id.et_email);
        etCard = (EditText) findViewById(R.id.et_card);
        tvId = (TextView) findViewById(R.id.tv_id);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvCard = (TextView) findViewById(R.id.tv_card);
        btnLogin = (Button) findViewById(R.id.btn_Login);
        etMobileEx.setText("+40");

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Resets the countdown, then leaves for StaffLoginActivity rather than the main screen.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                StaffRegActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffLoginActivity.class);
            }
        });
    }

    /**
     * Reads every field with surrounding whitespace removed, so a field holding only spaces counts
     * as empty, and copies the values into a fresh DataMgr.employee.
     */
    public void login() {
        countdownTime = MAX_TIME;

        id = etId.getText().toString().trim();
        name = etName.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        mobileEx = etMobileEx.getText().toString().trim();
        mobile = etMobile.getText().toString().trim();
        email = etEmail.getText().toString().trim();
        card = etCard.getText().toString().trim();


        DataMgr.employee = new Employee();
        // Without a number the prefix is dropped, so the joined mobile is empty and fails the
        // empty check instead of sending only the prefix to isMobile; e.g. prefix +40 and an empty
        // number give an empty mobile.
        if (mobile.isEmpty()) {
            mobileEx = "";
        }

        DataMgr.employee.setUserId(id);
        DataMgr.employee.setName(name);
        DataMgr.employee.setPwd(password);
        // Stored as prefix plus number with no separator, e.g. +40 and 712345678 give
        // +40712345678, which is the string isMobile checks.
        DataMgr.employee.setMobile(mobileEx + mobile);
        DataMgr.employee.setEmail(email);
        DataMgr.employee.setCardId(card);

        // Checks run in field order and stop at the first failure: that field shakes,
        // DataMgr.employee is reset to a blank Employee and a notice names the problem, so the
        // form data stays in DataMgr.employee only when every check passes.
        if (DataMgr.employee.getUserId().isEmpty()) {
            FuncUtils.animShake(context, etId);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "ID is empty");
        } else if (DataMgr.employee.getName().isEmpty()) {
            FuncUtils.animShake(context, etName);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Name is empty");
        } else if (DataMgr.employee.getPwd().isEmpty()) {
            FuncUtils.animShake(context, etPassword);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Password is empty");
        } else if (DataMgr.employee.getMobile().isEmpty()) {
            FuncUtils.animShake(context, etMobile);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Mobile is empty");
        } else if (!FuncUtils.isMobile(DataMgr.employee.getMobile())) {
            FuncUtils.animShake(context, etMobile);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Invalid Mobile");
        } else if (DataMgr.employee.getEmail().isEmpty()) {
            FuncUtils.animShake(context, etEmail);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Email is empty");
        } else if (!FuncUtils.isEmail(DataMgr.employee.getEmail())) {
            FuncUtils.animShake(context, etEmail);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Invalid Email");
        } else if (DataMgr.employee.getCardId().isEmpty()) {
            FuncUtils.animShake(context, etCard);
            DataMgr.employee = new Employee();
            FuncUtils.showLongNoticeDlg(context, "Card is empty");
        } else {
            // The progress dialog stays up until onComplete or onStop hides it; 53 is the request
            // code onComplete compares against to recognise this reply.
            FuncUtils.showProgressDialog(context);
            RestAPI.addEmployee(53, listener);
        }
    }

    /**
     * Labels come from Language fields and need initDlg to have found the views first.
     */
    public void initLanguage() {
        tvId.setText(Language.bg_delivery_reg_txt_id);
        tvName.setText(Language.bg_delivery_reg_txt_name);
        tvPassword.setText(Language.bg_delivery_reg_txt_password);
        tvMobile.setText(Language.bg_delivery_reg_txt_mobile);
        tvEmail.setText(Language.bg_delivery_reg_txt_email);
        tvCard.setText(Language.bg_delivery_reg_txt_card);
        btnLogin.setText(Language.bg_delivery_reg_btn_login);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Every height branch loads activity_staff_reg_800, so the height check does not change
        // the layout.
        int nHeight = ScreenUtils.getHeight(getApplicationContext());
        if (nHeight == 1024) {
            setContentView(R.layout.activity_staff_reg_800);
        } else if (nHeight == 1280) {
            setContentView(R.layout.activity_staff_reg_800);
        } else {
            setContentView(R.layout.activity_staff_reg_800);
        }
        this.countdownTime = this.MAX_TIME;
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The first tick runs straight away rather than after one second.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Hides any progress dialog left by a pending request and stops the ticks, so no countdown
        // runs while the screen is not visible.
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

    /**
     * Receives the addEmployee result; the progress dialog is hidden before any branch runs, and
     * only replies with request code 53 are handled.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int nProgress) {
            Log.i("1", "" + nProgress);
        }

        @Override
        public void onComplete(int nCode, HttpResult httpResult) {
            Log.i(TAG, "" + httpResult.toString());

            FuncUtils.hideProgressDialog();

            if (nCode == 53) {
                // A non-zero transport code means the call failed; with code zero, getValue holds
                // the JSON body, which is parsed into ServerEmployee.
                if (httpResult.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else {
                    Gson gson = new Gson();
                    try {
                        ServerEmployee serverEmployee = gson.fromJson(httpResult.getValue(), ServerEmployee.class);
                        if (serverEmployee == null ) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }
                        // A non-zero code inside the body is a refusal from the server, and its
                        // msg is shown unchanged.
                        if(serverEmployee.getCode() != 0)
                        {
                            FuncUtils.showLongNoticeDlg(context, serverEmployee.getMsg());
                            return;
                        }

                        // From here DataMgr.employee holds the server's record in place of the
                        // form data; an empty user id in that record is reported as a failed
                        // registration, anything else as success.
                        DataMgr.employee = serverEmployee.getValue();
                        if(DataMgr.employee==null)
                        {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        if( DataMgr.employee.getUserId().isEmpty())
                        {
                            FuncUtils.showLongNoticeDlg(context, "Registration failed");
                        }
                        else
                        {
                            FuncUtils.showLongNoticeDlg(context, "Registration is successful, contact the administrator to open the permissions!");
                        }
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            }
        }
    };

}
