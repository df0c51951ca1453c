/*
 * Reads the device's firmware identity from read-only system properties once, when the class
 * loads, and picks the platform-specific EnjoySDKSupport for the running device. The static block
 * fills PLATFORM, the firmware version code and the SDK v2 version and support flag before any
 * caller can read them. getEnjoySDKSupport switches on PLATFORM to build the matching support
 * object, and falls back to the base EnjoySDKSupport for any name without its own case.
 */
package com.dravifen.enjoysdk.util;

import android.content.Context;
import android.os.SystemProperties;

import com.dravifen.enjoysdk.support.EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A044EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A060EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A1100EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A1101EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A3100EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.A3101EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.H044EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.R0120EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.R051EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.R071EnjoySDKSupport;
import com.dravifen.enjoysdk.support.platform.R171EnjoySDKSupport;

public class McPlatform {

    public static final String PLATFORM;
    public static final String A044 = "A044";
    public static final String A060 = "A060";
    public static final String H044 = "H044";
    public static final String R051 = "R051";
    public static final String R071 = "R071";
    public static final String R171 = "R171";
    public static final String R1120 = "R1120";
    public static final String R2120 = "R2120";
    public static final String R3120 = "R3120";
    public static final String A1100 = "A1100";
    public static final String A1101 = "A1101";
    public static final String A3100 = "A3100";
    public static final String A3101 = "A3101";
    public static final String R0120 = "R0120";
    public static final int FIRMWARE_VERSION_CODE;
    public static final int ENJOY_SDK_V2_VERSION_CODE;
    public static final boolean ENJOY_SDK_V2_SUPPORT;

    static {
        // An unset property gives an empty string, not null, so the string switch below cannot
        // fail on null and lands in its default case.
        PLATFORM = SystemProperties.get("ro.mc.platform_version");
        // Both version codes fall back to 0 when the property is absent or not a valid integer.
        FIRMWARE_VERSION_CODE = SystemProperties.getInt("ro.mc.version_code", 0);
        ENJOY_SDK_V2_VERSION_CODE = SystemProperties.getInt("ro.mc.enjoysdkv2.version", 0);
        ENJOY_SDK_V2_SUPPORT = SystemProperties.getBoolean("ro.mc.enjoysdkv2.support", false);
    }

    /**
     * Builds a new support object on every call and passes the context to its constructor; nothing
     * is cached here.
     */
    public static EnjoySDKSupport getEnjoySDKSupport(Context context) {
        // String cases match by equals, so the comparison is exact and case sensitive; for example
        // "a044" would reach the default branch.
        switch (PLATFORM) {
            case A044:
                return new A044EnjoySDKSupport(context);
            case A060:
                return new A060EnjoySDKSupport(context);
            case H044:
                return new H044EnjoySDKSupport(context);
            case R051:
                return new R051EnjoySDKSupport(context);
            case R071:
                return new R071EnjoySDKSupport(context);
            case R171:
                return new R171EnjoySDKSupport(context);
            case A1100:
                return new A1100EnjoySDKSupport(context);
            case A1101:
                return new A1101EnjoySDKSupport(context);
            case A3100:
                return new A3100EnjoySDKSupport(context);
            case A3101:
                return new A3101EnjoySDKSupport(context);
            case R0120:
                return new R0120EnjoySDKSupport(context);
            default:
                return new EnjoySDKSupport(context);
        }
    }

}
