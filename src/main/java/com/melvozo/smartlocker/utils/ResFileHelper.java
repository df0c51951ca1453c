/*
 * Looks for fixed-name media files in the external storage root: the background and logo PNGs are
 * decoded into bitmaps, while the video is returned as a path. Each method returns null when the
 * file is absent or an error occurs.
 */
package com.melvozo.smartlocker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ResFileHelper {

    private static String TAG = "ResFileHelper";

    public static Bitmap findBkFile() {
        try
        {
            String str = Environment.getExternalStorageDirectory().getPath();
            str += "/LockerBk.png";
            // fileIsExists requires a regular file, so a directory with this name gives null.
            if (FileUtils.fileIsExists(str) == false)
                return null;
            try {
                FileInputStream fis = new FileInputStream(str);
                // decodeStream returns null for data it cannot decode, and callers receive that
                // null as-is.
                Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                fis.close();
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
        catch (Exception err)
        {
            Log.i(TAG, err.getMessage());
        }
        return null;
    }

    public static Bitmap findLogoFile() {
        try
        {
            String str = Environment.getExternalStorageDirectory().getPath();
            str += "/LockerLogo.png";
            if (FileUtils.fileIsExists(str) == false)
                return null;
            try {
                FileInputStream fis = new FileInputStream(str);
                Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                fis.close();
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
        catch (Exception err)
        {
            Log.i(TAG, err.getMessage());
        }
        return null;
    }


    /**
     * File.exists also accepts a directory, and the file is never opened, so only the path's
     * presence is checked.
     */
    public static String findVideoFile() {
        try
        {
            String str = Environment.getExternalStorageDirectory().getPath();
            str += "/LockerVideo.mp4";
            File file = new File(str);
            if (file.exists())
            {
                return str;
            }
            else
            {
                return null;
            }
        }
        catch (Exception err)
        {
            Log.i(TAG, err.getMessage());
        }
        return null;
    }

}
