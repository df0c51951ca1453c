/*
 * Drives a fingerprint module through the HostLib command processor from a screen that closes
 * itself when idle. Button handlers reset a 60-second countdown and send commands. Results come
 * back through the listener set in onStart, which hands them to ProcResponsePacket to build a log
 * line; on success of two command codes it also saves template bytes with WriteTemplateFile. A
 * Handler-driven runnable ticks once per second to refresh date, time and countdown, and returns
 * to BgMainActivity at zero. onStart must run before any command so the listener and buffers
 * exist, and onStop stops the ticker and closes the device.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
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
import com.melvozo.smartlocker.utils.FuncUtils;
import com.szadst.szoemhost_lib.HostLib;
import com.szadst.szoemhost_lib.IFPListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @class BgFingerActivity
 * @description 指纹管理界面
 */
public class BgFingerActivity extends BaseActivity {

    /**
     * Used only as the tag for the lifecycle Log calls.
     */
    private String TAG = "BgFingerActivity";
    /**
     * Used for page jumps and for the on-screen key input.
     */
    private Context context = BgFingerActivity.this;

    private EditText etLog = null;
  private Button btnOpen = null;
  private Button btnClose = null;
  private EditText etTrack = null;
  private Button btnGetEmptyNo = null;
  private Button btnDelete = null;
  private Button btnEnroll = null;
  private Button btnIdentify = null;
  private Button btnCount = null;
  private Button btnClear = null;
  private Button btnCancel = null;

  private ImageButton btnReturn = null; // 返回按钮组件
  private TextView txtDownTime = null; // 倒计时组件
  private TextView txtDate = null; // 日期组件
  private TextView txtTime = null; // 时间组件

    /**
     * The countdown is in seconds because the runnable ticks every 1000 ms. Every button handler
     * sets countdownTime back to MAX_TIME, so the page stays open while the user keeps pressing.
     */
    private int MAX_TIME = 60; //倒计时最大/初始值
    private int countdownTime = MAX_TIME; //倒计时

    /**
     * Slot number parsed from etTrack before delete and enroll. The empty-ID response (code 263)
     * also overwrites it and writes it back into etTrack.
     */
    public int m_nTemplateNo;

    /**
     * Allocated in onStart: 200*512 = 102400 bytes for images and 800+100 = 900 bytes for template
     * data.
     */
    byte []m_binImage;
    byte []m_bmpImage;
    byte []m_TemplateData;
    /**
     * Set to 256 x 288 whenever an image-sized data packet arrives.
     */
    int m_nImgWidth;
    int m_nImgHeight;
    /**
     * Result text built by ProcResponsePacket. WriteTemplateFile appends the saved path to it, so
     * it must be called before the final AddLog in ProcResponsePacket.
     */
    String m_strPost;
    /**
     * Count of valid bytes in m_TemplateData; stays 0 until a template-sized packet arrives.
     */
    int m_nTemplateSize;

    /**
     * Passed unchanged to every command call; 0 for the user ID mode, "USB" at 115200 baud for
     * OpenDevice.
     */
    boolean m_bForce;
    int m_nBaudrate;
    int m_nUserIDMode;
    String m_szDevice;

    /**
     * 更新时间
     */
    public void updateTime() {
        // Called once a second from the handler's message 1. The pre-decrement means that,
        // starting from 60, the first tick shows "59s" and the 60th tick closes the page.
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            // Resets the counter, closes this page and opens the main page.
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

  /**
   * Sets the defaults: slot 1, force off, user ID mode 0, device "USB" at 115200 baud.
   */
  public BgFingerActivity()
  {
    m_nTemplateNo= 1;
    m_nTemplateSize = 0;
    m_bForce = false;
    m_nBaudrate = 115200;
    m_nUserIDMode = 0;
    m_szDevice = "USB";
  }

  /**
   * A return value of 0 from OpenDevice counts as success, and only then are the Open/Close
   * buttons swapped. The USB permission listener also calls this once permission is granted.
   */
  public void OnOpenDeviceBtn() {
    if (HostLib.getInstance(this).FPCmdProc().OpenDevice(m_szDevice, m_nBaudrate) == 0) {
      btnOpen.setEnabled(false);
      btnClose.setEnabled(true);
      EnableCtrl(true);
    }
  }
  /**
   * Closes without checking a result and re-enables Open. onStop also calls it.
   */
  public void OnCloseDeviceBtn() {
    HostLib.getInstance(this).FPCmdProc().CloseDevice();
    btnOpen.setEnabled(true);
    btnClose.setEnabled(false);
  }
  /**
   * The cancel listener registered in onStart re-enables controls when the cancel completes.
   */
  public void OnCancelBtn() {
      HostLib.getInstance(this).FPCmdProc().Run_CmdCancel();
  }
  /**
   * A nonzero return only means the command could not be sent. The empty ID itself arrives later
   * under code 263, which fills etTrack.
   */
  public void OnGetEmptyNoBtn() {
    int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdGetEmptyID(m_bForce);
    if (ret != 0) {
      AddLog("Fingerprint module communication failure ");
    }
  }
  /**
   * Empty or non-integer text in etTrack logs an error and sends nothing.
   */
  public void OnDeleteBtn() {
    String s = etTrack.getText().toString();
    if(s.isEmpty()){
      AddLog("Fingerprint No. Error");
      return;
    }
    if(!FuncUtils.isInt(s)){
      AddLog("Fingerprint No. Error");
      return;
    }
    m_nTemplateNo = Integer.parseInt(s);

    // A negative slot number stops here without any log line.
    if(GetInputTemplateNo() < 0) return;

    int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdDeleteID(m_nTemplateNo, m_nUserIDMode, m_bForce);
    if (ret != 0) {
      AddLog("Fingerprint module communication failure ");
    }
  }
  /**
   * Validates etTrack the same way OnDeleteBtn does.
   */
  public void OnEnrollBtn() {
      String s = etTrack.getText().toString();
      if(s.isEmpty()){
        AddLog("Fingerprint No. Error");
        return;
      }
      if(!FuncUtils.isInt(s)){
        AddLog("Fingerprint No. Error");
        return;
      }
      m_nTemplateNo = Integer.parseInt(s);

      int nTempNo = GetInputTemplateNo();
    if (nTempNo < 0) return;
    // Controls are disabled while enrolling. They are re-enabled here only if the command cannot
    // be sent; otherwise the enrollment response group in ProcResponsePacket does it.
    EnableCtrl(false);

    int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdEnrollOnTime(nTempNo, m_nUserIDMode, m_bForce);
    if (ret != 0) {
      EnableCtrl(true);
    }
  }
  /**
   * No slot number is needed. The outcome is reported under code 284 in ProcResponsePacket.
   */
  public void OnIdentifyBtn() {
    EnableCtrl(false);
    int ret = HostLib.getInstance(this).FPCmdProc().Run_CmdIdentify(m_bForce);
    if (ret != 0) {
      EnableCtrl(true);
    }
  }
  /**
   * The count comes back through the listener and is logged by ProcResponsePacket.
   */
  public void OnGetUserCount(){
    HostLib.getInstance(this).FPCmdProc().Run_CmdGetUserCount(m_bForce);
  }
  /**
   * Sends the command with no confirmation step. The cleared count arrives through the listener.
   */
  public void OnDeleteAllBtn() {
    HostLib.getInstance(this).FPCmdProc().Run_CmdDeleteAll(m_bForce);
  }

  /**
   * Returns the last parsed or received slot number, so etTrack must be parsed into m_nTemplateNo
   * before this is read.
   */
  private int GetInputTemplateNo() {
    return m_nTemplateNo;
  }


    /**
     * 初始化界面中的控件
     */
    public void initDlg() {
        // Must run after setContentView, otherwise findViewById finds nothing.
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);

        // 返回按钮点击事件
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main page the same way the countdown expiry does.
                countdownTime = MAX_TIME; // 倒计时重置
                finish(); // 关闭当前页面
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class); // 跳转到主页
            }
        });


      etLog = (EditText)findViewById(R.id.et_log);
      btnOpen = (Button)findViewById(R.id.btn_open);
      btnClose = (Button)findViewById(R.id.btn_close);
      btnEnroll = (Button)findViewById(R.id.btn_enroll);
      btnIdentify = (Button)findViewById(R.id.btn_identify);
      btnCount = (Button)findViewById(R.id.btn_count);
      btnClear = (Button)findViewById(R.id.btn_remove_all);
      btnCancel = (Button)findViewById(R.id.btn_cancel);
      etTrack = (EditText)findViewById(R.id.et_track);
      btnGetEmptyNo = (Button)findViewById(R.id.btn_get_empty_no);
      btnDelete = (Button)findViewById(R.id.btn_delete);

      // Shows the current slot number, 1 from the constructor on first load.
      etTrack.setText(""+GetInputTemplateNo());

      // Starting state: of the device pair, only Open is enabled.
      EnableCtrl(false);

      btnOpen.setEnabled(true);
      btnClose.setEnabled(false);

      // Each click listener resets the countdown before calling its handler.
      btnOpen.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
              OnOpenDeviceBtn();
          }
              }
              );
      btnClose.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
              OnCloseDeviceBtn();
          }
              }
              );

      btnGetEmptyNo.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  countdownTime = MAX_TIME; //倒计时重置
                  OnGetEmptyNoBtn();
                }
              }
      );

      btnDelete.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  countdownTime = MAX_TIME; //倒计时重置
                  OnDeleteBtn();
                }
              }
      );

      btnEnroll.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
              OnEnrollBtn();
          }
              }
              );
      btnIdentify.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
              OnIdentifyBtn();
          }
              }
      );
      btnCount.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
              OnGetUserCount();
          }
              }
      );
      btnClear.setOnClickListener(
              new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              countdownTime = MAX_TIME; //倒计时重置
            OnDeleteAllBtn();
          }
              }
      );

      btnCancel.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  countdownTime = MAX_TIME; //倒计时重置
                  OnCancelBtn();
                }
              }
      );

    }

  /**
   * Rebuilds the whole log text with a timestamp prefix on each call. Moving the selection to the
   * end keeps the newest line in view.
   */
  public void AddLog(String s)
  {
    etLog.setText(etLog.getText().toString() + FuncUtils.getNowTime() + ": " + s + "\n");
    etLog.setSelection(etLog.getText().length());
  }

    /**
     * 按键点击事件
     *
     * @param view 点击的View
     */
    public void onClickKey(View view) {
        // Any key press counts as activity. The view must be a Button because of the cast below.
        countdownTime = MAX_TIME; //倒计时重置
        int nId = ((Button) view).getId();
        // The confirm key only resets the countdown. Every other key goes to FuncUtils.onClickKey
        // with etTrack as the only target field.
        if (nId != R.id.key_confirm){
            List<EditText> list = new ArrayList<>();
            list.add(etTrack);
          FuncUtils.onClickKey(context, view, list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
      // Keeps the system soft keyboard from showing, so digits are entered through onClickKey.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 屏蔽系统软键盘
      setContentView(R.layout.activity_bg_finger);

      //倒计时初始化
      countdownTime = MAX_TIME;

      // The widgets must exist before onStart posts the ticker, which writes to txtDate, txtTime
      // and txtDownTime.
      initDlg();
    }


  @Override
  protected void onStart() {
      super.onStart();
      Log.i(TAG, "onStart");

      //启动倒计时
      handler.post(runnable);

      // Buffers are reallocated on each onStart, so data from before a stop is dropped.
      m_binImage = new byte[200*512];
      m_bmpImage = new byte[200*512];
      m_TemplateData = new byte[800+100];

      // Registers three listeners on the shared command processor: command results and data,
      // cancel completion, and USB permission.
      HostLib.getInstance(this).FPCmdProc().SetListener(new IFPListener.FPCommandListener() {
        @Override
        public void cmdProcReturn(int cmd, int result, int nVal1, int nVal2) {
          BgFingerActivity.this.ProcResponsePacket(cmd, result, nVal1, nVal2);
        }
        @Override
        public void cmdProcReturnData(byte[] status, int nSize) {
          // Packet size alone picks the buffer. For example, a 498-byte packet is not over 900, so
          // it goes to m_TemplateData and m_nTemplateSize becomes 498; a larger packet is treated
          // as an image.
          if (nSize > 800+100) {
            System.arraycopy(status, 0, m_binImage, 0, nSize);
            m_nImgWidth = 256;
            m_nImgHeight = 288;
          } else {
            System.arraycopy(status, 0, m_TemplateData, 0, nSize);
            m_nTemplateSize = nSize;
          }
        }
        @Override
        public void cmdProcShowText(String s) {
          AddLog(s);
        }
      }, new IFPListener.FPCancelListener() {
        @Override
        public void cancelReturn(int error) {
          // Re-enables controls whatever error code the cancel reports.
          EnableCtrl(true);
        }
      }, new IFPListener.FPUSBPermissionListener() {
        @Override
        public void usbPermissionAllowed() {
          // Granting permission retries opening the device.
          OnOpenDeviceBtn();
        }

        @Override
        public void usbPermissionDenied() {

        }
      });

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // The ticker is removed here, and onStart posts it again, so leaving and returning
        // restarts the ticking.
        FuncUtils.hideProgressDialog();

        //停止倒计时
        handler.removeCallbacks(runnable);

        // Closes the device whenever the page stops being visible.
        OnCloseDeviceBtn();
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
   * 启用/禁用界面控件（当前为空实现）
   *
   * @param bEnable 是否启用
   */
  public void EnableCtrl(boolean bEnable) {
  }

  /**
   * A result of 0 means success. nVal1 carries either the returned value or an error code, which
   * GetErrorMsg turns into text. m_strPost is cleared first so a path appended by an earlier file
   * write does not carry over. The empty AddLog writes a timestamp-only line before each result.
   */
  private void ProcResponsePacket(int cmd, int result, int nVal1, int nVal2)
  {
    m_strPost = "";
    AddLog(m_strPost);

    switch(cmd)
    {
      case 274:	// 固件版本
        if(result == 0) {
            // Prints the LOBYTE of nVal1 first and its HIBYTE second as the version.
            m_strPost = String.format("Result : Success\r\nFirmware Version: %d.%d",
                    HostLib.getInstance(BgFingerActivity.this).FPDevComm().LOBYTE((short) nVal1),
                    HostLib.getInstance(BgFingerActivity.this).FPDevComm().HIBYTE((short) nVal1));
          } else {
            m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 369:
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nRunning ISP. Can you programming.");
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 352:
        m_strPost = String.format("Received incorrect command !");
        break;
      case 304:
        if(result == 0) {
          m_strPost = String.format("Result : FP Cancel Success.");
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 284:	// 识别
      {
        if(result == 0) {
          // Both success branches log and return at once, so the AddLog at the end is skipped. A
          // failure falls through to break and is logged there.
          if (HostLib.getInstance(BgFingerActivity.this).FPDevComm().LOBYTE((short) nVal1) == 0xA1) {
            m_strPost = String.format("Result : Download Success\r\nInput your finger");
            AddLog(m_strPost);
            return;
          } else {
            m_strPost = String.format("Result : Identify OK.");
            AddLog(m_strPost);
            return;
          }
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
      }
        break;
      case 282:
        if(result == 0) {
          m_strPost = String.format("Result : Success");
          // Saves whatever bytes the data callback last stored to file 0.fpt.
          WriteTemplateFile(0, m_TemplateData, m_nTemplateSize);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        EnableCtrl(true);
        break;
      // For this group, a successful nVal1 of -15 to -12 is a progress prompt. Those prompts leave
      // controls disabled because enrollment is still running. Any other value is the final
      // template number.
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
      {
        // nVal1 为负值时表示录入过程中的提示
        if (result == 0) {
          switch (nVal1) {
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
              {
                m_strPost = String.format("Result : Success\r\nTemplate No : %d", nVal1);
                // Code 293 never re-enables controls on success.
                if (cmd != 293) {
                  EnableCtrl(true);
                }
              }
              break;
          }
        } else {
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
          // Error 33, "Bad Quality Image", adds a retry hint. Error 25 appends the other ID: for
          // nVal2 = 7 the text ends "Duplicated ID :  7.". Error 21 re-enables controls even for
          // code 293.
          if(HostLib.getInstance(BgFingerActivity.this).FPDevComm().LOBYTE((short) nVal1) == 33)
          {
            m_strPost += "\r\nAgain... !";
          }else if(nVal1 == 25)
          {
            m_strPost += String.format(" %d.",nVal2);
          }else if(nVal1 == 21)
          {
            EnableCtrl(true);
          }
          if (cmd != 293) {
            EnableCtrl(true);
          }
        }
      }
        break;
      case 263:	// 获取空闲编号
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nEmpty ID : %d", nVal1);
            // Putting the empty ID into etTrack means a following enroll uses that slot.
            m_nTemplateNo = nVal1;
            etTrack.setText("" + m_nTemplateNo);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 296:
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nEnroll Count : %d",nVal1);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 265:
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nBroken Template Count : %d\r\nFirst Broken Template ID : %d",nVal1, nVal2);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 294:
      case 295:
      case 315:
        if(result == 0) {
          m_strPost = String.format("Result : Success.");
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 267:
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nTemplate No : %d", nVal1);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
          // Reports a duplicate the same way as the enrollment group, with nVal2 appended.
          if(nVal1 == 25)
          {
            m_strPost += String.format(" %d.",nVal2);
          }
        }
        break;
      case 261:	// 删除指定编号
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nTemplate No : %d", nVal1);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 262:	// 全部删除
        if(result == 0) {
          m_strPost = String.format("Result : Success\r\nCleared Template Count : %d",nVal1);
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 300:
        if(result == 0) {
          m_strPost = String.format("Result : Receive Image Success");
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        EnableCtrl(true);
        break;
      case 266:	// 读取模板并保存到文件
        {
          if(result == 0) {
            m_strPost = String.format("Result : Success\r\nTemplate No : %d", nVal1);
            // Writes <nVal1>.fpt using the template bytes the data callback last stored, so those
            // bytes are expected to arrive before this response.
            WriteTemplateFile(nVal1, m_TemplateData, m_nTemplateSize);
          }else{
            m_strPost = String.format("Result : Fail\r\n");
            m_strPost += GetErrorMsg((short)nVal1);
          }
        }
        break;
      case 311:
        if(result == 0) {
          m_strPost = String.format("Result : Adjust Success");
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 341:
        if(result == 0) {
          m_strPost = String.format("Result : Enter Standby Mode Success");
        }else{
          m_strPost = String.format("Result : Enter Standby Mode Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        break;
      case 275:	// 检测手指
        if(result == 0) {
          // Any nVal1 other than 0 or 1 leaves m_strPost empty, so only a timestamp is logged.
          if (nVal1 == 1) {
            m_strPost = String.format("Finger Detected.");
          } else if (nVal1 == 0) {
            m_strPost = String.format("Finger not Detected.");
          }
        }else{
          m_strPost = String.format("Result : Fail\r\n");
          m_strPost += GetErrorMsg((short)nVal1);
        }
        EnableCtrl(true);
        break;
    }

    // Logs the text for every code except the identify success paths, which returned earlier.
    // Unknown codes log an empty line.
    AddLog(m_strPost);
  }

  /**
   * Builds <external storage>/sz_template/<pn>.fpt; for pn = 5 this is .../sz_template/5.fpt.
   * FileOutputStream truncates an existing file, so an old template with the same number is
   * overwritten. Returns false on an I/O failure; callers here ignore the result.
   */
  public boolean WriteTemplateFile(int pn,  byte []data, int nSize)
  {
    String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
    String szPath = sdcard + "/sz_template";
    //创建文件夹
    File dirFile = new File(szPath);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
    szPath = szPath + "/" + String.valueOf(pn) + ".fpt";
    File fp = new File(szPath);
    if (!fp.exists()) {
      try {
        fp.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }
    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(fp);
      // Writes only the first nSize bytes, so a size of 0 gives an empty file.
      outStream.write(data, 0, nSize);
      outStream.close();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      // The finally block closes the stream when write throws before the close inside the try.
      if (outStream != null) {
        try {
          outStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // The path reaches the log only because ProcResponsePacket logs m_strPost after this call.
    m_strPost += "\nSaved file path = "+szPath;
    return true;
  }

  /**
   * Only the low byte of the code is used, so 0x0121 masks to 33 and gives "Bad Quality Image".
   * Codes with no entry give "Fail".
   */
  private String GetErrorMsg(short nErrorCode)
  {
    String strMsg;
    // The hex cases 0x74 to 0x76 are 116 to 118 in decimal.
    switch (nErrorCode & 0x000000FF)
    {
      case 32:		strMsg = "Too fast swiping"; break;
      case 33:		strMsg = "Bad Quality Image"; break;
      case 34:		strMsg = "Small line Image"; break;
      case 35:		strMsg = "Time Out"; break;
      case 17:		strMsg = "Verify NG"; break;
      case 18:		strMsg = "Identify NG"; break;
      case 19:		strMsg = "This Template is Already Empty"; break;
      case 21:		strMsg = "All Templates are Empty"; break;
      case 20:		strMsg = "Template of this ID Already Exist"; break;
      case 22:	strMsg = "Empty Template no Exist"; break;
      case 23:	strMsg = "Broken Template no Exist"; break;
      case 24:	strMsg = "Invalid Template Data"; break;
      case 25:	strMsg = "Duplicated ID : "; break;
      case 48:	strMsg = "Fail to Generalize"; break;
      case 36:	strMsg = "Device not authorized."; break;
      case 80:	strMsg = "Internal Error."; break;
      case 65:	strMsg = "Canceled."; break;
      case 113:	strMsg = "No Release Finger Fail"; break;
      case 81:	strMsg = "Memory Error "; break;
      case 82:	strMsg = "Exception Error "; break;
      case 112:	strMsg = "Invalid Parameter"; break;
      case 114:	strMsg = "Invalid Operation Mode"; break;
      case 96:	strMsg = "Invalid Template No"; break;
      case 0x74: strMsg = "Password was not set."; break;
      case 0x75: strMsg = "Finger is not detected."; break;
      case 0x76: strMsg = "Failed to adjust sensor."; break;
      default: strMsg = "Fail";
    }
    return strMsg;
  }

    /**
     * Message 1 drives the countdown tick. Message 2 logs its obj with a "< " prefix and is
     * ignored when obj is null.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                updateTime();
            }
            else if(msg.what == 2){
                if(msg.obj == null) return;
                String sCommand = msg.obj.toString();
                AddLog("< " + sCommand);
            }
        }
    };

    /**
     * Sends message 1 and then schedules itself again 1000 ms later. The chain repeats until
     * onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每隔1000ms执行一次run()
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };

}
