package com.mc.android.mcscanningmodule;

/** Stand-in for the device firmware's built-in scanning module service ("mcScanningModuleManager"): it takes every setting and scans nothing. */
public class McScanningModuleManager {
    private boolean open = true;

    public boolean isOpen() { return open; }
    public int scannerEnableSwitch(boolean on) { open = on; return 0; }
    public int scannerSettingSwitch(boolean on) { return 0; }
    public int scannerReadingMode(int mode) { return 0; }
    public int scannerCommMode(int mode) { return 0; }
    public int scannerRestoreFactory() { open = true; return 0; }
    public int scannerFloodLightSwitch(int mode) { return 0; }
    public int scannerAimingLightSwitch(int mode) { return 0; }
    public int scannerSuccessLightSwitch(boolean on) { return 0; }
    public int scannerPoweronSoundSwitch(boolean on) { return 0; }
    public int scannerSuccessSoundSwitch(boolean on) { return 0; }
    public int scannerSuccessSoundVolume(int volume) { return 0; }
    public int scannerInductiveSensitivity(int sensitivity) { return 0; }
    public int scannerUnknownSoundSwitch(boolean on) { return 0; }
    public int scannerKeyDelayTime(int time) { return 0; }
    public int scannerQuickModeSwitch(boolean on) { return 0; }
    public int scannerPollingTime(int time) { return 0; }
    public String getScannerProductName() { return "standin"; }
}
