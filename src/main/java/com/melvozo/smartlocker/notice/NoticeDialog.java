/*
 * Shows a message in a centered dialog that closes on a touch or, when started with showWithTimer,
 * on its own after a number of seconds. The countdown runs as a one-second runnable on a
 * main-thread handler. dismiss removes that runnable, so no tick stays pending after the dialog
 * closes that way.
 */
package com.melvozo.smartlocker.notice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

public class NoticeDialog extends Dialog {

    private final int autoSeconds;
    private int countdown;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is decremented before the check. With 3 seconds the ticks leave 2, 1 and
            // then 0, so the dialog closes about 3 s after showing; a count of 0 or less closes it
            // on the first tick.
            countdown--;
            if (countdown <= 0) {
                dismissSafe();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public NoticeDialog(Context context, String msg, int timeSeconds) {
        super(context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
        this.autoSeconds = timeSeconds;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.layout_notice);
        TextView tvTips = findViewById(R.id.tv_notice_dialog_text);
        tvTips.setText(msg);
    }

    // 默认3秒
    public NoticeDialog(Context context, String msg) {
        this(context, msg, 3);
    }

    public void showWithTimer() {
        show();
        countdown = autoSeconds;
        handler.postDelayed(timerRunnable, 1000);
    }

    private void dismissSafe() {
        // The dialog is dismissed only while its decor view still has a window token, that is,
        // while it is attached to a window.
        if (getWindow() != null && getWindow().getDecorView().getWindowToken() != null) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(timerRunnable);
    }

    //任意点击取消
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismissSafe();
        return super.onTouchEvent(event);
    }
}
