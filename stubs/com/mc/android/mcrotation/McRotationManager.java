package com.mc.android.mcrotation;

/** Stand-in for the device firmware's rotation service ("McRotation"); rotations in degrees 0, 90, 180, 270. */
public class McRotationManager {
    private int system, display, vice;
    private boolean viceFull;

    private static boolean valid(int r) { return r == 0 || r == 90 || r == 180 || r == 270; }
    public int setSystemRotation(int r) { if (!valid(r)) return -1; system = r; return 0; }
    public int getSystemRotation() { return system; }
    public int setDisplayRotation(int r) { if (!valid(r)) return -1; display = r; return 0; }
    public int getDisplayRotation() { return display; }
    public int setViceRotation(int r) { if (!valid(r)) return -1; vice = r; return 0; }
    public int getViceRotation() { return vice; }
    public int setViceFull(boolean full) { viceFull = full; return 0; }
    public boolean isViceFull() { return viceFull; }
}
