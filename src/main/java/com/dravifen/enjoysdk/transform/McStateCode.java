/*
 * Holds integer codes for device states and settings: secure password presence, 12 or 24 hour
 * clock, ethernet and tether connection states, battery charging and manual battery configuration,
 * touch wake, screen rotation and system UI status. The class has no methods, and each group is a
 * closed set of values that other code compares against or passes on. The UI_DISABLE group takes
 * its values from McSystemUiManager rather than defining its own.
 */
package com.dravifen.enjoysdk.transform;

import com.mc.android.mcsystemui.McSystemUiManager;

public class McStateCode {
    /**
     * Three outcomes: a password is set, none is set, or the state could not be determined.
     */
    public static final int MC_SECURE_PASSWD_EMPTY = 0;
    public static final int MC_SECURE_PASSWD_EXISTED = 1;
    public static final int MC_SECURE_PASSWD_UNKNOWN = 2;


    public static final int TIME_HOUR_12 = 12;
    public static final int TIME_HOUR_24 = 24;

    public static final int ETHER_STATE_DISCONNECTED = 0;
    public static final int ETHER_STATE_CONNECTING = 1;
    public static final int ETHER_STATE_CONNECTED = 2;
    public static final int ETHER_STATE_DISCONNECTING = 3;
    public static final int ETHER_STATE_UNKNOWN = 4;

    public static final int TETHER_STATE_AVAILABLE = 0;
    public static final int TETHER_STATE_TETHERED = 1;
    public static final int TETHER_STATE_ERRORED = 2;
    public static final int TETHER_STATE_INVALID_UPSTREAM = 3;
    public static final int TETHER_STATE_UNAVAILABLE = 4;


    /**
     * Battery codes run from 11 to 16 and the manual config codes below from 7 to 10, so a value
     * from one of these two groups never equals one from the other.
     */
    public static final int BATTERY_CHARGE_STATE_IS_NULL = 11;
    public static final int BATTERY_CHARGE_STATE_IS_UNKNOW = 12;
    public static final int BATTERY_CHARGE_STATE_IS_CHARGING = 13;
    public static final int BATTERY_CHARGE_STATE_IS_DISCONNECT = 14;
    public static final int BATTERY_CHARGE_STATE_IS_UNCHARGE = 15;
    public static final int BATTERY_CHARGE_STATE_IS_FULL = 16;


    public static final int MANUAL_CONFIG_BATTERY_OPEN = 7;
    public static final int MANUAL_CONFIG_BATTERY_CLOSE = 8;
    public static final int MANUAL_CONFIG_BATTERY_WILL_WARING = 9;
    public static final int MANUAL_CONFIG_BATTERY_NOT_WARING = 10;

    public static final int TOUCH_WAKE_DISABLED = 0;
    public static final int TOUCH_WAKE_ENABLED = 1;

    /**
     * Values are rotation angles in degrees, not an index: portrait is 90 and its reverse 180,
     * while reverse landscape is 270.
     */
    public static final int ROTATION_LANDSCAPE = 0;
    public static final int ROTATION_PORTRAIT = 90;
    public static final int ROTATION_LANDSCAPE_REVERSE = 270;
    public static final int ROTATION_PORTRAIT_REVERSE = 180;

    public static final int UI_HIDEING = 0;
    public static final int UI_SHOWING = 1;
    public static final int UI_UNKNOWN_STATUS = 2;
    public static final int UI_OUTDOOR_MODE_ENABLED = 3;
    public static final int UI_OUTDOOR_MODE_DISABLED = 4;
    /**
     * The disable flags equal McSystemUiManager's own constants, so a value built from them means
     * the same to that manager as its own flags.
     */
    public static final int UI_DISABLE_EXPAND = McSystemUiManager.DISABLE_EXPAND;
    public static final int UI_DISABLE_NOTIFICATION_ICONS = McSystemUiManager.DISABLE_NOTIFICATION_ICONS;
    public static final int UI_DISABLE_NOTIFICATION_ALERTS = McSystemUiManager.DISABLE_NOTIFICATION_ALERTS;
    public static final int UI_DISABLE_SYSTEM_INFO = McSystemUiManager.DISABLE_SYSTEM_INFO;
    public static final int UI_DISABLE_HOME = McSystemUiManager.DISABLE_HOME;
    public static final int UI_DISABLE_RECENT = McSystemUiManager.DISABLE_RECENT;
    public static final int UI_DISABLE_BACK = McSystemUiManager.DISABLE_BACK;
    public static final int UI_DISABLE_CLOCK = McSystemUiManager.DISABLE_CLOCK;
    public static final int UI_DISABLE_SEARCH = McSystemUiManager.DISABLE_SEARCH;
    public static final int UI_DISABLE_NONE = McSystemUiManager.DISABLE_NONE;
}
