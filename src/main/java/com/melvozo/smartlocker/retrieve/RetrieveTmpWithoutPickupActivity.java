/*
 * Shows a kiosk screen for a temporary retrieval, where the customer either opens the door without
 * ending the order or opens it while completing pickup. Pickup goes to the server through RestAPI
 * when DataMgr.onlineRun is set, and listener handles the reply; otherwise it is done directly in
 * the local database. On success both routes clear the box's storage and the order's deposits,
 * then move to RetrieveTmpOpenDoorActivity. Shared state lives in DataMgr static fields such as
 * curOrderNo and curBoxNo. A handler-driven tick, started in onStart and stopped in onStop,
 * refreshes the clock and returns to MainActivity when the 120-second countdown runs out.
 */
package com.melvozo.smartlocker.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class RetrieveTmpWithoutPickupActivity extends BaseActivity {
    private String TAG = "RetrieveTmpWithoutPickupActivity";
    private Context context = this;
    private ImageButton btnReturn = null;
    private Button btnOpenWithoutPickup = null;
    private Button btnOpenWithPickup = null;
    private TextView txtDownTime = null;
    /**
     * Countdown length in seconds; onCreate restarts countdownTime from this value.
     */
    private int MAX_TIME = 120;
    /**
     * updateTime decrements this once per tick. onStart does not reset it, so a screen that is
     * stopped and restarted keeps counting from where it was.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView tvContextTitleTips = null;
    private TextView tvContextTips = null;
    private TextView tvBtnWoPickup = null;
    private TextView tvBtnWithPickup = null;

    /**
     * Receives the reply to customerPickupPackageAndPayment. Replies are told apart by request
     * code, and only 205, the code the pickup button passes, is acted on.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int progress) {
            Log.i("1", progress + "");
        }

        @Override
        public void onComplete(int nErrNo, HttpResult nHttpResult) {
            Log.i(TAG, "" + nHttpResult.toString());
            FuncUtils.hideProgressDialog();
            // Replies with any other request code are ignored once the progress dialog is hidden.
            if (nErrNo == 205) {
                // A nonzero HttpResult code means the HTTP exchange itself failed, so the body is
                // not parsed.
                if (nHttpResult.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                Gson gson = new Gson();
                try {
                    // The body is a ServerMsg envelope: code 0 means success, and any other code
                    // comes with msg text that is shown as is.
                    ServerMsg recvMsg = gson.fromJson(nHttpResult.getValue(), ServerMsg.class);
                    if (recvMsg == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }
                    if(recvMsg.getCode() != 0) {
                        FuncUtils.showLongNoticeDlg(context, recvMsg.getMsg());
                        return;
                    }

                    JsonObject jsonObjData = recvMsg.getValue();
                    if(jsonObjData == null) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // If the boxNo or orderCode key is missing, get returns null and this line
                    // throws. The catch below turns that into a dialog with the exception message,
                    // and a boxNo that is not an integer is handled the same way.
                    String boxNo =  jsonObjData.get("boxNo").getAsString();
                    String orderCode = jsonObjData.get("orderCode").getAsString();

                    // The server's box number replaces DataMgr.curBoxNo, and the matching row of
                    // the local box table supplies the board and locker numbers for DataMgr. For
                    // example, boxNo "12" selects box 12 and copies that row's board and locker
                    // numbers.
                    DataMgr.curBoxNo = Integer.parseInt(boxNo);
                    Box box = DBUtils.getBox(DataMgr.curBoxNo);
                    if(box == null) {
                        FuncUtils.showLongNoticeDlg(context, "Invalid Door");
                        return;
                    }
                    DataMgr.curBoardNo = box.getBoardNo();
                    DataMgr.curLockerNo = box.getLockerNo();
                    // Local records are cleared only after the server has confirmed the pickup:
                    // the order's deposits are deleted and the box's storage is set to 0.
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);

                    // Finishing as the next screen opens keeps this one off the back stack.
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
                } catch (Exception e) {
                    FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    return;
                }
            }
        }
    };

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
     * views. Message 1 is the clock tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1) {
                updateTime();
            }
        }
    };

    // Ticks once per second to refresh the clock and countdown
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sending a message routes each tick through handleMessage. Reposting itself keeps the
            // tick going until onStop removes it.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Runs once per tick: it redraws date and time, then counts down. The decrement comes before
     * the check, so starting from 120 the first tick, posted at once by onStart, shows 119s. The
     * 120th tick, about 119 seconds later, reaches 0 and returns to MainActivity instead of
     * showing 0s.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if(countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }

    }

    /**
     * Reads text views that initDlg finds, so it must run after initDlg or these fields are still
     * null.
     */
    public void initLanguage() {
        tvContextTitleTips.setText(Language.retrieve_wo_pickup_context_title_tips);
        tvContextTips.setText(Language.retrieve_wo_pickup_context_tips);

        tvBtnWoPickup.setText(Language.retrieve_wo_pickup_btn_wo);
        tvBtnWithPickup.setText(Language.retrieve_wo_pickup_btn_with);
    }

    /**
     * Looks up the views and wires the three buttons. tvBtnWoPickup and tvBtnWithPickup use the
     * same ids as the two open buttons, so they are those same views and initLanguage sets the
     * button captions through them.
     */
    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        btnOpenWithoutPickup = (Button) findViewById(R.id.btn_open_without_pickup);
        btnOpenWithPickup = (Button) findViewById(R.id.btn_open_with_pickup);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);

        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // When retrieval options are enabled (value 1), Return goes to the main screen;
                // otherwise it goes back to the retrieval type choice.
                if(DataMgr.retrieveOptionsEnabled == 1) {
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                } else {
                    countdownTime = MAX_TIME;
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpTypeActivity.class);
                }
            }
        });

        // Opens the door without ending the order: nothing is changed in the database or on the
        // server before the jump.
        btnOpenWithoutPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
            }
        });

        btnOpenWithPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online, the server completes the pickup and payment, and listener finishes the
                // flow once the reply arrives with request code 205. The screen stays until then.
                if(DataMgr.onlineRun) {
                    RestAPI.customerPickupPackageAndPayment(205, listener);
                } else {
                    // Offline, the pickup is recorded locally in this order: the order is marked
                    // picked up, the box storage is set to 0, and the order's deposits are
                    // deleted. Only then does the screen move to door opening.
                    DBUtils.pickup(DataMgr.curOrderNo);
                    DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
                    DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpOpenDoorActivity.class);
                }
            }
        });

        tvContextTitleTips = findViewById(R.id.tv_context_title_tips);
        tvContextTips = findViewById(R.id.tv_context_tips);
        tvBtnWoPickup = findViewById(R.id.btn_open_without_pickup);
        tvBtnWithPickup = findViewById(R.id.btn_open_with_pickup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Changes how this window interacts with the input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        int screenHeight = ScreenUtils.getHeight(getApplicationContext());
        if (screenHeight == 1024) {
            setContentView(R.layout.activity_tmp_retrieve_without_pickup_800);
        } else if (screenHeight == 1280){
            setContentView(R.layout.activity_tmp_retrieve_without_pickup_800);
        } else {
            setContentView(R.layout.activity_tmp_retrieve_without_pickup_800);
        }
        // The countdown starts full before the views are wired, and initDlg must run before
        // initLanguage.
        countdownTime = MAX_TIME;
        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");
        // Starts the tick at once. onStop removes it, so the countdown and clock run only while
        // the screen is visible.
        handler.post(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Hides any progress dialog still showing when the screen stops.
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
        // Back, Enter and Escape are never passed on to super, so none of them can close this
        // screen or act on a focused button. The user must use the on-screen buttons or wait for
        // the countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
}
