package com.mc.android.mcbootanimation;

import java.io.File;

/** Stand-in for the device firmware's boot animation service ("mcBootanimationManager"). 0 = done. */
public class McBootanimationManager {
    public int setBootanimation(String path) { return path != null && new File(path).isFile() ? 0 : -1; }
    public int resetBootanimation() { return 0; }
}
