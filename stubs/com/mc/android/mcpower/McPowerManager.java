package com.mc.android.mcpower;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the device firmware's power service ("mcPowerManager"). Codes as in McStateCode: battery state 11-16, manual config 7/8, warning 9/10, touch wake 1/0. */
public class McPowerManager {
    private final Set<String> schedule = new LinkedHashSet<>();
    private boolean touchWake, timedTouchWake, manualBattery, batteryWarning;
    private int batteryLevel = 100, batteryState = 11, batteryThreshold = 20;

    public int goToSleep() { return 0; }
    public int wakeUp() { return 0; }
    public int reboot() { return 0; }
    public int shutdown(boolean confirm) { return 0; }
    public int setScreenBrightness(int value) { return value < 0 || value > 255 ? -1 : 0; }
    public int setTouchWake(boolean open) { touchWake = open; return 0; }
    public int getTouchWakeStatu() { return touchWake ? 1 : 0; }
    public int setTimedTouchWake(boolean open) { timedTouchWake = open; return 0; }
    public int addScheduleToTouchWake(String day, String time, boolean powerOn) { schedule.add(day + " " + time + " " + powerOn); return 0; }
    public int deleteScheduleToTouchWake(String day, String time, boolean powerOn) { return schedule.remove(day + " " + time + " " + powerOn) ? 0 : -1; }
    public int cancleTimedTouchWake() { timedTouchWake = false; schedule.clear(); return 0; }
    public int getTimedTouchWakeState() { return timedTouchWake ? 1 : 0; }
    public int openManualConfigBattery(boolean open) { manualBattery = open; return 0; }
    public int getManualConfigBatteryState() { return manualBattery ? 7 : 8; }
    public int updateBatteryInfo() { return manualBattery ? 0 : -1; }
    public int setBatteryLevel(int capacity) { if (!manualBattery || capacity < 0 || capacity > 100) return -1; batteryLevel = capacity; return 0; }
    public int setBatteryState(int state) { if (!manualBattery || state < 11 || state > 16) return -1; batteryState = state; return 0; }
    public int setBatteryThresholdvalue(int value) { if (!manualBattery) return -1; batteryThreshold = value; return 0; }
    public int setBatteryWarning(boolean enable) { if (!manualBattery) return -1; batteryWarning = enable; return 0; }
    public int getBatteryLevel() { return batteryLevel; }
    public int getBatteryState() { return batteryState; }
    public int getBatteryThresholdvalue() { return batteryThreshold; }
    public int getBatteryWarning() { return batteryWarning ? 9 : 10; }
}
