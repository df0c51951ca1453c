/*
 * Collects a deposit receiver's parcel number, mobile prefix and number, and email, then moves the
 * deposit flow to box selection or the money screen. Values can come from the on-screen keypad,
 * from hardware key codes passed to InputUtils, or from a scan. The results are stored in DataMgr
 * static fields. A Handler ticks once per second to refresh the date and time and count down from
 * 120; at zero it returns to MainActivity, and key presses and button taps reset the count.
 * onStart starts the ticker and scanner and onStop stops both; initDlg must run before
 * initLanguage, which uses the views it looks up.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Receiver;
import com.melvozo.smartlocker.staff.StaffSelectCustomerActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.EditTextUtils;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.InputUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DepositTmpReceiverActivity extends BaseActivity {

    private String TAG = "DepositTmpReceiverActivity";

    /**
     * Passed to FuncUtils and ActionUtils as the context for key handling and navigation.
     */
    private Context context = this;

    /**
     * Gets every key-down code from dispatchKeyEvent and is given scanListener in onStart, which
     * it later calls with scanned values.
     */
    private InputUtils inputHelper = new InputUtils();

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;

    /**
     * Idle timeout in ticks of the runnable below; countdownTime is set back to this by every key,
     * button and back action.
     */
    private int MAX_TIME = 120;
    private int countdownTime = MAX_TIME;

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;

    private TextView tvTips0 = null;
    private TextView tvTips1 = null;
    private TextView tvTips2 = null;

    /**
     * The parcel (order) number field; its text becomes DataMgr.curTrackNo unless curOperationType
     * is 1.
     */
    private EditText etTrack0 = null;
    private EditText etTrack1 = null;
    /**
     * Mobile prefix field, prefilled in initDlg with DataMgr.defultMobilePre; it is joined in
     * front of etTrack1's number in nextPageProcess.
     */
    private EditText etMobileEx = null;
    private EditText etTrack2 = null;

    private Button btnConfirm = null;
    private Button btnSearch = null;

    /**
     * Handles the on-screen keypad. The confirm key only resets the timer, and every other key
     * goes to FuncUtils.onClickKey with the four fields, listed here with the prefix field first.
     */
    public void onClickKey(View view) {
        countdownTime = MAX_TIME;
        int buttonId = ((Button)view).getId();
        if(buttonId == R.id.key_confirm) {
            return;
        }
        else {
            List<EditText> listEtObj = new ArrayList<>();
            listEtObj.add(etMobileEx);
            listEtObj.add(etTrack0);
            listEtObj.add(etTrack1);
            listEtObj.add(etTrack2);
            FuncUtils.onClickKey(context, view, listEtObj);
        }
    }

    /**
     * Created with no Looper argument during activity construction, so it runs updateTime on the
     * main thread, where touching the views is allowed.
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
     * Pre-decrements before testing, so a fresh count of 120 shows "119s" on the first tick, and
     * the tick that takes it from 1 to 0 finishes this screen and opens MainActivity.
     */
    public void updateTime() {

        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0)
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Each run queues message 1 for updateTime and reschedules itself 1000 ms later; the chain
     * ends only when onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Tick once per second
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };



    public void changeOptionsStatus() {

    }



    /**
     * Fills hints and labels from Language fields; the prefix field gets no hint because initDlg
     * already gives it text.
     */
    public void initLanguage() {
        tvContextTitleTips.setText(Language.deposit_receiver_context_title_tips);
        etTrack0.setHint(Language.deposit_receiver_context_edit_order_hint);
        etTrack1.setHint(Language.deposit_receiver_context_edit_mobile_hint);
        etTrack2.setHint(Language.deposit_receiver_context_edit_email_hint);
        tvTips0.setText(Language.deposit_receiver_tips0);
        tvTips1.setText(Language.deposit_receiver_tips1);
        tvTips2.setText(Language.deposit_receiver_tips2);
        btnConfirm.setText(Language.deposit_receiver_confirm);
        btnSearch.setText(Language.deposit_receiver_Search);
    }




    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);

        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // Routes back by curOperationType. Type 0 goes to StaffSelectExActivity only when
                // parcel password-free mode is not fully enabled and this is not a booking; every
                // other case goes to MainActivity.
                if(DataMgr.curOperationType == 1) {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else if(DataMgr.curOperationType == 0) {
                    if(DataMgr.EnableFuncParcel && DataMgr.EnableParcelPasswordFree) {
                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                    }
                    else {
                        if (DataMgr.curIsBookStatus) {
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                        } else {
                            finish();
                            ActionUtils.jumpToPageWithNoParam(context, StaffSelectExActivity.class);
                        }
                    }
                }
                else if(DataMgr.curOperationType == 10) {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
                else {
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);

        tvTips0 = (TextView) findViewById(R.id.tv_tips0);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);

        etTrack0 = (EditText) findViewById(R.id.et_track0);
        etTrack1 = (EditText) findViewById(R.id.et_track1);

        etMobileEx = (EditText) findViewById(R.id.et_track1_ex);
        etTrack2 = (EditText) findViewById(R.id.et_track2);

        etMobileEx.setText(DataMgr.defultMobilePre);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                nextPageProcess();
            }
        });

        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // Saves the typed parcel number before finish so it is still in DataMgr after
                // returning from the customer search.
                if(DataMgr.curOperationType != 1)
                    DataMgr.curTrackNo = etTrack0.getText().toString().trim();
                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffSelectCustomerActivity.class);
            }
        });
        // The search button is shown only for operation type 0 with EnableSearchCustomer set.
        if(DataMgr.curOperationType == 0) {
            if (DataMgr.EnableSearchCustomer == false)
                btnSearch.setVisibility(View.GONE);
            else
                btnSearch.setVisibility(View.VISIBLE);
        }
        else
            btnSearch.setVisibility(View.GONE);

        // Type 1 hides the parcel row, which is why both the search button and nextPageProcess
        // skip reading etTrack0 for that type.
        if(DataMgr.curOperationType == 1) {
            LinearLayout llParcel = (LinearLayout) findViewById(R.id.ll_parcel);
            llParcel.setVisibility(View.GONE);
        }
        else {
            LinearLayout llParcel = (LinearLayout) findViewById(R.id.ll_parcel);
            llParcel.setVisibility(View.VISIBLE);
        }

        changeOptionsStatus();

    }

    /**
     * Copies the fields into DataMgr and chooses the next screen. It is called by the confirm
     * button, by a valid scan, and by onStart when customer info is disabled.
     */
    public void nextPageProcess() {
        if (DataMgr.curOperationType != 1) {
            DataMgr.curTrackNo = etTrack0.getText().toString().trim();
        }
        String mobileEx = etMobileEx.getText().toString();
        String mobileEx2 = etTrack1.getText().toString();

        mobileEx = mobileEx.trim();
        mobileEx2 = mobileEx2.trim();

        // The prefix is dropped when no number was typed, so an empty number stores "" rather than
        // the bare prefix. For example, prefix "86" with number "" gives "", while "86" with
        // "1234" gives "861234".
        if(mobileEx2.isEmpty())
        {
            mobileEx = "";
        }

        DataMgr.curCustomerMobile = mobileEx + mobileEx2;
        DataMgr.curCustomerEmail = etTrack2.getText().toString().trim();

        // Bookings go straight to box selection. Otherwise an outstanding-money step follows, and
        // when that step is disabled the amount is forced to "0" so box selection sees no charge.
        if(DataMgr.curIsBookStatus)
        {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
        }else {
            if(!DataMgr.EnableOutstandingMoney)
            {
                DataMgr.curOutstandingPickupMoney = "0";
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
            }
            else
            {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpMoneyActivity.class);
            }
        }
    }


    /**
     * Treats a scan as a JSON Receiver first; one whose sign equals "1.0" fills all fields and
     * advances at once. The prefix is only overwritten when ex is non-empty, so the default prefix
     * survives.
     */
    InputUtils.ScanListener scanListener = new InputUtils.ScanListener() {
        @Override
        public void onScan(String value) {

            Log.i(TAG, "Scan:" + value);

            try
            {
                String jsonString = new String(value).trim();
                Gson gson = new Gson();
                Receiver obj = gson.fromJson(jsonString, Receiver.class);
                if(obj != null && obj.sign != null && obj.sign.equals("1.0"))
                {
                    etTrack0.setText(obj.parcel);
                    if(obj.ex != null && !obj.ex.isEmpty())
                        etMobileEx.setText(obj.ex);
                    etTrack1.setText(obj.phone);
                    etTrack2.setText(obj.email);
                    nextPageProcess();
                    return;
                }
            }
            catch (Exception e)
            {
            }
            // Reached when the value is not valid JSON (the exception is swallowed), or when sign
            // does not match. The raw value then replaces the text of whichever field has focus,
            // with the cursor moved to its end.
            if(etTrack0.isFocused())
            {
                etTrack0.setText("");
                etTrack0.setText(value);
                etTrack0.setSelection(etTrack0.getText().length());
            }

            if(etMobileEx.isFocused())
            {
                etMobileEx.setText("");
                etMobileEx.setText(value);
                etMobileEx.setSelection(etMobileEx.getText().length());
            }

            if(etTrack1.isFocused())
            {
                etTrack1.setText("");
                etTrack1.setText(value);
                etTrack1.setSelection(etTrack1.getText().length());
            }

            if(etTrack2.isFocused())
            {
                etTrack2.setText("");
                etTrack2.setText(value);
                etTrack2.setSelection(etTrack2.getText().length());
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // With this flag the window does not interact with the input method, so no soft keyboard
        // appears over the on-screen keypad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Screens up to 1024 px high use the 800 layout and taller ones use the 1280 layout; both
        // must provide every id used below.
        if (ScreenUtils.getHeight(getApplicationContext()) <= 1024) {
            setContentView(R.layout.activity_tmp_deposit_receiver_800);
        } else {
            setContentView(R.layout.activity_tmp_deposit_receiver_1280);
        }
        countdownTime = MAX_TIME;

        initDlg();

        // A long press on this delete key passes the fields to FuncUtils.onLongClickKey; returning
        // true consumes the press so no click follows it.
        Button key02 = (Button)findViewById(R.id.key_delete2);
        key02.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;
                Button button = (Button)(v);
                List<EditText> listEtObj = new ArrayList<>();
                listEtObj.add(etTrack0);
                listEtObj.add(etMobileEx);
                listEtObj.add(etTrack1);
                listEtObj.add(etTrack2);
                FuncUtils.onLongClickKey(context, v, listEtObj);
                return true;
            }
        });

        initLanguage();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // post runs the first tick right away, so the date, time and countdown are shown on
        // arrival, not a second later.
        handler.post(runnable);

        // Focusing the parcel field first makes a raw scan land there by default.
        etTrack0.requestFocus();
        inputHelper.StartScan(scanListener);

        // When customer info is disabled, this screen is skipped and the fields are stored as they
        // are, giving an empty mobile number and only the prefilled prefix.
        if(!DataMgr.EnableCustomerInfo) {
            nextPageProcess();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");

        // Stopping the scanner and the tick chain here keeps a hidden screen from taking scans or
        // timing out into MainActivity.
        inputHelper.StopScan();
        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EditTextUtils.disableCursor(this);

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
     * Never calls super and always returns false, so key events are not dispatched to the focused
     * view; typing reaches the fields only through inputHelper. Back, Enter and Escape are dropped
     * entirely, and each other key-down resets the timeout.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
        }
        else {
            countdownTime = MAX_TIME;

            inputHelper.inputKey(event.getKeyCode());
        }

        return false;
    }

}
