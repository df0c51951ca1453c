/*
 * Runs the screen shown while a parcel is dropped into a locker box. After the activity resumes,
 * it may take a picture, then opens the box, waits for the door to close, and records the drop-off
 * either through a REST call or, when offline, in the local database. Control passes through one
 * main-thread Handler: runnableStart leads to runnableOpenBox, either directly or through a camera
 * capture; that schedules runnableCheckLocker, whose message 2 calls checkDoorOpened. The server
 * reply arrives in listener, and offline runs go to offlineSaveOrder. Both then set the box's
 * storage value to 1 and open DepositTmpResultActivity. All order, box and mode data come from
 * static DataMgr fields. onStop cancels every posted runnable, and each onResume starts the
 * sequence again.
 */
package com.melvozo.smartlocker.deposit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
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

/**
 * The lock board helpers are called from Handler callbacks on the main thread, and each call
 * returns its result directly, with a timeout argument of up to 3000 ms.
 */
public class DepositTmpOpenDoorActivity extends BaseActivity
{
    private String TAG = "DepositTmpOpenDoorActivity";
    /**
     * Kept so the anonymous listeners and runnables can hand the activity to dialogs and
     * navigation calls.
     */
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * updateTime subtracts one per call, so the screen returns to MainActivity on the 120th call.
     */
    private int MAX_TIME = 120; //2分钟超时
    /**
     * Reset to MAX_TIME in onCreate and by the return button.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvLockerOpenTips = null;
    private TextView tvLockerOpenValue = null;
    private TextView tvLockerOpenCloseTips = null;
    private Button btnOpen = null;
    private TextView tvLockerAgainOpenTips = null;

    private TextView tvRememberDoorTips = null;

    /**
     * Shared by tackPictureCompleteListener and runnableCaption. Whichever runs first sets it and
     * posts runnableOpenBox, and the other then sees true and returns, so the box is opened once
     * per capture. runnableStart clears it before scheduling the 5000 ms fallback.
     */
    private boolean bCaptioned = false;

    /**
     * Preview surface handed to CameraHelper.openCamera when locker pictures are enabled.
     */
    private SurfaceView sv = null;

    /*
     * 调用WebAPI回调函数
     */
    private CallWebListener listener = new CallWebListener()
    {
        @Override
        public void onProgress(int progress)
        {
            Log.i("1", "" + progress);
        }

        @Override
        public void onComplete(int what, HttpResult str)
        {
            Log.i(TAG, "" + str.toString());

            // The progress dialog shown by checkDoorOpened is hidden for every reply. Only the
            // request codes 201, 206 and 207 that checkDoorOpened sends are processed further, and
            // any other code is ignored.
            FuncUtils.hideProgressDialog();
            if (what == 201 || what == 206 || what == 207)
            {
                // A nonzero HttpResult code ends here with the generic communication error, before
                // the body is parsed.
                if (str.getCode() != 0)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    return;
                }

                //201 206 207 接口一致 可直接解析通用
                Gson gson = new Gson();
                ServerMsg serverMsg;
                try
                {
                    // A null parse result, or any exception from parsing or from the database
                    // writes below, ends in the communication-error dialog, and the user stays on
                    // this screen.
                    serverMsg = gson.fromJson(str.getValue(), ServerMsg.class);
                    if (null == serverMsg)
                    {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                        return;
                    }

                    // Server code 0 gives the same local storage update as offlineSaveOrder. Types
                    // 13, 0 and 1 only set the box storage to 1. For type 10, depositType values 1
                    // to 4 pick savePWDespositToDB, saveIcDespositToDB, saveFingerDespositToDB or
                    // saveCodeDespositToDB, each of which also sets the storage to 1.
                    if (serverMsg.getCode() == 0)
                    {
                        //寄件成功
                        if (DataMgr.curOperationType == 13
                                || DataMgr.curOperationType == 0
                                || DataMgr.curOperationType == 1)
                        {
                            DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
                        }
                        else if (DataMgr.curOperationType == 10)
                        {
                            if (DataMgr.depositType == 1)
                            {
                                savePWDespositToDB();
                            }
                            else if (DataMgr.depositType == 2)
                            {
                                saveIcDespositToDB();
                            }
                            else if (DataMgr.depositType == 3)
                            {
                                saveFingerDespositToDB();
                            }
                            else if (DataMgr.depositType == 4)
                            {
                                saveCodeDespositToDB();
                            }
                            else
                            {
                                DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
                            }
                        }

                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, DepositTmpResultActivity.class);
                    }
                    else
                    {
                        // A nonzero server code shows the server's message and saves nothing
                        // locally. The door poll has already stopped, so the screen waits until
                        // the user leaves.
                        FuncUtils.showLongNoticeDlg(context, serverMsg.getMsg());
                    }
                }
                catch (Exception e)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                }
            }
        }
    };

    /*
     * 定时器
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 1 comes every second from runnable and does nothing here. Message 2 comes
            // from runnableCheckLocker once the door counts as closed, or at once when door
            // checking is off. Message 250 comes one second after a failed open.
            switch (msg.what)
            {
                case 1:
                    break;
                case 2:
                    checkDoorOpened();
                    break;
                case 250:
                    finish();
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                    break;

            }
        }
    };

    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Sends message 1 and reposts itself every 1000 ms until onStop removes it; since
            // message 1 is a no-op, this loop changes nothing on screen.
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    Runnable runnableStart = new Runnable()
    {
        @Override
        public void run()
        {
            // Drops any other queued copy so one post runs the start sequence once.
            handler.removeCallbacks(runnableStart);
            if (DataMgr.EnableLockerPicture)
            {
                // If the camera cannot be opened, or caption returns false or throws, the box is
                // opened straight away, so a camera problem never holds up the drop-off.
                boolean ret = CameraHelper.getInstance().openCamera(sv, tackPictureCompleteListener);
                if (ret)
                {
                    try
                    {
                        // For example, with curOrderNo "A1" the caption is "Dropoff_A1".
                        String caption = "Dropoff_" + DataMgr.curOrderNo ;
                        ret = CameraHelper.getInstance().caption(caption);

                        if (ret)
                        {
                            bCaptioned = false;
                            // caption returning true starts a capture whose end is reported
                            // through tackPictureCompleteListener. This 5000 ms post is the
                            // fallback if that callback never comes.
                            handler.postDelayed(runnableCaption, 5000);
                        }
                        else
                        {
                            handler.postDelayed(runnableOpenBox, 0);
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i(TAG + " runnableStart >>> ", String.valueOf(e.getMessage()));
                        handler.postDelayed(runnableOpenBox, 0);
                    }
                }
                else
                {
                    handler.postDelayed(runnableOpenBox, 0);
                }
            }
            else
            {
                handler.postDelayed(runnableOpenBox, 0);
            }
        }
    };

    Runnable runnableOpenBox = new Runnable()
    {
        @Override
        public void run()
        {
            // Both the picture callback and runnableCaption can post this runnable; removing
            // queued copies keeps the open command to one per run.
            handler.removeCallbacks(runnableOpenBox);

            boolean ret = openBox();
            if (!ret)
            {
                // openBox has already shown its error dialog. Message 250 after 1000 ms finishes
                // this screen and returns to MainActivity, and no door poll is scheduled.
                Message message = handler.obtainMessage(250);
                handler.sendMessageDelayed(message, 1000);
                return;
            }

            //开箱成功 检测门是否关闭 若关闭则回调
            if (DataMgr.curOperationType == 10
                    && DataMgr.depositType == 1)
            {
                // Only type 10 with depositType 1 shows the flashing reminder, and its first door
                // poll waits 5000 ms instead of 2000 ms.
                tvRememberDoorTips.setVisibility(View.VISIBLE);
                //让文字闪动起来
                FuncUtils.animShake(context, tvRememberDoorTips);

                handler.postDelayed(runnableCheckLocker, 5 * 1000);
            }
            else
            {
                handler.postDelayed(runnableCheckLocker, 2000);
            }
        }
    };

    Runnable runnableCaption = new Runnable()
    {
        @Override
        public void run()
        {
            // Fallback path: if the picture callback already ran, bCaptioned is true and nothing
            // happens. Otherwise it claims the flag, closes the camera and opens the box without
            // waiting for a picture.
            handler.removeCallbacks(runnableCaption);
            if (bCaptioned)
            {
                return;
            }
            bCaptioned = true;

            try
            {
                // Errors from closeCamera are swallowed so the box is still opened.
                CameraHelper.getInstance().closeCamera();
            }
            catch (Exception e)
            {}

            handler.postDelayed(runnableOpenBox, 0);
        }
    };

    /*
        * 定时器
        */
    Runnable runnableCheckLocker = new Runnable()
    {
        @Override
        public void run()
        {
            // With door checking off, the else branch sends message 2 at once, and the order is
            // submitted without waiting for the door.
            if (DataMgr.EnableCloseDoorCheck)
            {
                if (DataMgr.EnableFoodBoard)
                {
                    // Reads both door states from the board in curBoardNo. data_locker1 is checked
                    // when EnableFrontDevice is set, otherwise data_locker2, and only a value of 1
                    // ends polling. A query error falls through to the 2000 ms repost.
                    LockBoardQCControl.ResultMsg msg1 = LockBoardQCHelper.getInstance().QueryQCBox(DataMgr.curBoardNo,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            1000);
                    if (msg1.getErrType() == LockBoardQCControl.ErrorType.No_Error)
                    {
                        LockBoardQCControl.CommandResult dt = (LockBoardQCControl.CommandResult) msg1.getValue();
                        if (DataMgr.EnableFrontDevice)
                        {
                            if (dt.data_locker1 == 1)
                            {
                                handler.removeCallbacks(runnableCheckLocker);

                                Message message = handler.obtainMessage(2);
                                handler.sendMessage(message);
                                return;
                            }
                        }
                        else
                        {
                            if (dt.data_locker2 == 1)
                            {
                                handler.removeCallbacks(runnableCheckLocker);
                                Message message = handler.obtainMessage(2);
                                handler.sendMessage(message);
                                return;
                            }
                        }
                    }
                }
                else
                {
                    // Only an error-free reply whose value equals LockStatus.Close ends polling.
                    // An error, a timeout after 3000 ms or an open door falls through to the
                    // repost.
                    LockBoardControl.ResultMsg msg = LockBoardHelper.getInstance().IsBoxOpen(DataMgr.curBoardNo, DataMgr.curLockerNo, 3000);
                    if (msg.getErrType() == LockBoardControl.ErrorType.No_Error && msg.getValue().equals(LockBoardControl.LockStatus.Close))
                    {
                        handler.removeCallbacks(runnableCheckLocker);
                        Message message = handler.obtainMessage(2);
                        handler.sendMessage(message);
                        return;
                    }
                }

                // There is no retry limit here; polling stops only when the door closes or when
                // onStop removes this runnable.
                handler.postDelayed(this, 2000);
            }
            else
            {
                handler.removeCallbacks(runnableCheckLocker);
                // obtainMessage(int, Object) stores 2000 as the message's obj, not as a delay, and
                // handleMessage ignores obj, so checkDoorOpened runs immediately.
                Message message = handler.obtainMessage(2, 2000);
                handler.sendMessage(message);
            }
        }
    };

    private CameraHelper.TackPictureCompleteListener tackPictureCompleteListener = new CameraHelper.TackPictureCompleteListener()
    {
        @Override
        public void onCall(String filename)
        {
            // The file name from CameraHelper is not used. The guard makes this a no-op if the
            // 5000 ms fallback already opened the box; the camera is closed later in onStop.
            if (bCaptioned)
            {
                return;
            }
            bCaptioned = true;

            handler.postDelayed(runnableOpenBox, 0);
        }

    };

    /**************************************************************************
     * 保存数据到本地 depositPW
     **************************************************************************/
    private void savePWDespositToDB()
    {
        //确保唯一性 先删除
        if (DBUtils.queryDepositByPW(DataMgr.deposit_reg_password, DataMgr.curBoxNo) != null)
        {
            //删除
            DBUtils.deleteDepositByPW(DataMgr.curBoxNo);
        }
        // An earlier record found for this password and box is removed by box number before this
        // row is written. The row links the password, curBoxNo and curOrderNo, and its first
        // argument is passed empty.
        DBUtils.saveDepositByPW("", DataMgr.deposit_reg_password, DataMgr.curBoxNo, DataMgr.curOrderNo);

        //1 上锁
        DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
    }

    /**************************************************************************
     * 保存数据到本地 depositIC
     **************************************************************************/
    private void saveIcDespositToDB()
    {
        // The lookup uses only deposit_reg_ic, but when it finds a record, deleteDepositByIc is
        // given curBoxNo.
        if (DBUtils.queryDepositByIc(DataMgr.deposit_reg_ic) != null)
        {
            //删除
            DBUtils.deleteDepositByIc(DataMgr.curBoxNo);
        }
        DBUtils.saveDepositByIc("", DataMgr.deposit_reg_ic, DataMgr.curBoxNo, DataMgr.curOrderNo);

        //1 上锁
        DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
    }

    /**************************************************************************
     * 保存数据到本地 depositFinger
     **************************************************************************/
    private void saveFingerDespositToDB()
    {
        // Same pattern as the IC case: looked up by deposit_reg_finger and deleted by curBoxNo.
        if (DBUtils.queryDepositByFinger(DataMgr.deposit_reg_finger) != null)
        {
            //删除
            DBUtils.deleteDepositByFinger(DataMgr.curBoxNo);
        }
        DBUtils.saveDepositByFinger("", DataMgr.deposit_reg_finger, DataMgr.curBoxNo, DataMgr.curOrderNo);

        //1 上锁
        DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
    }

    /**************************************************************************
     * 保存数据到本地 depositCode
     **************************************************************************/
    private void saveCodeDespositToDB()
    {
        // Same pattern again: looked up by deposit_reg_code and deleted by curBoxNo.
        if (DBUtils.queryDepositByCode(DataMgr.deposit_reg_code) != null)
        {
            //删除
            DBUtils.deleteDepositByCode(DataMgr.curBoxNo);
        }
        DBUtils.saveDepositByCode("", DataMgr.deposit_reg_code, DataMgr.curBoxNo, DataMgr.curOrderNo);

        //1 上锁
        DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
    }

    private void checkDoorOpened()
    {
        //提交服务器  通知订单部分 用户投邮件 包裹  1.有推送订单 2无推送订单
        if (DataMgr.curOperationType == 13)
        {
            // Runs when the door is reported closed or door checking is off. For each handled
            // type, offline mode goes to offlineSaveOrder with no server call. Online, the request
            // code passed in comes back as what in listener.onComplete. Type 13 uses 207.
            if (!DataMgr.onlineRun)
            {
                offlineSaveOrder();
            }
            else
            {
                FuncUtils.showProgressDialog(context);
                RestAPI.customerReturnPackageAndPayment(207, listener);
            }
        }
        else if (DataMgr.curOperationType == 0)
        {
            if (!DataMgr.onlineRun)
            {
                offlineSaveOrder();
            }
            else if (DataMgr.curIsBookStatus)
            {
                // Type 0 sends code 201 when curIsBookStatus is set, otherwise 206.
                FuncUtils.showProgressDialog(context);
                RestAPI.employeeDropoffPackageAndPayment(201, listener);
            }
            else
            {
                FuncUtils.showProgressDialog(context);
                RestAPI.employeeDropoffPackageAndPaymentV2(206, listener);
            }
        }
        else if (DataMgr.curOperationType == 1)
        {
            if (!DataMgr.onlineRun)
            {
                offlineSaveOrder();
            }
            else
            {
                FuncUtils.showProgressDialog(context);
                RestAPI.employeeDropoffPackageAndPaymentV2(206, listener);
            }
        }
        else if (DataMgr.curOperationType == 10)
        {
            if (!DataMgr.onlineRun)
            {
                offlineSaveOrder();
            }
            else if (DataMgr.EnableOutstandingMoney)
            {
                // Type 10 sends 206 when EnableOutstandingMoney is set, otherwise 201. Its success
                // reply leads to the depositType-based credential save in listener.
                FuncUtils.showProgressDialog(context);
                RestAPI.employeeDropoffPackageAndPaymentV2(206, listener);
            }
            else
            {
                FuncUtils.showProgressDialog(context);
                RestAPI.employeeDropoffPackageAndPayment(201, listener);
            }
        }
        else
        {
            // Any other operation type submits nothing and returns to MainActivity.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    private void offlineSaveOrder()
    {
        //本地数据库保存订单
        DBUtils.saveOrder("",
                DataMgr.deviceNo,
                DataMgr.curBoxNo,
                DataMgr.curOrderNo,
                DataMgr.curTrackNo,
                DataMgr.curPickupCode,
                DataMgr.curCustomerMobile,
                DataMgr.curCustomerEmail);

        // The order row above is written for every type. The branch below matches the online
        // success path in listener, so offline and online drop-offs leave the same local box
        // state.
        if (DataMgr.curOperationType == 13
                || DataMgr.curOperationType == 0
                || DataMgr.curOperationType == 1)
        {
            DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
        }
        else if (DataMgr.curOperationType == 10)
        {
            if (DataMgr.depositType == 1)
            {
                savePWDespositToDB();
            }
            else if (DataMgr.depositType == 2)
            {
                saveIcDespositToDB();
            }
            else if (DataMgr.depositType == 3)
            {
                saveFingerDespositToDB();
            }
            else if (DataMgr.depositType == 4)
            {
                saveCodeDespositToDB();
            }
            else
            {
                DBUtils.updateBoxStorage(DataMgr.curBoxNo, 1);
            }
        }

        // Offline runs always end on the result page, because no failure is checked here.
        finish();
        ActionUtils.jumpToPageWithNoParam(context, DepositTmpResultActivity.class);
    }

    //更新时间
    public void updateTime()
    {
        //更新时间
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        //倒计时
        countdownTime = countdownTime - 1;
        // The count is decremented before the test. With MAX_TIME 120, the first call shows
        // "119s", and the 120th call reaches 0 and leaves.
        if (countdownTime > 0)
        {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        }
        else
        {
            //超时直接返回初始界面
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void changeOptionsStatus( )
    {
    }

    //初始化多国语言
    public void initLanguage()
    {
        // Writes to views found by initDlg, so initDlg must run first; tvLockerOpenValue is left
        // out because it shows the box number.
        tvContextTitleTips.setText(Language.deposit_open_door_context_title_tips);
        tvLockerOpenTips.setText(Language.deposit_open_door_tips);
        tvLockerOpenCloseTips.setText(Language.deposit_open_door_close_tips);
        btnOpen.setText(Language.deposit_open_door_again);
        tvLockerAgainOpenTips.setText(Language.deposit_open_door_again_tips);
        tvRememberDoorTips.setText(Language.deposit_remember_door_tips);
    }

    //初始化对话框
    public void initDlg()
    {
        // findViewById only resolves after setContentView has inflated the layout, which onCreate
        // does before calling this.
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });

        sv = (SurfaceView) findViewById(R.id.sv);

        tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);

        tvLockerOpenTips = (TextView) findViewById(R.id.tv_locker_open_tips);
        tvLockerOpenValue = (TextView) findViewById(R.id.tv_locker_open_value);
        tvLockerOpenCloseTips = (TextView) findViewById(R.id.tv_locker_close_tips);

        tvRememberDoorTips = (TextView) findViewById(R.id.tv_remember_door_tips);

        btnOpen = (Button) findViewById(R.id.btn_open_again);
        tvLockerAgainOpenTips = (TextView) findViewById(R.id.tv_locker_again_open_tips);
        // Sends the open command again and ignores the result. A failure only shows openBox's
        // dialog, and no new door poll is scheduled.
        btnOpen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openBox();
            }
        });
        tvLockerOpenValue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        changeOptionsStatus();

        tvLockerOpenValue.setText("" + DataMgr.curBoxNo);
    }

    /**************************************************************************
     * 开箱
     **************************************************************************/
    public boolean openBox()
    {
        // When EnableAutoDoorOpen is set, no command is sent and true is returned, so the flow
        // goes straight to door checking.
        if (!DataMgr.EnableAutoDoorOpen)
        {
            if (DataMgr.EnableFoodBoard)
            {
                // EnableFrontDevice swaps the first two arguments, giving 1,2 when set and 2,1
                // otherwise. The other arguments are fixed, with a 1000 ms timeout.
                LockBoardQCControl.ResultMsg msg = LockBoardQCHelper.getInstance()
                        .OpenQCBox(DataMgr.curBoardNo,
                                DataMgr.EnableFrontDevice ? 1 : 2,
                                DataMgr.EnableFrontDevice ? 2 : 1,
                                1,
                                2,
                                1,
                                1,
                                2,
                                2,
                                2,
                                2,
                                1000);
                if (msg.getErrType() != LockBoardQCControl.ErrorType.No_Error)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + msg.getErrMsg());
                    return false;
                }
            }
            else
            {
                // Opens curLockerNo on curBoardNo with a 2000 ms timeout. Any error shows the
                // board's message and returns false, which runnableOpenBox turns into a return to
                // MainActivity.
                LockBoardControl.ResultMsg msg = LockBoardHelper.getInstance().OpenBox(DataMgr.curBoardNo, DataMgr.curLockerNo, 2000);
                if (msg.getErrType() != LockBoardControl.ErrorType.No_Error)
                {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_open_locker_fail + ", " + msg.getErrMsg());
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Set to true on entry to this screen; nothing in this class sets it back.
        DataMgr.SkipDoorDetection = true;

        // Marks the window as not needing to interact with the input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int height = ScreenUtils.getHeight(getApplicationContext());
        // All three height branches load the same layout, so screen height does not change the
        // result.
        if (height == 1024)
        {
            setContentView(R.layout.activity_tmp_deposit_open_door_800);
        }
        else if (height == 1280)
        {
            setContentView(R.layout.activity_tmp_deposit_open_door_800);
        }
        else
        {
            setContentView(R.layout.activity_tmp_deposit_open_door_800);
        }

        //进入页面重新计时
        countdownTime = MAX_TIME;

        // initDlg must come before initLanguage, which writes to the views it looks up.
        initDlg();
        initLanguage();//初始化多国语言
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.i(TAG, "onStop");

        // removeCallbacks only cancels posted runnables. Messages already queued with sendMessage
        // or sendMessageDelayed, such as 2 or 250, stay queued.
        FuncUtils.hideProgressDialog();

        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableCheckLocker);
        handler.removeCallbacks(runnableOpenBox);
        handler.removeCallbacks(runnableStart);
        handler.removeCallbacks(runnableCaption);

        CameraHelper.getInstance().closeCamera();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");

        //打开开箱定时器
        handler.post(runnable);
        // Runs on every resume, so coming back after onStop repeats the camera step and sends the
        // open command again.
        handler.postDelayed(runnableStart, 500);
    }

    public boolean dispatchKeyEvent(KeyEvent event)
    {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));

        // Back, Enter and Escape return false without reaching super.dispatchKeyEvent, so neither
        // the activity nor its views receive them; all other keys go through normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
        {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
}
