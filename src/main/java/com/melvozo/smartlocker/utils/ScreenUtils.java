/*
 * Reads the physical display size through the window manager and returns its longer side in
 * pixels, so the result is the same whether the device is held upright or sideways.
 */
package com.melvozo.smartlocker.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    private static final int NO_PADDING_SCREEN_HEIGHT = 800;
    private static final int NO_PADDING_SCREEN_WIDTH = 480;
    private static final int MAX_PADDING_SCREEN_HEIGHT = 1280;
    private static final int MAX_PADDING_SCREEN_WIDTH = 800;

    public static int getHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the whole panel, including the areas under the system bars, so a
        // 1080x1920 panel gives 1920 in either orientation.
        display.getRealMetrics(metrics);

        int temp = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;

        // the longer side of the real display
        return metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels
                : metrics.widthPixels;
    }

}
