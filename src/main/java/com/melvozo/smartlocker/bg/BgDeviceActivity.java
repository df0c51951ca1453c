/*
 * Back-office screen where an operator enters a server URL, device number and password, then syncs
 * device and price data from the server. A sync click stores the inputs in DataMgr, calls
 * InitDB.init, and starts a chain of REST requests; one listener runs each next request according
 * to the request code that just completed. Each response is parsed with Gson and written through
 * DBUtils. Only after the last step is the login flag set and the inputs saved to the ini file. A
 * one-second tick updates the clock and an idle countdown, which returns to BgMainActivity when it
 * runs out.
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
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.db.InitDB;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerDeliveryPrice;
import com.melvozo.smartlocker.rest.ServerDeliveryPrice1;
import com.melvozo.smartlocker.rest.ServerDeviceEx;
import com.melvozo.smartlocker.rest.ServerPickupPrice;
import com.melvozo.smartlocker.rest.ServerPickupPrice1;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BgDeviceActivity extends BaseActivity {
    private String TAG = "BgDeviceActivity";
    /**
     * Holds the activity itself, so the anonymous listeners below can pass it to dialogs and page
     * jumps.
     */
    private Context context = this;

    private EditText editServerUrl = null;
    private EditText editDeviceNo = null;
    private EditText editDevicePw = null;
    private Button btnLogin = null;
    private ImageButton btnReturn = null;

    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;

    /**
     * Idle timeout in seconds: 60 * 5 = 300. Every click, key press and sync resets countdownTime
     * to this value.
     */
    private int MAX_TIME = 60 * 5;
    private int countdownTime = MAX_TIME;

    String serverUrl = "";
    String deviceNo = "";
    String devicePw = "";

    private TextView txtSubTitle = null;
    private TextView txtServerUrl = null;
    private TextView txtDeviceNo = null;
    private TextView txtDevicePw = null;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and updateTime may touch views. Only message 0x01 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x01) {
                updateTime();
            }
        }
    };

    /**
     * Each run sends one 0x01 message and reposts itself 1000 ms later, giving a one-second tick.
     * It keeps going from onStart until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(0x01);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Refreshes the date and time labels, then pre-decrements the countdown. Starting from 300,
     * the first tick shows 299s. When the value reaches 1, the next tick makes it 0, which is not
     * > 0, so the screen closes and jumps to BgMainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            // Resetting before finish means any tick that still arrives before onStop removes the
            // runnable counts down from the full time again, instead of navigating a second time.
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    // Sync steps run in sequence: device (1), delivery price (4), pickup price (5),
    // delivery price 1 (6), pickup price 1 (7), then software version upload (0).
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int vProgress) {
            Log.i("1", Integer.toString(vProgress));
        }

        @Override
        public void onComplete(int vRequestCode, HttpResult vResultData) {
            Log.i(TAG, vResultData.toString());

            // The request code tells which step just completed. On success, each branch shows the
            // progress dialog and issues the next request with the next code, passing this same
            // listener. On failure it hides the dialog, shows "Sync fail", and the chain stops
            // there.
            if (vRequestCode == 1) {
                boolean ret = processDeviceResult(vResultData);
                if (ret) {
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getDeliveryPrice(4, this);
                }
                else {
                    FuncUtils.hideProgressDialog();
                    FuncUtils.showLongNoticeDlg(context, "Sync fail");
                }
            }
            else if (vRequestCode == 4) {
                boolean ret = processDeliverPriceResult(vResultData);
                if (ret) {
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getPickupPrice(5, this);
                }
                else {
                    FuncUtils.hideProgressDialog();
                    FuncUtils.showLongNoticeDlg(context, "Sync fail");
                }
            }
            else if (vRequestCode == 5) {
                boolean ret = processPickupPriceResult(vResultData);
                if (ret) {
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getDeliveryPrice1(6, this);
                }
                else {
                    FuncUtils.hideProgressDialog();
                    FuncUtils.showLongNoticeDlg(context, "Sync fail");
                }
            }
            else if (vRequestCode == 6) {
                boolean ret = processDeliverPrice1Result(vResultData);
                if (ret) {
                    FuncUtils.showProgressDialog(context);
                    RestAPI.getPickupPrice1(7, this);
                }
                else {
                    FuncUtils.hideProgressDialog();
                    FuncUtils.showLongNoticeDlg(context, "Sync fail");
                }
            }
            else if (vRequestCode == 7) {
                boolean ret = processPickupPrice1Result(vResultData);
                if (ret) {
                    FuncUtils.showProgressDialog(context);
                    RestAPI.uploadSoftVersion(0, this);
                }
                else {
                    FuncUtils.hideProgressDialog();
                    FuncUtils.showLongNoticeDlg(context, "Sync fail");
                }
            }
            else if (vRequestCode == 0) {
                // Reached when the software-version upload completes, whatever its HttpResult
                // holds. This is the only place the sync is marked as done.
                FuncUtils.hideProgressDialog();

                DataMgr.login = true;
                // The values come from DataMgr, which the sync click already updated. They are
                // written to the ini file only when the whole chain succeeds, so a failed sync
                // leaves the saved settings as they were.
                IniFileHelper.setValue("SERVERURL", DataMgr.serverURL);
                IniFileHelper.setValue("DEVICENO", DataMgr.deviceNo);
                IniFileHelper.setValue("DEVICEPW", DataMgr.devicePw);
                IniFileHelper.saveIniPara();

                FuncUtils.showLongNoticeDlg(context, "Sync success");
            }
        }
    };

    /**
     * Checks two layers. First the HttpResult code must be 0. Then its value, a JSON string parsed
     * into ServerDeviceEx, must give a non-null object with code 0 and a non-null payload. A null
     * payload also shows the communication-error dialog. Malformed JSON or any failure in the DB
     * calls is caught and returns false.
     */
    private boolean processDeviceResult(HttpResult vResult) {
        if (vResult.getCode() != 0) return false;

        Gson gson = new Gson();
        try {
            ServerDeviceEx value = gson.fromJson(vResult.getValue(), ServerDeviceEx.class);
            if (value == null) return false;
            Log.i(TAG,"value nu este null");
            if (value.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            Log.i(TAG,"value.getValue() nu este null");
            if (value.getCode() != 0) return false;

            if (value.getValue() == null) return false;

            // deviceName is set before the DB write. If a later call throws, the name stays
            // updated even though the method returns false.
            DataMgr.deviceName = value.getValue().name;
            DBUtils.syncDeviceFromServer(value.getValue());
            Log.i("deviceName",String.valueOf(value.getValue().name));
            // These calls run after syncDeviceFromServer, so they work on the rows just written.
            // Remaining boxes are queried for the current DataMgr.boxType.
            DBUtils.getDevice();
            DBUtils.getBoxTotal();
            DBUtils.getBoxRemain(DataMgr.boxType);

        } catch (Exception e) {
            Log.i("in exceptie",String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    /**
     * Same two-layer check as processDeviceResult, for ServerDeliveryPrice. On success it writes
     * the delivery prices and then reloads the delivery price array from the DB.
     */
    private boolean processDeliverPriceResult(HttpResult vResult) {
        if (vResult.getCode() != 0) return false;

        Gson gson = new Gson();
        try {
            ServerDeliveryPrice value = gson.fromJson(vResult.getValue(), ServerDeliveryPrice.class);
            if (value == null) return false;
            if (value.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            if (value.getCode() != 0) return false;

            if (value.getValue() == null) return false;

            DBUtils.syncDeliveryPriceFromServer(value.getValue());
            DBUtils.getDeliveryArrayPrice();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Same check for ServerPickupPrice. On success it writes the pickup prices and reloads the
     * pickup price array.
     */
    private boolean processPickupPriceResult(HttpResult vResult) {
        if (vResult.getCode() != 0) return false;

        Gson gson = new Gson();
        try {
            ServerPickupPrice value = gson.fromJson(vResult.getValue(), ServerPickupPrice.class);
            if (value == null) return false;
            if (value.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            if (value.getCode() != 0) return false;

            if (value.getValue() == null) return false;

            DBUtils.syncPickupPriceFromServer(value.getValue());
            DBUtils.getPickupArrayPrice();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Same check for ServerDeliveryPrice1. On success it writes the data and reloads the delivery
     * price 1 array.
     */
    private boolean processDeliverPrice1Result(HttpResult vResult) {
        if (vResult.getCode() != 0) return false;

        Gson gson = new Gson();
        try {
            ServerDeliveryPrice1 value = gson.fromJson(vResult.getValue(), ServerDeliveryPrice1.class);
            if (value == null) return false;
            if (value.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            if (value.getCode() != 0) return false;

            if (value.getValue() == null) return false;

            DBUtils.syncDeliveryPrice1FromServer(value.getValue());
            DBUtils.getDeliveryArrayPrice1();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Same check for ServerPickupPrice1. Success lets the chain go on to the version upload.
     */
    private boolean processPickupPrice1Result(HttpResult vResult) {
        if (vResult.getCode() != 0) return false;

        Gson gson = new Gson();
        try {

            ServerPickupPrice1 value = gson.fromJson(vResult.getValue(), ServerPickupPrice1.class);
            if (value == null) return false;
            if (value.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            if (value.getCode() != 0) return false;

            if (value.getValue() == null) return false;

            DBUtils.syncPickupPrice1FromServer(value.getValue());
            DBUtils.getPickupArrayPrice1();
        } catch (Exception e) {
            return false;
        }

        return true;

    }

    /**
     * Uses views bound in initDlg, so it must run after initDlg, as onCreate does.
     */
    public void initLanguage() {
        txtSubTitle.setText(Language.bg_device_sub_title);
        txtServerUrl.setText(Language.bg_device_txt_server_url);
        txtDeviceNo.setText(Language.bg_device_txt_device_no);
        txtDevicePw.setText(Language.bg_device_txt_device_password);
        btnLogin.setText(Language.bg_device_btn_sync);
    }


    /**
     * Binds all views and prefills the three fields from DataMgr. It also attaches the sync,
     * return and long-press delete handlers.
     */
    public void initDlg() {
        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);
        txtServerUrl = (TextView) findViewById(R.id.txt_server_url);
        txtDeviceNo = (TextView) findViewById(R.id.txt_device_no);
        txtDevicePw = (TextView) findViewById(R.id.txt_device_pw);



        editServerUrl = (EditText) findViewById(R.id.edit_server_url);
        editDeviceNo = (EditText) findViewById(R.id.edit_device_no);
        editDevicePw = (EditText) findViewById(R.id.edit_device_pw);
        btnLogin = (Button) findViewById(R.id.btn_Login);
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);

        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        editServerUrl.setText(DataMgr.serverURL);
        // Putting the cursor at the end of each prefilled value makes key input go after the
        // existing text.
        editServerUrl.setSelection(editServerUrl.getText().length());
        editDeviceNo.setText(DataMgr.deviceNo);
        editDeviceNo.setSelection(editDeviceNo.getText().length());
        editDevicePw.setText(DataMgr.devicePw);
        editDevicePw.setSelection(editDevicePw.getText().length());

        // Trims the three inputs and copies them into DataMgr before anything else, so the
        // following calls see the new values. It then runs InitDB.init and starts the chain with
        // request code 1.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime = MAX_TIME;

                serverUrl = editServerUrl.getText().toString().trim();
                deviceNo = editDeviceNo.getText().toString().trim();
                devicePw = editDevicePw.getText().toString().trim();

                DataMgr.serverURL = serverUrl;
                DataMgr.deviceNo = deviceNo;
                DataMgr.devicePw = devicePw;

                InitDB.init();

                FuncUtils.showProgressDialog(context);
                RestAPI.getDeviceEx(1, listener);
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

        // The long press hands the three fields to FuncUtils.onLongClickKey. Returning true
        // consumes the event, so a normal click does not also fire for the same press.
        Button deleteButton = (Button) findViewById(R.id.key_delete2);
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                countdownTime = MAX_TIME;

                Button btn = (Button) v;
                List<EditText> edit_list = new ArrayList<EditText>();
                edit_list.add(editDeviceNo);
                edit_list.add(editDevicePw);
                edit_list.add(editServerUrl);
                FuncUtils.onLongClickKey(context, v, edit_list);
                return true;
            }
        });
    }

    /**
     * Takes the pressed View so it can serve as a click handler for the on-screen keys. It resets
     * the idle countdown and forwards the key and the three fields to FuncUtils.onClickKey.
     */
    public void onClickKey(View v) {
        countdownTime = MAX_TIME;

        Button btn = (Button) v;
        List<EditText> edit_list = new ArrayList<EditText>();
        edit_list.add(editServerUrl);
        edit_list.add(editDeviceNo);
        edit_list.add(editDevicePw);
        FuncUtils.onClickKey(context, v, edit_list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // On a focusable window this flag stops interaction with the input method, so the system
        // soft keyboard stays hidden while the fields take focus. Text is entered through the
        // on-screen key buttons instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_bg_device);

        // Restarts the idle countdown at the full 300 seconds whenever the screen is created.
        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }


    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");
        // Starts the one-second tick. The first run happens right away, so the clock labels fill
        // in at once.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");
        // Hides any progress dialog from an unfinished sync so it does not stay up after the
        // screen is gone. Removing the runnable stops the tick and the countdown while the screen
        // is not visible.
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
