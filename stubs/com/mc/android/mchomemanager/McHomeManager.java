package com.mc.android.mchomemanager;

/** Stand-in for the device firmware's home app service ("mchomemanager"). */
public class McHomeManager {
    private String home;

    public int setHomePackage(String packageName) { home = packageName; return 0; }
    public String getHomePackage() { return home; }
    public int startRawLauncher() { return 0; }
}
