package com.mc.android.mchardwarestatusmanager;

import android.os.SystemClock;

/** Stand-in for the device firmware's hardware status service ("mchardwarestatusmanager"): CPU at 40 C and 10 %, fan off. */
public class McHardwareStatusManager {
    private int fanStart = 60, fanStop = 45;
    private boolean fanOn, fanNormally;

    public McCpuStatus getCPUStatus() { return new McCpuStatus(getCpuTemperature(), getCpuUsage()); }
    public int getCpuUsage() { return 10; }
    public int getCpuTemperature() { return 40; }
    public long getUpTime() { return SystemClock.elapsedRealtime(); }
    public int setFanStartTemperature(int value) { fanStart = value; return 0; }
    public int getFanStartTemperature() { return fanStart; }
    public int setFanStopTemperature(int value) { fanStop = value; return 0; }
    public int getFanStopTemperature() { return fanStop; }
    public int getFanStatus() { return fanOn || fanNormally ? 1 : 0; }
    public int getFanNormallyStatus() { return fanNormally ? 1 : 0; }
    public int setFanNormallySwitch(boolean isOn) { fanNormally = isOn; return 0; }
    public int setFanSwitch(boolean isOn) { fanOn = isOn; return 0; }
}
