package com.bitmick.marshall.utils;

/** Stand-in for the Marshall card reader library's Utils: its clock. */
public class Utils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
