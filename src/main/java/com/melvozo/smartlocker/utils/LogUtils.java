/*
 * Appends event lines to a per-day log file in the app's data folder.
 */
package com.melvozo.smartlocker.utils;

import android.os.Environment;

public class LogUtils {

    static String dataPath = Environment.getDataDirectory().getPath() + "/data/com.melvozo.smartlocker";
    static String appName = new String("/smartlocker");
    static String appPath = dataPath +appName+ "";
    static String fileName = "";

    /**
     * Synchronized so that concurrent events are written one at a time. Empty events are skipped,
     * the file name follows the current date on each call, and the result is true whether or not
     * the write succeeded.
     */
    static synchronized public boolean appendLog(String sEvent) {
        if (sEvent.equals(""))
            return true;
        boolean bExists = FileUtils.pathIsExists(appPath);
        if (!bExists)
            FileUtils.createPath(appPath);
        fileName = "Log_" + FuncUtils.getNowTime_YMD()+ ".log";
        String strPath = appPath+"/" + fileName;
        bExists = FileUtils.fileIsExists(strPath);
        if (!bExists)
            FileUtils.createFile(strPath);
        FileUtils.appendString(strPath, sEvent);
        return true;
    }

}
