package com.mc.android.mcfirmwareinfo;

import android.os.Build;
import android.os.SystemProperties;

/** Stand-in for the device firmware's firmware info service ("mcfirmwareinfo"), read from the system properties. */
public class McFirmwareInfoManager {
    private int touchPointers = 10;

    public String getFactoryInfo() { return "standin"; }
    public String getProductInfo() { return Build.MODEL; }
    public String getSpecialInfo() { return ""; }
    public String getCpuTypeInfo() { return Build.HARDWARE; }
    public String getCpuSerial() { return "0000000000000000"; }
    public String getAndroidVersionInfo() { return Build.VERSION.RELEASE; }
    public String getPlatformVersionInfo() { return SystemProperties.get("ro.mc.platform_version"); }
    public String getSystemVersion() { return Build.DISPLAY; }
    public String getBootVersion() { return Build.BOOTLOADER; }
    public String getOemVersion() { return ""; }
    public String getFirmwareVersion() { return String.valueOf(getFirmwareVersionCode()); }
    public int getFirmwareVersionCode() { return SystemProperties.getInt("ro.mc.version_code", 0); }
    public boolean setSerialNo(String serial) { return serial != null && !serial.isEmpty(); }
    public int setTouchPointerCount(int count) { if (count < 1) return -1; touchPointers = count; return 0; }
    public int getTouchPointerCount() { return touchPointers; }
}
