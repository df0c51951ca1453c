/*
 * Stores string settings as key=value lines in Config.ini, inside the Mod folder at the root of
 * external storage. Both methods create the folder and file when they are absent, load all lines,
 * and match keys with FileUtils.findValueByKey. setValue then rewrites the whole file through a
 * temporary copy. Both are synchronized on the class, so a read cannot fall between a write's load
 * and its rename.
 */
package com.melvozo.smartlocker.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerialFileHelper {

    static String dataPath =  Environment.getExternalStorageDirectory().getPath();
    static String appName = new String("/Mod");
    static String appPath = dataPath + appName;
    static String fileName = "";

    /**
     * Replaces the first line whose key matches and otherwise appends a new one; for example,
     * lines a=1 and b=2 with setValue("b","3") become a=1 and b=3. Returns false only for an empty
     * key or value, and true otherwise, whether or not the rename ran.
     */
    public synchronized static boolean setValue(String key, String value) {
        if (key.equals("") || value.equals(""))
            return false;

        if (!FileUtils.pathIsExists(appPath)) {
            FileUtils.createPath(appPath);
        }

        fileName = "Config.ini";
        String strPath = appPath + "/" + fileName;
        if (!FileUtils.fileIsExists(strPath)) {
            FileUtils.createFile(strPath);
        }
        List<String> lstCurr = FileUtils.readStringLineEx(strPath);

        if (lstCurr == null)
            lstCurr = new ArrayList<>();

        boolean b = false;
        for (int i = 0; i < lstCurr.size(); i++) {
            if (FileUtils.findValueByKey(key, lstCurr.get(i)) != null) {
                lstCurr.set(i, key + "=" + value);
                b = true;
                break;
            }
        }

        if (!b) {
            lstCurr.add(key + "=" + value);
        }

        String strTmpPath = strPath + ".tmp";
        // Any leftover temporary file is removed first, because lines are appended and old content
        // would otherwise sit ahead of the new lines.
        new File(strTmpPath).delete();
        FileUtils.createFile(strTmpPath);

        boolean bSaved = true;
        for (int i = 0; i < lstCurr.size(); i++) {
            bSaved &= FileUtils.appendString(strTmpPath, lstCurr.get(i));
        }
        // Config.ini is replaced only if every append succeeded; otherwise its old content stays.
        if (bSaved)
            new File(strTmpPath).renameTo(new File(strPath));

        return true;
    }

    /**
     * Returns the value from the first matching line, or null for an empty key or when no line
     * matches.
     */
    public synchronized static String getValue(String key) {
        if (!key.equals("")) {
            if (!FileUtils.pathIsExists(appPath)) {
                FileUtils.createPath(appPath);
            }

            fileName = "Config.ini";
            String strPath = appPath + "/" + fileName;
            if (!FileUtils.fileIsExists(strPath)) {
                FileUtils.createFile(strPath);
            }
            List<String> lstCurr = FileUtils.readStringLineEx(strPath);

            if (lstCurr == null)
                lstCurr = new ArrayList<String>();

            for (int i = 0; i < lstCurr.size(); i++) {
                String str = FileUtils.findValueByKey(key, lstCurr.get(i));
                if (str != null)
                    return str;
            }
        }
        return null;
    }
}
