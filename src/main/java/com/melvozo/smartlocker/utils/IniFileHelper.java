/*
 * Loads two key=value files into ordered maps. One is read-only and comes from smartlocker.ini on
 * external storage. The other comes from Config.ini under the app's data folder and can be changed
 * with setValue and written back with saveIniPara. Call loadIniPara before reading values;
 * saveIniPara writes only the Config.ini map.
 */
package com.melvozo.smartlocker.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IniFileHelper {

    static String cfgDataPath = Environment.getExternalStorageDirectory().getPath();
    static String cfgFileName = "/smartlocker.ini";
    
    static String dataPath = Environment.getDataDirectory().getPath() + "/data/com.melvozo.smartlocker";
    static String appName = "/smartlocker";
    static String appPath = dataPath+appName+"";
    static String fileName = "Config.ini";

    /**
     * Holds only the external file's pairs; nothing here writes them back.
     */
    private static LinkedHashMap<String,String> cfglhm = new LinkedHashMap<String, String>();
    private static LinkedHashMap<String,String> lhm = new LinkedHashMap<String, String>();

    
    public static void loadIniPara() {
    	// Both maps are cleared first, so a missing file leaves its map empty after a reload.
    	cfglhm.clear();
        lhm.clear();
    	String cfgFilePath = cfgDataPath + "/" + cfgFileName;
        boolean bExists = FileUtils.fileIsExists(cfgFilePath);
        if (bExists) {
            List<String> cfglist = FileUtils.readStringLineEx(cfgFilePath);
            if (cfglist == null) {
                cfglist = new ArrayList<String>();
            }
            for (int i = 0; i < cfglist.size(); i++) {
                String sContent = cfglist.get(i);
                String key = FileUtils.findKey(sContent);
                if (key != null) {
                	key = key.trim();
                    if (!key.isEmpty()) {
                        // The first '=' loses its surrounding spaces so that "key=" can be found:
                        // "  port = 8080" gives key "port" and value "8080". Spaces after the
                        // value stay.
                        String value = FileUtils.findValueByKey(key, sContent.replaceFirst("\\s*=\\s*", "="));
                        if (value != null) {
                            // A repeated key overwrites the earlier value but keeps its first
                            // position in the map.
                            cfglhm.put(key,value);
                        } else {
                            if (value == null || value.isEmpty())
                            {
                            	value = "";
                            }
                            cfglhm.put(key, value);
                        }
                    }
                }
            }
        }
    	
        bExists = FileUtils.pathIsExists(appPath);
        if (!bExists)
            FileUtils.createPath(appPath);
        String strPath = appPath + "/" + fileName;
        bExists = FileUtils.fileIsExists(strPath);
        if (!bExists) {
            // Config.ini and its folder are created when absent, so the first load yields an empty
            // map.
            FileUtils.createFile(strPath);
        }
        List<String> list = FileUtils.readStringLineEx(strPath);
        if (list == null) {
            list = new ArrayList<String>();
        }
        for (int i = 0; i < list.size(); i++) {
            String sContent = list.get(i);
            String key = FileUtils.findKey(sContent);
            if (key != null) {
            	key= key.trim();
                if (!key.isEmpty()) {
                    String value = FileUtils.findValueByKey(key, sContent.replaceFirst("\\s*=\\s*", "="));
                    if (value != null) {
                        lhm.put(key,value);
                    } else {
                        if (value == null || value.isEmpty())
                        {
                        	value = "";
                        }
                        lhm.put(key, value);
                    }
                }
            }
        }
    }


    public static void saveIniPara()
    {
        boolean bExists = FileUtils.pathIsExists(appPath);
        if (!bExists)
            FileUtils.createPath(appPath);
        String strPath = appPath + "/" + fileName;
        bExists = FileUtils.fileIsExists(strPath);
        if (!bExists){
            FileUtils.createFile(strPath);
        }
        // All pairs go to a temporary file first, and it replaces Config.ini only if every append
        // succeeded, so a failed write leaves the previous file in place.
        String strTmpPath = strPath + ".tmp";
        new File(strTmpPath).delete();
        FileUtils.createFile(strTmpPath);
        boolean bSaved = true;
        for (Map.Entry<String, String> entry : lhm.entrySet()) {
        	// Entries are written in the map's insertion order, one key=value pair per line.
        	bSaved &= FileUtils.appendString(strTmpPath, entry.getKey()+"="+entry.getValue());
        }
        if (bSaved)
            new File(strTmpPath).renameTo(new File(strPath));
    }

    /**
     * Changes only the in-memory map; call saveIniPara to keep the change.
     */
    synchronized static public void setValue(String key, String value) {
        lhm.put(key, value);
    }

    /**
     * A missing key and an empty value both give "".
     */
    synchronized static public String getValue(String key) {
        if (lhm.containsKey(key))
            return lhm.get(key).toString();
        return "";
    }
    
    synchronized static public String getCfgValue(String key) {
        if (cfglhm.containsKey(key))
            return cfglhm.get(key).toString();
        return "";
    }

}
