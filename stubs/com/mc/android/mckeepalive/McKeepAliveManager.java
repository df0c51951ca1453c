package com.mc.android.mckeepalive;

import java.util.ArrayList;

/** Stand-in for the device firmware's keep-alive service ("mckeepaliveapp"): keeps its app list and switches. */
public class McKeepAliveManager {
    private final ArrayList<McKeepAliveApp> apps = new ArrayList<>();
    private McKeepAliveApp current;
    private boolean on, afterAppStart;

    public int EnableKeepAlive(boolean enable) { on = enable; return 0; }
    public boolean isKeepAliveOpen() { return on; }
    public int addKeepAliveAPP(ArrayList<McKeepAliveApp> list) { for (McKeepAliveApp a : list) if (!apps.contains(a)) apps.add(a); return 0; }
    public int removeKeepAliveAPP(ArrayList<McKeepAliveApp> list) { apps.removeAll(list); return 0; }
    public ArrayList<McKeepAliveApp> getKeepAliveAPP() { return new ArrayList<>(apps); }
    public int setKeepAliveAppPreference(McKeepAliveApp app) { current = app; return 0; }
    public McKeepAliveApp getCurrentKeepAliveAppInfo() { return current; }
    /** The entries carry no package names here, so no package is known: 0 (no) and null. */
    public int isKeepAliveApp(String packageName) { return 0; }
    public McKeepAliveApp getKeepAliveAppInfo(String packageName) { return null; }
    public int setKeepAliveAfterAppStart(boolean enable) { afterAppStart = enable; return 0; }
    public boolean isKeepAliveAfterAppStart() { return afterAppStart; }
}
