package com.mc.android.mchardwarekeyboard;

/** Stand-in for the device firmware's hardware keyboard service ("mchardwarekeyboard"). */
public class McHardwareKeyboardManager {
    private boolean compatible;

    public int compatibleHardwareKeyBoard(boolean compatible) { this.compatible = compatible; return 0; }
    public boolean isHardwareBoardCompatible() { return compatible; }
}
