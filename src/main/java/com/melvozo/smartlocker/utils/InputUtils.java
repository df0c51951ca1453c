package com.melvozo.smartlocker.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Collects the key presses of a keyboard-wedge scanner. The screens drop Enter, so a scan ends
 * when no key has come for SCAN_GAP ms; the collected text then goes to the listener.
 */
public class InputUtils {

    public interface ScanListener {
        void onScan(String s);
    }

    private static final int SCAN_GAP = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder buffer = new StringBuilder();
    private ScanListener listener = null;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            String s = buffer.toString();
            buffer.setLength(0);
            if (listener != null && !s.isEmpty())
                listener.onScan(s);
        }
    };

    public void StartScan(ScanListener listener) {
        StopScan();
        this.listener = listener;
    }

    public void StopScan() {
        listener = null;
        handler.removeCallbacks(finish);
        buffer.setLength(0);
    }

    public void inputKey(int keyCode) {
        if (listener == null)
            return;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            buffer.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
        else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
            buffer.append((char) ('A' + keyCode - KeyEvent.KEYCODE_A));
        else if (keyCode == KeyEvent.KEYCODE_MINUS)
            buffer.append('-');
        else
            return;
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, SCAN_GAP);
    }
}
