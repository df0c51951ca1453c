/*
 * Uses one shared instance. init records the handler that was the default before, and
 * uncaughtException logs the time, thread name and stack trace before passing the same exception
 * on to it.
 */
package com.melvozo.smartlocker.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to the log file, then hands it on to the previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skips the capture when this handler is already the default, so a second init cannot make
        // it hand exceptions on to itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A failure while logging is swallowed, so the exception still reaches the previous
        // handler.
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            LogUtils.appendLog("[Crash][" + FuncUtils.getNowTime() + "][" + t.getName() + "]\n" + sw);
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null)
            defaultHandler.uncaughtException(t, e);
    }
}
