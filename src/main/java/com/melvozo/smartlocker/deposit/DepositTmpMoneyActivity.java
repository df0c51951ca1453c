/*
 * Runs the kiosk screen where a user enters a money amount, either with on-screen keys or a
 * scanner, and then moves on to box selection. onCreate picks a layout by screen height, binds the
 * views and pre-fills the amount field. Between onStart and onStop, a self-reposting runnable
 * sends message 1 each second, which drives updateTime. Key input and the buttons reset the
 * countdown to MAX_TIME. Confirming validates the text, stores it with two decimals in
 * DataMgr.curOutstandingPickupMoney and opens DepositTmpSelectBoxActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositTmpMoneyActivity extends BaseActivity {
    private String TAG = "DepositTmpMoneyActivity";
    private Context context = this;
    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;

    /**
     * Idle timeout in seconds; countdownTime is reset to this value on key presses and button
     * clicks.
     */
    private int MAX_TIME = 120;
    private int countdownTime = 120;

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvTips1 = null;
    private EditText etTrack = null;

    private Button btnConfirm = null;

    /**
     * Runs once per tick and decrements before it checks. Starting from 120, the label first shows
     * "119s". After 120 ticks with no input the count reaches 0, so the screen closes and returns
     * to MainActivity.
     */
    public void updateTime(){
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime>0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Built while the activity is constructed on the UI thread, so updateTime runs where it may
     * touch views. Messages other than 1 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }
        }
    };

    /**
     * Each run queues one tick and reschedules itself 1000 ms later. It keeps going until onStop
     * removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_money_context_title_tips);
        tvTips1.setText(Language.deposit_money_tips1);
        btnConfirm.setText(Language.deposit_money_confirm);
    }

    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        // Routing depends on DataMgr.curOperationType. Only type 0 with curIsBookStatus false goes
        // back to StaffSelectExActivity; every other case returns to MainActivity.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if (DataMgr.curOperationType == 1) {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                } else if (DataMgr.curOperationType == 0) {
                    if( DataMgr.curIsBookStatus ) {
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                    } else {
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                    }
                } else if (DataMgr.curOperationType == 10) {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                } else {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView)findViewById(R.id.tv_context_title_tips);
        tvTips1 = (TextView)findViewById(R.id.tv_tips);

        etTrack = (EditText) findViewById(R.id.et_track);
        // The field starts at "0.00", selected whole, so the first key press replaces it.
        etTrack.setText("0.00");
        etTrack.requestFocus();
        etTrack.setSelection(0, etTrack.getText().length());

        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                nextPageProcess();
            }
        });

        changeOptionsStatus();
    }

    public void changeOptionsStatus() {
    }

    /**
     * The key_confirm key is a no-op here. Any other key is handed to FuncUtils.onClickKey with
     * etTrack as its only target field. The cast assumes only Buttons call this handler.
     */
    public void onClickKey(View v) {
        countdownTime = MAX_TIME;
        Button button = (Button) v;
        int IdButton = button.getId();

        if (IdButton == R.id.key_confirm) {

        } else {
            List<EditText> etArr = new ArrayList<>();
            etArr.add(etTrack);
            FuncUtils.onClickKey(context, v, etArr);
        }
    }

    /**
     * Replaces the whole field with the scanned value and puts the cursor at the end. Unlike key
     * input, a scan does not reset the countdown.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String value) {
            Log.i(TAG, "Scan:" + value);
            etTrack.setText("");
            etTrack.setText(value);
            etTrack.setSelection(etTrack.getText().length());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Keep the soft keyboard away; input comes from the on-screen keys
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A height of 1024 or less, such as 800, gets the 800 layout; a height of 1280 gets the
        // 1280 layout. Both must define the same view ids.
        int nDisplayHeight = ScreenUtils.getHeight(getApplicationContext());
        if (nDisplayHeight <= 1024) {
            setContentView(R.layout.activity_tmp_deposit_money_800);
        } else {
            setContentView(R.layout.activity_tmp_deposit_money_1280);
        }

        countdownTime = MAX_TIME;

        initDlg();
        // Looked up after setContentView, because the key belongs to the chosen layout. A long
        // press on delete goes to FuncUtils.onLongClickKey for etTrack.
        final Button btnDelKey = (Button) findViewById(R.id.key_delete);

        btnDelKey.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button button = (Button) v;
                List<EditText> etArr = new ArrayList<>();
                etArr.add(etTrack);
                FuncUtils.onLongClickKey(context, v, etArr);
                return true;
            }
        });
        // Must follow initDlg, since it writes into views that initDlg binds.
        initLanguage();
    }

    /**
     * Runs three checks, and each failure shows the same notice and leaves the screen open: empty
     * text, text FuncUtils.isDoubleOrFloat rejects, and text Double.parseDouble rejects.
     */
    public void nextPageProcess() {
        String strMoney = etTrack.getText().toString();

        if( strMoney.isEmpty()){
            FuncUtils.showLongNoticeDlg(context,"Please enter a valid amount ");
            return;
        }

        if( !FuncUtils.isDoubleOrFloat(strMoney) ){
            FuncUtils.showLongNoticeDlg(context,"Please enter a valid amount ");
            return;
        }

        double fMoney = -0.1;
        try{
            fMoney = Double.parseDouble(strMoney);
        } catch(Exception ex){
            FuncUtils.showLongNoticeDlg(context,"Please enter a valid amount ");
            return;
        }

        // Normalises the amount to two decimals, so "5" becomes "5.00" and "3.456" becomes "3.46".
        // The field is updated to match before the value is stored for the next screen.
        strMoney = String.format("%.2f",fMoney);
        etTrack.setText(strMoney);
        etTrack.setSelection(etTrack.getText().length());

        DataMgr.curOutstandingPickupMoney = strMoney;

        // Closes this screen before jumping, so it does not stay on the back stack.
        this.finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The first tick runs at once, so the label starts at MAX_TIME minus one.
        handler.post(runnable);

        inputHelper.StartScan(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Stops the scanner and the timer while the screen is hidden, so a stopped screen cannot
        // time out and jump.
        inputHelper.StopScan();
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

        // Back, Enter and Escape return false without reaching super, so the activity takes no
        // action for them; for example, Back does not close the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        // Only key-down events reset the countdown and feed the key code to inputHelper; key-up
        // events skip both steps. Both still reach the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            countdownTime = MAX_TIME;
            inputHelper.inputKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }
}
