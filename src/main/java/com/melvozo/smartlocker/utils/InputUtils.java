package com.melvozo.smartlocker.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyCharacterMap;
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
    private boolean shift = false;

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
        // A Shift key down shifts the key after it, as the scanner types upper case and symbols.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            shift = true;
            return;
        }
        int c = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).get(keyCode, shift ? KeyEvent.META_SHIFT_ON : 0);
        shift = false;
        if (c == 0 || (c & KeyCharacterMap.COMBINING_ACCENT) != 0)
            return;
        buffer.append((char) c);
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, SCAN_GAP);
    }
}
