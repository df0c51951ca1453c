/*
 * Camera test screen. While started, a one-second tick refreshes the date and time and counts down
 * from MAX_TIME, returning to BgMainActivity at zero. A delayed message opens the camera into the
 * surface view. Captured pictures come back through a listener and show in the image view. Buttons
 * reopen, close or capture, and onStop cancels both pending jobs and closes the camera.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class BgCameraActivity extends BaseActivity {
    // region 变量
    private String TAG = "BgCameraActivity";
    /**
     * Captures the activity so the inner listeners and the handler can show dialogs and navigate
     * with it.
     */
    private Context context = this;

    private Button btnOpen = null;
    private Button btnClose = null;
    private Button btnCaption = null;
    private SurfaceView sv = null;
    private ImageView iv = null;

    // 返回键
    private ImageButton btnReturn = null;
    // 倒计时
    private TextView txtDownTime = null;
    // 日期
    private TextView txtDate = null;
    // 时间
    private TextView txtTime = null;
    // 最大停留时间
    private int MAX_TIME = 600;
    /**
     * Only onCreate, the return button and expiry reset this; unlike the cash screen, no touch
     * handler extends it.
     */
    private int countdownTime = MAX_TIME;

    private TextView txtSubTitle = null;
    private TextView txtVideo = null;
    private TextView txtCaption = null;

    // endregion

    // region 事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // What 1 comes from the repeating runnable, what 2 from the one-shot runnable1; any
            // other code is ignored.
            if (msg.what == 1) {
                // 刷新时间
                updateTime();
            }else if (msg.what == 2) {
                // A false result from openCamera means no camera could be opened, so the user gets
                // a notice instead of a preview.
                if (!CameraHelper.getInstance().openCamera(sv, tackPictureCompleteListener)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_camera);
                }
            }
        }
    };

    /**
     * Sends a what-1 message, then reposts itself after 1000 ms, giving a steady one-second tick
     * until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Runs once, 100 ms after onStart, and routes the camera opening through the handler as a
     * what-2 message.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(2);
            handler.sendMessage(message);
        }
    };

    /**
     * Receives the saved picture's path; CameraHelper.findPicture loads it as a bitmap for the
     * image view.
     */
    private CameraHelper.TackPictureCompleteListener tackPictureCompleteListener = new CameraHelper.TackPictureCompleteListener() {
        @Override
        public void onCall(String path) {
            // 显示图片
            iv.setImageBitmap(CameraHelper.findPicture(path));
        }
    };

    /**
     * 刷新日期时间
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());// 显示最新的时间
        txtTime.setText(FuncUtils.getShortTime());

        // Pre-decrement: starting from 600, the first tick shows 599s, and the 600th tick reaches
        // 0 and leaves, so the page lasts about 600 seconds.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            // Reset before leaving so a reused instance starts a full countdown again.
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * 初始化多语言
     */
    public void initLanguage() {
        txtSubTitle.setText(Language.bg_camera_sub_title);
        txtVideo.setText(Language.bg_camera_txt_video);
        txtCaption.setText(Language.bg_camera_txt_caption);

        // The button labels come from Language; initLanguage needs initDlg to have bound these
        // views first, which is why it is called at the end of initDlg.
        btnOpen.setText(Language.bg_camera_btn_reopen);
        btnClose.setText(Language.bg_camera_btn_close);
        btnCaption.setText(Language.bg_camera_btn_catpion);
    }

    /**
     * 初始化画面
     */
    public void initDlg() {
        txtSubTitle = findViewById(R.id.txt_sub_title);
        txtVideo = findViewById(R.id.txt_video);
        txtCaption = findViewById(R.id.txt_caption);

        btnOpen = findViewById(R.id.btn_open);
        btnClose = findViewById(R.id.btn_close);
        btnCaption = findViewById(R.id.btn_caption);
        sv=findViewById(R.id.video);
        iv=findViewById(R.id.picture);

        // 返回
        btnReturn = findViewById(R.id.btn_Return);
        // 倒计时
        txtDownTime = findViewById(R.id.txt_downtime);
        // 日期
        txtDate = findViewById(R.id.txt_date);
        // 时间
        txtTime = findViewById(R.id.txt_time);

        // The return button leaves at once with the same steps as countdown expiry.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!CameraHelper.getInstance().openCamera(sv, tackPictureCompleteListener)) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_camera);
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                CameraHelper.getInstance().closeCamera();
            }
        });
        btnCaption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Capture reuses the no-camera notice when caption reports failure.
                if (!CameraHelper.getInstance().caption("test")) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_no_camera);
                }
            }
        });

        initLanguage();
    }
    // endregion

    // region 基础事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Sets the window flag that changes how this window interacts with the input method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 设置画面
        ScreenUtils.getHeight(getApplicationContext());
        setContentView(R.layout.activity_bg_camera);

        // 倒计时重置
        countdownTime = MAX_TIME;

        // 初始化画面
        initDlg();
    }

    // 开始
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // 更新时间
        handler.post(runnable);
        // 打开摄像头
        handler.postDelayed(runnable1, 100);
    }

    // 停止
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog();
        // 关闭刷新
        handler.removeCallbacks(runnable);

        // Both steps are needed: removeCallbacks drops runnable1 if it has not run yet, and
        // removeMessages drops a what-2 message already queued, so the camera cannot reopen after
        // the screen stops.
        handler.removeCallbacks(runnable1);
        handler.removeMessages(2);
        // 关闭摄像头
        CameraHelper.getInstance().closeCamera();
    }

    //销毁时调用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    // 暂停
    @Override
    protected void onPause(){
        super.onPause();
        Log.i(TAG, "onPause");
    }

    // 恢复
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // endregion
}
