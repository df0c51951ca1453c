package com.mc.android.mclog;

/** Stand-in for the device firmware's log recorder service ("mclogrecoder"); it records nothing, so there is nothing to export. */
public class McLogRecoderManager {
    private boolean on;
    private int days = 7;

    public int EnableLogRecoder(boolean enable) { on = enable; return 0; }
    public boolean IsLogRecoderEnabled() { return on; }
    public int SetRecoderTime(int days) { if (days < 1) return -1; this.days = days; return 0; }
    public int GetRecoderTime() { return days; }
    public String LogExport() { return null; }
}
