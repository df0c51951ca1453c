/*
 * Runs the screen shown while a locker opens for pickup. onResume starts a once-a-second tick that
 * refreshes the date and time and, unless door-close pickup mode is on, counts down to the result
 * page. After 500 ms it may take a photo through CameraHelper, then opens the locker on one of two
 * lock-board types. After a successful open it polls the door every 2 s when close checking is
 * enabled, and goes to MainActivity once the door is closed; a failed open goes there after 1 s.
 * The runnables share countdownTime, bCaptioned and the static DataMgr settings, and onStop
 * cancels the pending work and closes the camera.
 */
package com.melvozo.smartlocker.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class RetrieveTmpOpenDoorActivity extends BaseActivity {

    private String TAG = RetrieveTmpOpenDoorActivity.class.getSimpleName();

    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;

    /**
     * Countdown length in seconds; runnableStart raises it to MAX_TIME + 5 while a photo is
     * pending.
     */
    private int MAX_TIME = 5;
    /**
     * Decremented once per tick in updateTime; e.g. from 5 the first tick runs at once in onResume
     * and shows "4s", and the fifth tick reaches 0 and jumps to the result page.
     */
    private int countdownTime = MAX_TIME;

    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvLockerOpenTips = null;
    private TextView tvLockerOpenValue = null;
    private TextView tvLockerOpenCloseTips = null;

    /**
     * Ensures runnableOpenBox is scheduled only once, by whichever comes first: the picture
     * callback or the 5 s caption timeout.
     */
    private boolean bCaptioned = false;

    private SurfaceView sv = null;

    /**
     * Runs on the handler for message 1, once per second while the tick runnable is posted.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        // In door-close pickup mode the countdown is hidden and never decremented, so the page
        // only leaves through the door check or a failed open.
        if (DataMgr.EnableDoorClosePickup) {
            txtDownTime.setVisibility(View.GONE);
        } else {
            countdownTime--;

            if (countdownTime > 0) {
                txtDownTime.setText(String.format("%d", countdownTime) + "s");
            } else {
                // Leaves for the result page when the countdown reaches 0, with no regard to the
                // door state.
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpResultActivity.class);
            }
        }
    }

    public void initLanguage() {
        tvContextTitleTips.setText(Language.retrieve_open_door_context_title_tips);
        tvLockerOpenTips.setText(Language.retrieve_open_door_tips);
        tvLockerOpenCloseTips.setText(Language.retrieve_open_door_close_tips);
    }

    public void initDlg() {
        btnReturn = (ImageButton)findViewById(R.id.btn_Return);
        txtDownTime = (TextView)findViewById(R.id.txt_downtime);
        txtDate = (TextView)findViewById(R.id.txt_date);
        txtTime = (TextView)findViewById(R.id.txt_time);

        // The return button is hidden in door-close pickup mode, so the user cannot leave before
        // the door is closed.
        if (DataMgr.EnableDoorClosePickup) {
            btnReturn.setVisibility(View.GONE);
        }

        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        sv = (SurfaceView)findViewById(R.id.sv);

        tvContextTitleTips = (TextView)findViewById(R.id.tv_context_title_tips);
        tvLockerOpenTips = (TextView)findViewById(R.id.tv_locker_open_tips);
        tvLockerOpenValue = (TextView)findViewById(R.id.tv_locker_open_value);
        tvLockerOpenCloseTips = (TextView)findViewById(R.id.tv_locker_close_tips);

        // Tapping the locker number skips the rest of the countdown and goes straight to the
        // result page.
        tvLockerOpenValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpResultActivity.class);
            }
        });

        changeOptionsStatus();

        // Appending "" converts curBoxNo to text for setText.
        tvLockerOpenValue.setText(DataMgr.curBoxNo + "");
    }

    /**
     * Returns true when the board reports No_Error; on any error it shows a long notice with the
     * board's message and returns false. The food-board path swaps the values 1 and 2 between two
     * arguments depending on EnableFrontDevice and waits 1000, while the plain board waits 2000.
     */
    public boolean openBox() {
        if (DataMgr.EnableFoodBoard) {
            LockBoardQCControl.ResultMsg resultOpenBox = LockBoardQCHelper.getInstance().OpenQCBox(DataMgr.curBoardNo, DataMgr.EnableFrontDevice ? 1 : 2, DataMgr.EnableFrontDevice ? 2 : 1, 0, 2, 0, 0, 2, 2, 2, 2, 1000);
            if (resultOpenBox.getErrType() != LockBoardQCControl.ErrorType.No_Error) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultOpenBox.getErrMsg());
                return false;
            }
        } else {
            LockBoardControl.ResultMsg resultOpenBox = LockBoardHelper.getInstance().OpenBox(DataMgr.curBoardNo, DataMgr.curLockerNo, 2000);
            if (resultOpenBox.getErrType() != LockBoardControl.ErrorType.No_Error) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + resultOpenBox.getErrMsg());
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Set on creation; nothing in this class sets it back.
        DataMgr.SkipDoorDetection = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Every height branch loads the same layout.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_tmp_retrieve_open_door_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_tmp_retrieve_open_door_800);
        } else {
            setContentView(R.layout.activity_tmp_retrieve_open_door_800);
        }

        // Resets the countdown for each new instance before the views are set up.
        countdownTime = MAX_TIME;

        initDlg();

        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop");

        // Cancels the tick, start, door-poll and caption runnables and releases the camera, so no
        // delayed step fires after the page is hidden.
        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableStart);
        handler.removeCallbacks(runnableCheckLocker);
        handler.removeCallbacks(runnableCaption);

        CameraHelper.getInstance().closeCamera();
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

        // Removing before posting keeps a second onResume without an onStop from starting a second
        // one-second tick chain.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        handler.postDelayed(runnableStart, 500);
    }

    //屏蔽硬件按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Message codes: 1 runs a tick; 250 (open failed) and 2 (door closed or no check) both finish
     * and go to MainActivity. The handler is created on the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            } else if (msg.what == 250) {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            } else if (msg.what == 2) {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            // Reposts itself every 1000 ms until onStop removes it.
            handler.postDelayed(this, 1000);
        }
    };

    Runnable runnableStart = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnableStart);

            if (DataMgr.EnableLockerPicture) {
                boolean cameraOpened = CameraHelper.getInstance().openCamera(sv, tackPictureCompleteListener);
                if (cameraOpened) {
                    // Gives 10 s in place of 5, covering the wait of up to 5 s for the photo.
                    countdownTime = MAX_TIME + 5;
                    try {
                        String filePath = "Pickup_" + DataMgr.curOrderNo;
                        boolean captionStarted = CameraHelper.getInstance().caption(filePath);
                        if (captionStarted) {
                            bCaptioned = false;
                            // A fallback in case the picture callback never arrives: after 5 s
                            // runnableCaption closes the camera and opens the box.
                            handler.postDelayed(runnableCaption, 5000);
                        } else {
                            // Each branch that cannot start a photo opens the box at once without
                            // one.
                            handler.postDelayed(runnableOpenBox, 0);
                        }
                    } catch (Exception e) {
                        Log.i(TAG + " runnableStart >>> ", String.valueOf(e.getMessage()));
                        handler.postDelayed(runnableOpenBox, 0);
                    }
                } else {
                    handler.postDelayed(runnableOpenBox, 0);
                }
            } else {
                handler.postDelayed(runnableOpenBox, 0);
            }
        }
    };
    Runnable runnableOpenBox = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnableOpenBox);

            boolean result = openBox();
            // A failed open shows its notice inside openBox, and the page leaves after 1 s through
            // message 250.
            if (!result) {
                Message msg = handler.obtainMessage(250);
                handler.sendMessageDelayed(msg, 1000);
            } else {
                // The first door check runs 2 s after the lock opens.
                handler.postDelayed(runnableCheckLocker, 2000);
            }
        }
    };
    Runnable runnableCaption = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnableCaption);

            // The picture callback already opened the box, so the timeout does nothing.
            if (bCaptioned) return;

            bCaptioned = true;

            try {
                // Errors while closing the camera are ignored so the box still opens.
                CameraHelper.getInstance().closeCamera();
            } catch (Exception e) {
            }

            handler.postDelayed(runnableOpenBox, 0);
        }
    };

    private CameraHelper.TackPictureCompleteListener tackPictureCompleteListener
            = new CameraHelper.TackPictureCompleteListener() {
        @Override
        public void onCall(final String path) {
            // Can arrive after the timeout has fired; the flag keeps the box from opening a second
            // time. The camera stays open here until onStop closes it.
            if (!bCaptioned) {
                bCaptioned = true;

                handler.postDelayed(runnableOpenBox, 0);
            }
        }

    };

    Runnable runnableCheckLocker = new Runnable() {
        @Override
        public void run() {
            if (DataMgr.EnableCloseDoorCheck) {
                boolean closed = false;

                if (DataMgr.EnableFoodBoard) {
                    // Door state on the food board comes from a query result: the front device
                    // reads data_locker1 and otherwise data_locker2, and the value 1 counts as
                    // closed.
                    LockBoardQCControl.ResultMsg msg = LockBoardQCHelper.getInstance().QueryQCBox(DataMgr.curBoardNo, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000);
                    if (msg.getErrType() == LockBoardQCControl.ErrorType.No_Error) {
                        LockBoardQCControl.CommandResult result = (LockBoardQCControl.CommandResult) msg.getValue();
                        if (DataMgr.EnableFrontDevice) {
                            if (result.data_locker1 == 1) {
                                closed = true;
                            }
                        } else {
                            if (result.data_locker2 == 1) {
                                closed = true;
                            }
                        }
                    }
                } else {
                    // Waits up to 3000 for the state and counts the door closed only on
                    // LockStatus.Close; a query error leaves closed false, so polling goes on.
                    LockBoardControl.ResultMsg resultLocker = LockBoardHelper.getInstance().IsBoxOpen(DataMgr.curBoardNo, DataMgr.curLockerNo, 3000);
                    if (resultLocker.getErrType() == LockBoardControl.ErrorType.No_Error) {
                        if (resultLocker.getValue().equals(LockBoardControl.LockStatus.Close)) {
                            closed = true;
                        }
                    }
                }

                if (closed) {
                    handler.removeCallbacks(runnableCheckLocker);

                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                } else {
                    // Polls every 2 s until the door reads closed or onStop removes the runnable.
                    handler.postDelayed(this, 2000);
                }
            } else {
                handler.removeCallbacks(runnableCheckLocker);

                // The 2000 is stored as the message object, not used as a delay; the message is
                // sent at once, and the handler reads only what.
                Message msg = handler.obtainMessage(2, 2000);
                handler.sendMessage(msg);
            }
        }
    };

    public void changeOptionsStatus() {

    }

}
