/*
 * Runs the fingerprint step of a temporary deposit: it opens a USB fingerprint module through
 * HostLib, asks it for a free template ID, enrolls a finger under that ID, and once enrollment
 * reports a template number it seeds the deposit session in DataMgr and moves on to
 * DepositTmpReceiverActivity. Control is asynchronous: onStart registers a listener whose
 * cmdProcReturn feeds ProcResponsePacket, and each response that needs a next step posts one of
 * the Runnable fields on the shared handler rather than calling the module directly. curEmptyId
 * carries the ID between the free-ID response, the enroll call and the success step, and m_strPost
 * collects the text shown in tvWorkTips. A one-second tick on the same handler counts down from
 * MAX_TIME and, at zero, cancels the module and returns to MainActivity. onStop closes the device
 * and drops the tick and queued steps, and onStart sets them up again.
 */
package com.melvozo.smartlocker.deposit;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.szadst.szoemhost_lib.HostLib;
import com.szadst.szoemhost_lib.IFPListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DepositTmpRegFingerActivity extends BaseActivity {
    private String TAG = "DepositTmpRegFingerActivity";

    /**
     * Held so the anonymous listeners and runnables can pass the activity to ActionUtils and
     * FuncUtils without qualifying this.
     */
    private Context context = this;

    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;

    /**
     * MAX_TIME is the countdown start in seconds; countdownTime is decremented once per tick by
     * updateTime and reset to MAX_TIME in onCreate and by the return button.
     */
    private int MAX_TIME = 120;
    private int countdownTime = 120;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private TextView tvContextTitleTips = null;
    private TextView tvWorkTips = null;

    //当前有效ID
    private int curEmptyId = 1;

    /**
     * Called once per tick from handleMessage. It refreshes the date and time labels, then
     * decrements before testing, so the first tick from onStart shows 119s. The tick that takes
     * the count from 1 to 0 cancels the pending fingerprint command instead of showing 0s, about
     * 119 seconds after onStart.
     */
    public void updateTime(){
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        countdownTime--;
        if( countdownTime > 0 ) {
            txtDownTime.setText( String.format("%d", countdownTime) + "s" );
        } else {

            //取消指纹操作
            HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().Run_CmdCancel();

            // finish comes before the jump so this page does not stay on the back stack under
            // MainActivity.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    /**
     * Shared by the countdown tick and every module step runnable, so they all run one at a time,
     * in posting order, on one looper rather than concurrently.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) { //在主线程更新UI
            super.handleMessage(msg);
            // Only what 1 is handled; it is the message the countdown runnable sends.
            switch (msg.what) {
                case 1:	{

                    updateTime();

                }
                break;
            }
        }
    };

    /**
     * Self-rescheduling tick: each run queues message 1 now and reposts itself 1000 ms later, so
     * it keeps firing until onStop removes it. onStart starts it with handler.post, so the first
     * tick is immediate.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);

        }
    };

    /**
     * Fills the title hint from the Language string table; tvContextTitleTips must already be
     * bound by initDlg.
     */
    public void initLanguage(){
        tvContextTitleTips.setText(Language.deposit_reg_finger_context_title_tips);
    }

    public void initDlg() {

        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView)findViewById(R.id.txt_downtime);
        txtDate = (TextView)findViewById(R.id.txt_date);
        txtTime = (TextView)findViewById(R.id.txt_time);

        // The return button cancels any running fingerprint command before leaving, so the module
        // is not left waiting for a finger. The target depends on DataMgr.depositOptionsEnabled: 1
        // returns to MainActivity, and any other value goes back to DepositTmpRegTypeActivity.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //取消指纹操作
                HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().Run_CmdCancel();

                finish();

                if(DataMgr.depositOptionsEnabled == 1)
                    ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
                else {
                    countdownTime = MAX_TIME;
                    ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
                }
            }
        });

        tvContextTitleTips = (TextView)findViewById(R.id.tv_context_title_tips);
        tvWorkTips = (TextView)findViewById(R.id.tv_work_tips);

        // Called last, after every view field has been bound.
        changeOptionsStatus();
    }

    /**
     * Builds the view only; the fingerprint module is started from onStart, so it is reopened each
     * time the page becomes visible again.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        //去掉软键盘
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Each height branch selects the same _800 layout, so any screen height ends up with that
        // layout.
        int screenHeight = ScreenUtils.getHeight(getApplicationContext());
        if(screenHeight == 1024) {
            setContentView(R.layout.activity_tmp_deposit_reg_finger_800);
        }
        else if(screenHeight == 1280) {
            setContentView(R.layout.activity_tmp_deposit_reg_finger_800);
        }
        else {
            setContentView(R.layout.activity_tmp_deposit_reg_finger_800);
        }

        // Resets the countdown so a new instance starts from MAX_TIME seconds.
        countdownTime = MAX_TIME;

        initDlg();

        // initLanguage writes to tvContextTitleTips, which is only bound inside initDlg, so this
        // call must stay after it.
        initLanguage();
    }

    /**
     * Returns curEmptyId, which holds the ID from the last free-ID or enrollment response, or 1
     * before any response. startRegFinger treats a negative value as no usable ID and does not
     * enroll.
     */
    public int GetInputTemplateNo()
    {
        return curEmptyId;
    }

    //获取有效ID
    public void GetEmptyID() {

        // Only sends the request; the ID comes back later through cmdProcReturn into
        // ProcResponsePacket, whose 263 branch stores it and schedules enrollment. A nonzero
        // return is reported as a communication failure and nothing further is scheduled, so the
        // chain stops there.
        int nRet = HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().Run_CmdGetEmptyID(false);
        if(nRet !=0)
            tvWorkTips.setText("Fingerprint module communication failure ");
    }

    /**
     * First step of the chain, run by fingerStartRunnable 200 ms after onStart. It opens the
     * device over USB at 115200 and asks for a free ID only if that open returns 0.
     */
    public void startFinger(){

        int ret = HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().OpenDevice("USB", 115200);
        if(ret != 0)
        {
            tvWorkTips.setText("Failed to start fingerprint module");
            return;
        }

        GetEmptyID();
    }

    /**
     * Runs after the free-ID response and again after each bad-quality retry, reopening the device
     * each time before enrolling under GetInputTemplateNo. Enrollment progress and results arrive
     * asynchronously through ProcResponsePacket; a nonzero return from the enroll call only shows
     * the start-failure text.
     */
    public void startRegFinger(){

        int ret = HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().OpenDevice("USB", 115200);
        if(ret != 0)
        {
            tvWorkTips.setText("Failed to start fingerprint module");
            return;
        }

        int nTmpID = GetInputTemplateNo();
        if (nTmpID < 0) return;

        if(HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().Run_CmdEnrollOnTime(nTmpID, 0, false) !=0)
        {
            tvWorkTips.setText("Failed to start fingerprint module");
            return;
        }
    }

    //处理响应数据包
    private void ProcResponsePacket(int nCMDorEvent, int nACKorNACK, int nPara1, int nPara2)
    {
        // Dispatches on the command or event code from cmdProcReturn, with nACKorNACK 0 meaning
        // success. Most branches fill m_strPost and the setText at the end shows it; branches that
        // schedule a next step return early instead. A code not listed here leaves m_strPost as it
        // was, so the previous text is shown again.
        switch (nCMDorEvent)
        {
            case 369:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nRunning ISP. Can you programming.");
                else
                {
                    // On failure nPara1 carries the error code; GetErrorMsg matches only its low 8
                    // bits after the short cast.
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 274:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nFirmware Version: %d.%d", HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm().LOBYTE((short)nPara1), HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm().HIBYTE((short)nPara1));
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 304:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : FP Cancel Success.");
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 341:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Enter Standby Mode Success");
                else
                {
                    m_strPost = String.format("Result : Enter Standby Mode Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 263:
                if (nACKorNACK == 0)
                {
                    m_strPost = String.format("Result : Success\r\nEmpty ID : %d", nPara1);
                    // The free ID is kept in curEmptyId and enrollment starts 100 ms later on the
                    // handler. The return skips the final setText, so the status line keeps its
                    // earlier text.
                    curEmptyId = nPara1;
                    handler.postDelayed(fingerRegRunnable, 100);
                    return;
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 275:
                if (nACKorNACK == 0)
                {
                    HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm();
                    // nPara1 values 1 and 0 each get their own text; any other value leaves
                    // m_strPost unchanged.
                    if (nPara1 == 1)
                        m_strPost = String.format("Finger Detected.");
                    else {
                        HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm();
                        if (nPara1 == 0)
                            m_strPost = String.format("Finger not Detected.");
                    }

                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;

            // These codes share one handling. On success nPara1 is either a negative progress
            // code, mapped to a prompt for the user, or the enrolled template number.
            case 257:
            case 258:
            case 259:
            case 260:
            case 293:
            case 297:
            case 301:
            case 302:
            case 312:
            case 313:
                if (nACKorNACK == 0)
                {
                    switch (nPara1)
                    {
                        case -15:
                            m_strPost = "Input your finger";
                            break;
                        case -14:
                            m_strPost = "Two More";
                            break;
                        case -13:
                            m_strPost = "One More";
                            break;
                        case -12:
                            m_strPost = "Release your finger";
                            break;
                        default:
                            // Any other successful nPara1 is taken as the template number; for
                            // example, 5 sets curEmptyId to 5 and schedules
                            // fingerRegSuccessRunnable, which records it and leaves the page.
                            m_strPost = String.format("Result : Success\r\nTemplate No : %d", nPara1);
                            curEmptyId = nPara1;
                            handler.postDelayed(fingerRegSuccessRunnable, 100);
                            return;
                    }
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                    // 0x21: bad quality image, retry enrollment
                    if (HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm().LOBYTE((short)nPara1) == 33) {
                        // fingerRegfailRunnable calls startRegFinger again with the same
                        // curEmptyId, so enrollment repeats until another outcome arrives or the
                        // countdown ends.
                        m_strPost += "\r\nAgain... !";
                        handler.postDelayed(fingerRegfailRunnable, 100);
                    }
                    // 0x19: duplicated ID, finger is already registered
                    else if (nPara1 == 25)
                    {
                        // A duplicate is handled like a success, reusing nPara2, the ID already
                        // holding this finger. With nPara2 7, m_strPost becomes "Duplicated ID :
                        // 7." and curEmptyId becomes 7; the early return skips showing that text
                        // because the success step replaces it.
                        m_strPost += String.format(" %d.", nPara2);
                        curEmptyId = nPara2;
                        handler.postDelayed(fingerRegSuccessRunnable, 100);
                        return;
                    }
                }
                break;
            case 284:
                if (nACKorNACK == 0) {
                    // Compares FPDevComm().LOBYTE of nPara1 with 161. On a match the text is shown
                    // and the method returns; otherwise the identify text is shown here and again
                    // by the setText at the end.
                    if (HostLib.getInstance(DepositTmpRegFingerActivity.this).FPDevComm().LOBYTE((short)nPara1) == 161) {
                        m_strPost = String.format("Result : Download Success\r\nInput your finger");
                        tvWorkTips.setText(m_strPost);
                        return;
                    } else {
                        m_strPost = String.format("Result : Identify OK.");
                        tvWorkTips.setText(m_strPost);
                    }
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 300:
                if (nACKorNACK == 0) {
                    m_strPost = String.format("Result : Receive Image Success");
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 282:
                if (nACKorNACK == 0) {
                    m_strPost = String.format("Result : Success");
                    // Writes the template bytes last received by cmdProcReturnData to file 0. The
                    // call follows the assignment to m_strPost because WriteTemplateFile appends
                    // the saved path to it, and a later assignment would overwrite that path.
                    WriteTemplateFile(0, m_TemplateData, m_nTemplateSize);
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 296:
                if (nACKorNACK == 0) {
                    m_strPost = String.format("Result : Success\r\nEnroll Count : %d", nPara1);
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 261:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d", nPara1);
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 266:
                if (nACKorNACK == 0)
                {
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d", nPara1);
                    // Like the 282 branch, but the file is named after the template number; for
                    // example, nPara1 12 writes sz_template/12.fpt.
                    WriteTemplateFile(nPara1, m_TemplateData, m_nTemplateSize);
                }
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 267:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nTemplate No : %d", nPara1);
                else { // duplicated finger
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                    // Only a full nPara1 of 25 appends the existing ID from nPara2; unlike the
                    // enrollment branch, this branch does not store or reuse it.
                    if (nPara1 == 25)
                        m_strPost += String.format(" %d.", nPara2);
                }
                break;
            case 262:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nCleared Template Count : %d", nPara1);
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 265:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success\r\nBroken Template Count : %d\r\nFirst Broken Template ID : %d", nPara1, nPara2);
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 294:
            case 295:
            case 315:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Success.");
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 311:
                if (nACKorNACK == 0)
                    m_strPost = String.format("Result : Adjust Success");
                else
                {
                    m_strPost = String.format("Result : Fail\r\n");
                    m_strPost += GetErrorMsg((short)nPara1);
                }
                break;
            case 352:
                // This text is set whatever nACKorNACK is.
                m_strPost = String.format("Received incorrect command !");
                break;
        }

        tvWorkTips.setText(m_strPost);
    }

    //error msg
    private String GetErrorMsg(short nErrNO) {

        // Every path through the switch assigns a message, so this initial value is never
        // returned.
        String errorMsg="  ";

        // Only the low 8 bits are matched: nErrNO 0x0121 gives 0x21, Bad Quality Image, and the
        // negative short -223 (0xFF21) gives 0x21 as well. Unlisted codes fall to default and
        // return Fail.
        switch(nErrNO & 0xff){
            case 0x11:
                errorMsg="Verify NG";
                break;
            case 0x12:
                errorMsg="Identify NG";
                break;
            case 0x13:
                errorMsg="This Template is Already Empty";
                break;
            case 0x14:
                errorMsg="Template of this ID Already Exist";
                break;
            case 0x15:
                errorMsg="All Templates are Empty";
                break;
            case 0x16:
                errorMsg="Empty Template no Exist";
                break;
            case 0x17:
                errorMsg="Broken Template no Exist";
                break;
            case 0x18:
                errorMsg="Invalid Template Data";
                break;
            case 0x19:
                errorMsg="Duplicated ID : ";
                break;
            case 0x60:
                errorMsg="Invalid Template No";
                break;
            case 0x20:
                errorMsg="Too fast swiping";
                break;
            case 0x21:
                errorMsg="Bad Quality Image";
                break;
            case 0x22:
                errorMsg="Small line Image";
                break;
            case 0x23:
                errorMsg="Time Out";
                break;
            case 0x24:
                errorMsg="Device not authorized.";
                break;
            case 0x30:
                errorMsg="Fail to Generalize";
                break;
            case 0x41:
                errorMsg="Canceled.";
                break;
            case 0x50:
                errorMsg="Internal Error.";
                break;
            case 0x51:
                errorMsg="Memory Error ";
                break;
            case 0x52:
                errorMsg="Exception Error ";
                break;
            case 0x74:
                errorMsg="Password was not set.";
                break;
            case 0x75:
                errorMsg="Finger is not detected.";
                break;
            case 0x76:
                errorMsg="Failed to adjust sensor.";
                break;
            case 0x70:
                errorMsg="Invalid Parameter";
                break;
            case 0x71:
                errorMsg="No Release Finger Fail";
                break;
            case 0x72:
                errorMsg="Invalid Operation Mode";
                break;
            default:
                errorMsg="Fail";
                break;
        }

        return errorMsg;
    }

    /**
     * Writes the first nLen bytes of byteBuffer to external storage under sz_template/<bufID>.fpt,
     * creating the folder and file when absent; FileOutputStream without append replaces any
     * earlier content. It returns false and leaves m_strPost unchanged if the file cannot be
     * created or written. On success the saved path is appended to m_strPost for the caller to
     * show; callers here ignore the return value.
     */
    public boolean WriteTemplateFile(int bufID, byte[] byteBuffer, int nLen) {


        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path += "/sz_template";
        File spath = new File(path);
        if (!spath.exists()) {
            spath.mkdirs();
        }

        String strFile = "";
        strFile = path + "/" + String.valueOf(bufID) + ".fpt";

        File f1 = new File(strFile);
        if (false == f1.exists()) {
            try {
                f1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        FileOutputStream f0 = null;
        try {

            f0 = new FileOutputStream(f1);
            f0.write(byteBuffer, 0, nLen);
            f0.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (f0 != null) {
                try {
                    f0.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }

        String strSavedPath = "\nSaved file path = " + path + "/" + String.valueOf(bufID) + ".fpt";
        m_strPost += strSavedPath;

        return true;
    }

    /**
     * Shared with the listener registered in onStart: cmdProcReturnData fills m_binImage or
     * m_TemplateData, and ProcResponsePacket reads m_TemplateData and m_nTemplateSize when writing
     * template files. m_strPost is the status text the response branches build.
     */
    int m_nImgWidth, m_nImgHeight;
    String m_strPost;
    byte[] m_binImage;
    byte[] m_bmpImage;

    byte[] m_TemplateData;
    int     m_nTemplateSize = 0;

    /**
     * Runs each time the page becomes visible. It reallocates the buffers, re-registers the
     * HostLib listeners, starts the tick at once and schedules the module start 200 ms later;
     * onStop undoes the tick and the queued steps.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        m_binImage = new byte[102400];
        m_bmpImage = new byte[102400];
        m_TemplateData = new byte[900];

        // The listeners route all module output into this activity: command results go to
        // ProcResponsePacket, data blocks into the buffers, and text and USB permission outcomes
        // into tvWorkTips.
        HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().SetListener(
                //返回指纹机应答数据
                new IFPListener.FPCommandListener() {
                    @Override
                    public void cmdProcReturn(int i, int i1, int i2, int i3) {
                        ProcResponsePacket(i, i1, i2, i3);
                    }
                    @Override
                    public void cmdProcReturnData(byte[] bytes, int i) {
                        // larger than a template buffer: image data
                        if (i > 900) {
                            // The dimensions are set to 256 by 288 whatever i is; 256 times 288 is
                            // 73,728 bytes, within the 102,400-byte buffer.
                            System.arraycopy(bytes, 0, m_binImage, 0, i);
                            m_nImgWidth = 256;
                            m_nImgHeight = 288;
                        } else {
                            // Blocks of 900 bytes or fewer are kept as template data, and
                            // m_nTemplateSize records their length so WriteTemplateFile writes
                            // exactly those bytes. Each block replaces the previous one.
                            System.arraycopy(bytes, 0, m_TemplateData, 0, i);
                            m_nTemplateSize = i;
                        }
                    }
                    @Override
                    public void cmdProcShowText(String s) {
                        Log.i("%s", s);
                        tvWorkTips.setText(s);
                    }
                },
                //返回取消操作的应答数据
                new IFPListener.FPCancelListener() {
                    // The cancel result is not used; updateTime and the return button leave the
                    // page right after Run_CmdCancel.
                    @Override
                    public void cancelReturn(int i) {
                    }
                },
                //注册USB权限
                new IFPListener.FPUSBPermissionListener() {
                    @Override
                    public void usbPermissionAllowed() {
                        tvWorkTips.setText("Permission verification succeeded ");
                    }

                    @Override
                    public void usbPermissionDenied() {
                        tvWorkTips.setText("Permission denied");
                    }
                }
        );

        // The tick starts at once, and the module start follows 200 ms later on the same handler,
        // so the two never run at the same time.
        handler.post(runnable);

        handler.postDelayed(fingerStartRunnable, 200);
    }

    /**
     * Each step runnable first removes its own pending posts, so if it was queued more than once,
     * only this run proceeds.
     */
    Runnable fingerStartRunnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(fingerStartRunnable);

            startFinger();
        }
    };

    Runnable fingerRegRunnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(fingerRegRunnable);

            startRegFinger();
        }
    };

    /**
     * Final step once a template number is known: it records the number, prepares a fresh deposit
     * session in DataMgr and moves to the receiver page.
     */
    Runnable fingerRegSuccessRunnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(fingerRegSuccessRunnable);

            tvWorkTips.setText("Registration Success ");

            // Stored as text; for example, curEmptyId 5 becomes "5".
            DataMgr.deposit_reg_finger = curEmptyId + "";

            Employee employee = new Employee();
            DataMgr.employee = employee;

            // The order code is built from DataMgr.deviceNo and a new pickup code is generated
            // here. Tracking number, contact details, booking flag, payment type and amounts are
            // reset so nothing carries over from an earlier deposit.
            DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
            DataMgr.curTrackNo = "";

            DataMgr.curPickupCode = FuncUtils.getPinCode();

            //手机号码
            DataMgr.curCustomerMobile = "";
            DataMgr.curCustomerEmail = "";

            //非预约
            DataMgr.curIsBookStatus = false;

            DataMgr.paymentType = 0;

            DataMgr.preAmount = 0.0;
            DataMgr.curAmount = 0.0;

            // DataMgr is filled before the jump so DepositTmpReceiverActivity can read these
            // values, and finish removes this page from the back stack.
            finish();
            ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
        }
    };

    /**
     * Retry step for a bad-quality image: it shows a notice through FuncUtils and restarts
     * enrollment under the same curEmptyId.
     */
    Runnable fingerRegfailRunnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(fingerRegfailRunnable);

            FuncUtils.showLongNoticeDlg(context, Language.prompt_fingerprint_dectect_failed);

            startRegFinger();
        }
    };

    /**
     * Closes the device, hides any progress dialog and stops the tick, so a stopped page neither
     * counts down nor keeps the module open; onStart sets all of this up again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        //关闭设备
        HostLib.getInstance(DepositTmpRegFingerActivity.this).FPCmdProc().CloseDevice();

        FuncUtils.hideProgressDialog();

        handler.removeCallbacks(runnable);

        // Queued module steps are dropped; onStart schedules the start step again.
        handler.removeCallbacks(fingerStartRunnable);
        handler.removeCallbacks(fingerRegRunnable);
        handler.removeCallbacks(fingerRegfailRunnable);
    }

    /**
     * Only logs; the device and timers are released in onStop.
     */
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
     * Returning false for back, enter and escape skips the superclass dispatch, so the back key
     * does not close this page; all other keys go through the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:"+String.valueOf(event.getKeyCode()));

        if ( event.getKeyCode()== KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if ( event.getKeyCode()== KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        if ( event.getKeyCode()== KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Invoked at the end of initDlg; its body is empty, so it changes no view state.
     */
    public void changeOptionsStatus(){
    }
}
