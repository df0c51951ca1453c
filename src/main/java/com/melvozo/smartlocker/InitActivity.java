/*
 * Runs the startup sequence shown before the main screen. A background thread either syncs device
 * configuration from the server or loads it from the local database. When the food board is
 * enabled, it then sends one lock-board command per drawer, and finally opens MainActivity. The
 * worker thread never touches views; it posts messages to a handler on the main thread, where code
 * 2 sets the status line, code 1 the per-drawer progress line and code 10 closes this screen. The
 * server reply comes back through a listener that stores the device and records the outcome in
 * nDeviceSync.
 */
package com.melvozo.smartlocker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerDeviceEx;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.google.gson.Gson;

import java.util.List;

public class InitActivity extends BaseActivity {

    private String TAG = "InitActivity";
    private TextView txtMsg = null;
    private TextView txtMsg1 = null;

    private Context context = this;

    private boolean initStarted = false;

    /**
     * Created while the activity is constructed, so it dispatches on the main thread; messages
     * with any other code are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                txtMsg1.setText(msg.obj.toString());
            } else if (msg.what == 2) {
                txtMsg.setText(msg.obj.toString());
            } else if (msg.what == 10) {
                InitActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(InitActivity.this, MainActivity.class);
            }
        }
    };

    /**
     * Only mode 1, the device request made by InitThread, is handled. A good reply sets the login
     * flag and nDeviceSync to 1, a failure sets it to 2, and 0 means no result has been recorded.
     */
    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int i) {
            Log.i("1", i + "");
        }

        @Override
        public void onComplete(int iMode, HttpResult httpResult) {
            Log.i(TAG, httpResult.toString());
            if (iMode == 1) {
                if (processDeviceResult(httpResult)) {
                    DataMgr.login = true;
                    nDeviceSync = 1;
                } else {
                    nDeviceSync = 2;
                }
            }
        }
    };

    private int nDeviceSync = 0;

    /**
     * Returns true only when the HTTP code is 0, the body parses to a ServerDeviceEx with code 0
     * and a value present, and the database sync and reload finish without exception. A missing
     * value also shows a communication-error dialog, and any exception, including a JSON parse
     * failure, yields false.
     */
    private boolean processDeviceResult(HttpResult httpResult) {
        if (httpResult.getCode() != 0) {
            return false;
        }
        Gson gson = new Gson();
        try {
            ServerDeviceEx res = gson.fromJson(httpResult.getValue(), ServerDeviceEx.class);
            if (res == null) {
                return false;
            }
            if (res.getValue() == null) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                return false;
            }
            if (res.getCode() != 0) {
                return false;
            }
            if (res.getValue() == null) {
                return false;
            }
            // The server record is written to the database first, and the device, total box count
            // and remaining boxes for the current box type are then reloaded from it, so memory
            // matches the stored copy.
            DataMgr.deviceName = res.getValue().name;
            // 存储到数据库
            DBUtils.syncDeviceFromServer(res.getValue());

            // 更新内存中配置信息
            DBUtils.getDevice();
            DBUtils.getBoxTotal();
            DBUtils.getBoxRemain(DataMgr.boxType);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from being shown over this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_init);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        txtMsg1 = (TextView) findViewById(R.id.txt_msg_1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The sequence starts on the first onStart only; a return to this screen does not restart it.
        if (!initStarted) {
            initStarted = true;
            InitThread thread = new InitThread();
            thread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Closes any progress dialog held by FuncUtils once this screen is no longer visible.
        FuncUtils.hideProgressDialog();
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
     * Runs off the main thread because the lock-board commands and sleeps would otherwise block
     * the UI; every status change goes through the handler.
     */
    public class InitThread extends Thread {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(2,"The device is synchronizing");
            handler.sendMessage(msg);
            // Online mode requests the device record with mode 1 for the listener to process,
            // while offline mode loads the same three configuration items straight from the
            // database.
            if (DataMgr.onlineRun) {
                RestAPI.getDeviceEx(1, listener);
                int iRet = nDeviceSync;
                msg = handler.obtainMessage(2,"Synchronization completed");
                handler.sendMessage(msg);
            } else {
                DBUtils.getDevice();
                DBUtils.getBoxTotal();
                DBUtils.getBoxRemain(DataMgr.boxType);


            }
            msg = handler.obtainMessage(2,"Device is initializing...");
            handler.sendMessage(msg);
            if (DataMgr.EnableFoodBoard) {
                int iStorage;
                List<Box> lDrawers = DBUtils.getAllBox();
                // Each drawer gets one command with a 1000 ms argument, followed by a 100 ms
                // pause. The progress line shows its 1-based position; for example, the third of 8
                // drawers reads "3 / 8 OK" or "3 / 8 Fail". A drawer whose storage is 1 passes 1
                // in the three storage positions, and any other value passes 0.
                for( int iBox = 0; iBox < lDrawers.size(); iBox++ ){
                    Log.i(TAG,lDrawers.get(iBox).getBoardNo()+"|"+lDrawers.get(iBox).getStorage());
                    if(lDrawers.get(iBox).getStorage() == 1)
                        iStorage = 1;
                    else
                        iStorage = 0;
                    if (LockBoardQCHelper.getInstance().OpenQCBox(lDrawers.get(iBox).getBoardNo(),2,2,iStorage,2,iStorage
                    ,iStorage,2,2,2,2,1000L).getErrType() != LockBoardQCControl.ErrorType.No_Error) {
                        String strMsg = String.format(iBox + 1 + " / " + lDrawers.size() + " Fail");
                        Message message = handler.obtainMessage(1, strMsg);
                        handler.sendMessage(message);
                    } else {
                        String strMsg = String.format(iBox + 1 + " / " + lDrawers.size() + " OK");
                        Message message = handler.obtainMessage(1, strMsg);
                        handler.sendMessage(message);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Without the food board, the progress line still shows a single success, so the
                // screen reads as complete.
                String strMsg = String.format(1 + " / " + 1 + " OK");
                Message message = handler.obtainMessage(1, strMsg);
                handler.sendMessage(message);
            }
            msg = handler.obtainMessage(2,"Device initialization completed");
            handler.sendMessage(msg);

            // Three 500 ms pauses step the dotted "Device Starting" text, holding the screen about
            // 1.5 s before it switches.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            msg = handler.obtainMessage(2,"Device Starting.");
            handler.sendMessage(msg);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            msg = handler.obtainMessage(2,"Device Starting..");
            handler.sendMessage(msg);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            msg = handler.obtainMessage(2,"Device Starting...");
            handler.sendMessage(msg);

            // Code 10 is queued after every status message, so the handler processes all text
            // updates before it finishes this activity and opens MainActivity.
            msg = handler.obtainMessage(10);
            handler.sendMessage(msg);
        }
    }

}
