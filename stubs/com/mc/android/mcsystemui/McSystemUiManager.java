package com.mc.android.mcsystemui;

/** Stand-in for the device firmware's system UI service ("mcSystemUiManager"); DISABLE_* flags as android.app.StatusBarManager's. Status 1 showing, 0 hiding; outdoor mode 3 on, 4 off. */
public class McSystemUiManager {
    public static final int DISABLE_EXPAND = 0x00010000;
    public static final int DISABLE_NOTIFICATION_ICONS = 0x00020000;
    public static final int DISABLE_NOTIFICATION_ALERTS = 0x00040000;
    public static final int DISABLE_SYSTEM_INFO = 0x00100000;
    public static final int DISABLE_HOME = 0x00200000;
    public static final int DISABLE_BACK = 0x00400000;
    public static final int DISABLE_CLOCK = 0x00800000;
    public static final int DISABLE_RECENT = 0x01000000;
    public static final int DISABLE_SEARCH = 0x02000000;
    public static final int DISABLE_NONE = 0;

    private int statusBar = 1, navigationBar = 1;
    private boolean outdoor;

    public int setStatusBarShowStatus(int show) { statusBar = show; return 0; }
    public int getStatusBarShowStatus() { return statusBar; }
    public int setNavigationBarShowStatus(int show) { navigationBar = show; return 0; }
    public int getNavigationShowStatus() { return navigationBar; }
    public int disableStatusBarItem(int items) { return 0; }
    public int setOutdoorMode(boolean enable) { outdoor = enable; return 0; }
    public int getOutdoorModeSwitchStatus() { return outdoor ? 3 : 4; }
    public int temporarilySwitchStatusBar(boolean show) { statusBar = show ? 1 : 0; return 0; }
    public int temporarilySwitchNavigation(boolean show) { navigationBar = show ? 1 : 0; return 0; }
    public int switchStatusBarAndNavigationOverwrite(boolean overlay) { return 0; }
}
