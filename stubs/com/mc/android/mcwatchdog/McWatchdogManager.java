package com.mc.android.mcwatchdog;

/** Stand-in for the device firmware's hardware watchdog service ("mcwatchdog"): armed by init until close; kicks count only while armed. */
public class McWatchdogManager {
    private static final int[] TIMEOUTS = {10, 30, 60, 120};
    private boolean armed;
    private int timeout = 60;
    private McWatchdogConfig config;

    public int init() { armed = true; return 0; }
    public boolean isInited() { return armed; }
    public int kick() { return armed ? 0 : -1; }
    public int close() { armed = false; return 0; }
    public int[] getSupportTimeOut() { return TIMEOUTS.clone(); }
    public int setTimeout(int seconds) { for (int t : TIMEOUTS) if (t == seconds) { timeout = seconds; return 0; } return -1; }
    public int getTimeout() { return timeout; }
    public int setConfig(McWatchdogConfig config) { this.config = config; return 0; }
    public McWatchdogConfig getConfig() { return config; }
}
