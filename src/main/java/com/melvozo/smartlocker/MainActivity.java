/*
 * Runs the locker kiosk's idle home screen, where customers choose deposit or pickup and staff log
 * in. The layout, click handlers and text are set up once in onCreate; onStart loads the logo,
 * background and looping video, then starts a one-second tick. Each tick refreshes the clock and
 * online label, shows at most one queued server notice, and may redirect to initialisation. The
 * screen shares all its state with other pages through static DataMgr fields. Every navigation
 * path calls finish() first, so this screen is not left on the back stack.
 */
package com.melvozo.smartlocker;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bg.BgLoginActivity;
import com.melvozo.smartlocker.deposit.DepositTmpReceiverActivity;
import com.melvozo.smartlocker.deposit.DepositTmpRegTypeActivity;
import com.melvozo.smartlocker.deposit.DepositTmpTypeActivity;
import com.melvozo.smartlocker.deposit.TermAndConditionsActivity;
import com.melvozo.smartlocker.notice.NoticeDialog;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpTypeActivity;
import com.melvozo.smartlocker.staff.StaffLoginActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ResFileHelper;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MainActivity extends BaseActivity {
    private String TAG = "MainActivity";
    private Context context = this;

    private ImageView logoImage = null;
    private ImageView bkImage = null;
    private VideoView videoPlayer = null;
    /**
     * Created on the thread that builds the activity and bound to its looper, so handleMessage
     * runs there and can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();

                // Only the head of the queue is shown per tick. Three queued messages therefore
                // appear about one second apart, rather than stacking all at once.
                if (DataMgr.serverMsg.size() > 0) {
                    String msgStr = DataMgr.serverMsg.get(0);
                    NoticeDialog dlg = new NoticeDialog(MainActivity.this.context, msgStr,3);
                    dlg.showWithTimer();

                    DataMgr.serverMsg.remove(0);
                }
                if(DataMgr.EnableFrontDevice){
                    // The flag is set to complete before leaving, so this redirect to InitActivity
                    // fires once even if ticks keep arriving.
                    if(DataMgr.isInitHard && !DataMgr.isInitHardComplete) {
                        DataMgr.isInitHardComplete = true;
                        finish();
                        ActionUtils.jumpToPageWithNoParam(MainActivity.this,InitActivity.class);
                    }
                }

            }else if(msg.what==2){
                // A message with what 2 shows its obj text as a notice. This is separate from the
                // tick path above.
                NoticeDialog dlg = new NoticeDialog(MainActivity.this.context, msg.obj.toString(),3);
                dlg.showWithTimer();
            }
        }
    };

    /**
     * Posts tick message 1 and then reschedules itself 1000 ms later, so it repeats until onStop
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

    // Seconds left in which a tap on tvRight opens the backend login (armed by a tap on tvLeft)
    private long leftTime = 0;
    /**
     * Called once from initDlg and then once per tick. Each call counts leftTime down by one. For
     * example, leftTime is 5 after a tap on tvLeft, and three ticks later it is 2, so a tap on
     * tvRight still opens the backend login. The version label is a fixed literal.
     */
    public void updateTime() {
        txtVer.setText("v2.3.3");
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        if (leftTime > 0)
            leftTime--;
        if(DataMgr.online){
            txtOnline.setText(Language.main_txt_online);
        }else{
            txtOnline.setText(Language.main_txt_offline);
        }
    }


    /**
     * Re-applies every language-dependent text. It runs at creation and after each language switch
     * from tvRight. Any language other than en or ro falls back to showing EN.
     */
    public void initLanguage() {
        if(DataMgr.language == Language.en){
            tvRight.setText("EN");
        }else if(DataMgr.language == Language.ro){
            tvRight.setText("RO");
        }else{
            tvRight.setText("EN");
        }


        btnDelivery.setText(Language.main_btn_Delivery);
        btnRetrieve.setText(Language.main_btn_Pickup);
        btnStaffLogin.setText(Language.main_btn_Staff_Login);

        txtHelp.setText(Language.main_txt_help);
        if(DataMgr.online) {
            txtOnline.setText(Language.main_txt_online);
        }else{
            txtOnline.setText(Language.main_txt_offline);
        }
    }

    private LinearLayout ll_bk;
    private LinearLayout ll_video;
    private TextView tvLeft,tvRight;
    private TextView tvSplit;

    private Button btnDelivery;
    private Button btnRetrieve;
    private Button btnStaffLogin;
    private TextView txtTitle;
    private TextView companyFooter;
    private TextView txtHelp;
    private TextView txtHelpPhone;
    private TextView txtDate;
    private TextView txtTime;
    private TextView txtOnline;
    private TextView txtVer;

    /**
     * Binds views, sizes the button text, and wires the click handlers. It must run before
     * initLanguage and onStart, because both write into the views bound here.
     */
    public void initDlg() {
        ll_bk = (LinearLayout) this.findViewById(R.id.ll_bk);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvSplit = (TextView) findViewById(R.id.tv_split);
        btnDelivery = (Button) this.findViewById(R.id.btn_Delivery);
        btnRetrieve = (Button) this.findViewById(R.id.btn_Retrieve);
        btnStaffLogin = (Button) this.findViewById(R.id.btn_staff_login);
        // When the deposit function is enabled, the staff login entry and its separator are
        // hidden.
        if(DataMgr.EnableFuncDesposit){
            btnStaffLogin.setVisibility(View.GONE);
            tvSplit.setVisibility(View.GONE);
        }
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        companyFooter = (TextView) this.findViewById(R.id.company_link);
        txtHelp = (TextView) this.findViewById(R.id.txt_help);
        txtHelpPhone = (TextView) this.findViewById(R.id.txt_help_phone);


        txtDate = (TextView) this.findViewById(R.id.txt_date);
        txtTime = (TextView) this.findViewById(R.id.txt_time);
        txtOnline = (TextView) this.findViewById(R.id.txt_online);
        txtVer = (TextView) this.findViewById(R.id.txt_ver);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        bkImage = (ImageView) findViewById(R.id.iv_bk);
        videoPlayer = (VideoView) findViewById(R.id.vv_video);

        // Button text size depends on exact screen height: 1024 px gives 20 sp, 1280 px gives 25
        // sp, and any other height gives 30 sp.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            btnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            btnRetrieve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            btnStaffLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (height == 1280) {
            btnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            btnRetrieve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            btnStaffLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        } else {
            btnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            btnRetrieve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            btnStaffLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }

        updateTime();

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTime = 5;
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap within the countdown window opens the backend login. It clears
                // leftTime so a later tap goes back to cycling the language.
                if (leftTime > 0){
                    leftTime = 0;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(MainActivity.this, BgLoginActivity.class);
                }else {
                    // Advances to the next language, applies it, refreshes the texts and stores it
                    // under the LANGUAGE key so it survives a restart.
                    DataMgr.language = DataMgr.getNextLanguage(DataMgr.language);
                    Language.setType(DataMgr.language);
                    initLanguage();
                    IniFileHelper.setValue("LANGUAGE",DataMgr.language+"");
                }
            }
        });
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deposit checks run in order: first the disabled device status (1), then
                // offline while in online-run mode. Either case shows a notice and stays on this
                // screen.
                if (DataMgr.deviceStatus == 1) {
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_disabled);
                    return;
                }
                if(DataMgr.onlineRun && !DataMgr.online){
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_offline);
                    return;
                }
                DataMgr.employee = null;
                // With online running and the key function on, only the operation type (10) and
                // deposit type (0) are set. The later page is left to build the order.
                if(DataMgr.onlineRun && DataMgr.EnableFuncKey) {
                    DataMgr.curOperationType = 10;
                    DataMgr.depositType = 0;
                    finish();
                    ActionUtils.jumpToPageWithNoParam(MainActivity.this, DepositTmpTypeActivity.class);
                }else{
                    // Otherwise a fresh deposit order is started here. It gets a new order code
                    // from the device number and a new pickup PIN, and every customer, booking and
                    // payment field is reset. This keeps values from an earlier transaction out of
                    // the new one.
                    DataMgr.curOperationType = 10;
                    DataMgr.depositType = 0;
                    DataMgr.curOrderNo =FuncUtils.getOrderCode(DataMgr.deviceNo);
                    DataMgr.curTrackNo = "";
                    DataMgr.curPickupCode = FuncUtils.getPinCode();
                    DataMgr.curCustomerMobile = "";
                    DataMgr.curCustomerEmail = "";
                    DataMgr.curIsBookStatus = false;
                    DataMgr.paymentType = 0;
                    DataMgr.preAmount = 0;
                    DataMgr.curAmount = 0;


                    DataMgr.curOutstandingPickupMoney = "0";
                    finish();
                    // Terms and conditions are shown first when enabled. Otherwise the flow goes
                    // straight to registration type.
                    if(DataMgr.EnableTerms) {
                        ActionUtils.jumpToPageWithNoParam(MainActivity.this.context, TermAndConditionsActivity.class);
                    }else{
                        ActionUtils.jumpToPageWithNoParam(MainActivity.this.context, DepositTmpRegTypeActivity.class);
                    }
                }
            }
        });
        btnRetrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataMgr.deviceStatus == 1) {
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_disabled);
                    return;
                }
                if(DataMgr.onlineRun && !DataMgr.online){
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_offline);
                    return;
                }
                DataMgr.employee = null;
                // Pickup is operation type 11 with retrieve type 5. Without the deposit function,
                // it goes straight to code entry. With it, a pickup type choice is shown first.
                DataMgr.curOperationType = 11;
                DataMgr.retrieveType = 5;
                finish();
                if (!DataMgr.EnableFuncDesposit) {
                    ActionUtils.jumpToPageWithNoParam(MainActivity.this.context, RetrieveTmpCodeExActivity.class);
                } else {
                    ActionUtils.jumpToPageWithNoParam(MainActivity.this, RetrieveTmpTypeActivity.class);
                }
            }
        });
        btnStaffLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Staff access is refused in offline mode before any other check, and this notice
                // text is fixed English rather than taken from Language.
                if(!DataMgr.onlineRun){
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, "Offline mode, this feature is not supported");
                    return;
                }
                if (DataMgr.deviceStatus == 1) {
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_disabled);
                    return;
                }
                if(!DataMgr.online){
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_device_offline);
                    return;
                }

                // At least one of the parcel or key functions must be enabled. Otherwise a
                // function-disabled notice is shown.
                if (DataMgr.EnableFuncParcel || DataMgr.EnableFuncKey) {
                    // With parcel password-free mode, login is skipped: a fresh order with
                    // operation type 0 is prepared, as in the deposit path, and the receiver page
                    // opens directly.
                    if(DataMgr.EnableFuncParcel && DataMgr.EnableParcelPasswordFree){
                        DataMgr.curOperationType = 0;
                        DataMgr.employee = null;
                        DataMgr.curOrderNo =FuncUtils.getOrderCode(DataMgr.deviceNo);
                        DataMgr.curTrackNo = "";
                        DataMgr.curPickupCode = FuncUtils.getPinCode();
                        DataMgr.curCustomerMobile = "";
                        DataMgr.curCustomerEmail = "";
                        DataMgr.curIsBookStatus = false;
                        DataMgr.paymentType = 0;
                        DataMgr.preAmount = 0;
                        DataMgr.curAmount = 0;


                        DataMgr.curOutstandingPickupMoney = "0";

                        finish();
                        ActionUtils.jumpToPageWithNoParam(MainActivity.this.context, DepositTmpReceiverActivity.class);
                    }else{
                        finish();
                        ActionUtils.jumpToPageWithNoParam(MainActivity.this, StaffLoginActivity.class);
                    }
                } else {
                    FuncUtils.showLongNoticeDlg(MainActivity.this.context, Language.prompt_function_disable);
                }
            }
        });

        // When the device number equals this fixed literal, the screen is left for the backend
        // login. finish() does not return, so the rest of initDlg still runs.
        if (DataMgr.deviceNo.equals("MelvoZo")) {
            finish();
            ActionUtils.jumpToPageWithNoParam(this, BgLoginActivity.class);
        }
        // With neither key nor deposit enabled, the delivery button and its separator are hidden.
        if (!DataMgr.EnableFuncKey && !DataMgr.EnableFuncDesposit) {
            btnDelivery.setVisibility(View.GONE);
            tvSplit.setVisibility(View.GONE);
        }
    }

    private Bitmap bitmapLogo = null;
    private Bitmap bitmapBk = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Door detection is re-enabled each time the home screen is created.
        DataMgr.SkipDoorDetection = false;
        // The layout is picked by screen height, but each branch names the same resource, so one
        // layout serves all heights.
        int height = ScreenUtils.getHeight(getApplicationContext());
        if (height == 1024) {
            setContentView(R.layout.activity_main_800);
        } else if (height == 1280) {
            setContentView(R.layout.activity_main_800);
        } else {
            setContentView(R.layout.activity_main_800);
        }
        // Views must be bound before initLanguage writes their texts.
        initDlg();

        initLanguage();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Navigation is hidden again whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            FuncUtils.hideNavigationRetry();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        getIntent();
        // Title, footer and help phone are re-read on every start, so changed DataMgr values show
        // when the screen returns.
        txtTitle.setText(DataMgr.defultTitle);
        companyFooter.setText(DataMgr.defaultFooterText);
        txtHelpPhone.setText(DataMgr.assistancePhone);

        // A missing or unreadable custom logo leaves the layout's own image, because exceptions
        // are swallowed here.
        try {
            Bitmap bm = ResFileHelper.findLogoFile();
            bitmapLogo = bm;
            if (bm != null)
                logoImage.setImageBitmap(bm);
        } catch (Exception e) {

        }
        try {
            Bitmap bm = ResFileHelper.findBkFile();
            // Only a custom background bitmap is kept in bitmapBk for recycling in onDestroy. The
            // packaged fallback decoded below is not stored there.
            bitmapBk = bm;
            if (bm != null)
                bkImage.setImageBitmap(bm);
            else{
                try {
                    // The fallback background is read from the packaged raw resource through the
                    // content resolver. The stream is closed in finally even if decoding throws.
                    InputStream in = getContentResolver().openInputStream(Uri.parse("android.resource://" +  getPackageName() + "/" + R.raw.main_bk));
                    try {
                        bm = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    bkImage.setImageBitmap(bm);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        try {
            // A custom video file is used when found. Otherwise the packaged raw video plays.
            String path = ResFileHelper.findVideoFile();
            if (path != null) {
                videoPlayer.setVideoPath(path);
            } else {
                Uri uri = Uri.parse("android.resource://" +  getPackageName() + "/" + R.raw.main_video);
                videoPlayer.setVideoURI(uri);
            }
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //播放完成时设置为循环播放
                    videoPlayer.start();
                }
            });
            videoPlayer.requestFocus();
            videoPlayer.start();
        } catch (Exception e) {

        }
        // Starts the tick at once. The runnable then repeats itself every second until onStop.
        handler.post(runnable);
    }

    /**
     * Wraps the base context so that requests for the audio service are served by the application
     * context; all other services resolve as usual. The AudioManager that VideoView obtains is
     * then tied to the application, not to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        FuncUtils.hideProgressDialog();
        // Stops the self-rescheduling tick. Without this it would keep running after the screen is
        // hidden, and onStart would post a second copy on return.
        handler.removeCallbacks(runnable);

        if (videoPlayer != null) {
            // Playback is stopped here and set up again in the next onStart.
            videoPlayer.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

        // Releases the stored custom bitmaps' pixel memory and drops the references so they cannot
        // be drawn again.
        if (bitmapLogo != null) {
            bitmapLogo.recycle();
            bitmapLogo = null;
        }

        if (bitmapBk != null) {
            bitmapBk.recycle();
            bitmapBk = null;
        }

        if (videoPlayer != null) {
            videoPlayer = null;
        }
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
        Log.i(TAG, "dispatch:" + event.getKeyCode());
        return false;
    }
}
