package com.mc.android.mchardwarestatusmanager;

/** Stand-in for the device firmware's McCpuStatus (CPU temperature and usage). */
public class McCpuStatus {
    public final float temperature, usage;
    public McCpuStatus(float temperature, float usage) { this.temperature = temperature; this.usage = usage; }
}
