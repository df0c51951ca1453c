/*
 * Static helpers over java.io.File for checking, creating and deleting paths, appending UTF-8
 * lines, reading a file's non-empty lines, and pulling key=value pairs out of text. Failures are
 * mostly printed and turned into false or null rather than thrown, so callers must test the return
 * values.
 */
package com.melvozo.smartlocker.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * True only for an existing directory; an existing regular file gives false.
     */
    static public boolean pathIsExists(String strPath) {
        File f = new File(strPath);
        if (f.exists())
        {
            if (f.isDirectory())
                return true;
            return false;
        }
        return false;
    }

    static public void clearPath(String strPath) {
        try {
            delFolder(strPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files in the directory and, recursively, every subdirectory. It returns true
     * only when it met at least one subdirectory, so a folder holding only files yields false.
     */
    static public boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The subfolder is emptied here, and delFolder empties it again before removing
                // it.
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    static public void delFolder(String folderPath) {
        try {
            //删除完里面所有内容
            delAllFile(folderPath);
            // File.delete removes only an empty directory, which is why the contents are deleted
            // first.
            new File(folderPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdir creates only the last path component, so the parent must already exist; an existing
     * directory gives false.
     */
    static public boolean createPath(String strPath) {
        File myFilePath = new File(strPath);
        return myFilePath.mkdir();
    }

    /**
     * True only for an existing regular file, not for a directory.
     */
    static public boolean fileIsExists(String strFile) {
        File f = new File(strFile);
        if (f.exists())
        {
            if (f.isFile())
                return true;
            return false;
        }
        return false;
    }

    /**
     * Returns false if the file already exists or if creation fails with an IOException.
     */
    static public boolean createFile(String strFile) {
        File myFile = new File(strFile);
        try {
            return myFile.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    static public boolean deleteFile(String strFile) {
        File myFile = new File(strFile);
        return myFile.delete();
    }

    /**
     * Opens the file in append mode, writes the text plus '\n' as UTF-8, and closes it; returns
     * false when the file cannot be opened or the write fails.
     */
    static public boolean appendString(String strFile, String appendContent) {
        File myFile = new File(strFile);
        appendContent = appendContent + "\n";
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(myFile, true), "utf-8");
            try
            {
                writer.write(appendContent);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    writer.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the lines with their terminators removed, skipping empty lines but keeping
     * whitespace-only ones; returns null if the file is missing or a read or close fails.
     */
    static public List<String> readStringLineEx(String strFile) {
        List<String> list = new ArrayList<String>();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(strFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        String line = new String();
        while (true) {
            try {
                if ((line = bufferedReader.readLine()) == null)
                    break;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    bufferedReader.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
                return null;
            }
            if (line.isEmpty())
                continue;
            list.add(line);
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Finds the first line containing key anywhere, but cuts key.length() chars from the line's
     * start. It therefore returns the text after the key only when the line begins with it:
     * "port=80" with key "port=" gives "80". Returns null if no line matches.
     */
    static public String readParaFromList(List<String> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            String temp = list.get(i);
            if (temp.contains(key)) {
                return temp.substring(key.length());
            }
        }
        return null;
    }

    /**
     * Returns the text between the first "key=" and the next end after it; key "a" with end ";" in
     * "a=1;b=2" gives "1". Returns null if either is missing.
     */
    static public String findValueByKeyAndEnd(String key, String end, String content) {
        String strKey = key + "=";
        int nIndex = content.indexOf(strKey, 0);
        if (nIndex != -1) {
            int nIndex2 = content.indexOf(end, nIndex + 1);
            if (nIndex2 != -1) {
                return content.substring(nIndex + strKey.length(), nIndex2);
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * Returns everything after the first "key=", which may sit inside a longer key: "id" also
     * matches "uid=5" and gives "5".
     */
    static public String findValueByKey(String key, String content) {
        String strKey = key + "=";
        int nIndex = content.indexOf(strKey, 0);
        if (nIndex != -1) {
            return content.substring(nIndex + strKey.length(), content.length());
        }
        return null;
    }

    /**
     * Returns the text before the first '=', untrimmed, or null when there is no '='.
     */
    static public String findKey(String content) {
        String key = "=";
        int nIndex = content.indexOf(key, 0);
        if (nIndex != -1) {
            return content.substring(0, nIndex);
        }
        return null;
    }


}
