package com.dravifen.enjoysdk.util;

import android.os.SystemProperties;

/**
 * System property access behind EnjoySDK's prop helpers. An unset or unparsable value reads as the
 * given default (as an empty string for getStringFromProp).
 */
public class PropUtil {

    public static void setValueToProp(String key, String value) {
        SystemProperties.set(key, value);
    }

    public static String getStringFromProp(String key) {
        return SystemProperties.get(key);
    }

    public static float getFloatFromProp(String key, float def) {
        try {
            return Float.parseFloat(SystemProperties.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getIntFromProp(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static boolean getBooleanFromProp(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}
