package com.mc.android.mcfingerprint;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the device firmware's fingerprint service ("mcfingerprint"): a template library, no finger ever on the sensor. */
public class McFingerPrintManager {
    private final Map<Integer, String> library = new HashMap<>();
    private boolean on;

    public int setFingerPrintSwitch(boolean open) { on = open; return 0; }
    public int getFingerPrintStatus() { return on ? 1 : 0; }
    public int getFingerPrintControlStatus() { return on ? 1 : 0; }
    public int fingerPressedCollectData(int ids) { return -1; }
    public int fingerPressedSaveTemplate(int ids) { return -1; }
    public int compFingerPrintLib() { return -1; }
    public String uploadOneFingerPrintLib(int ids) { return library.get(ids); }
    public int deleteOneFingerPrintLib(int ids) { return library.remove(ids) != null ? 0 : -1; }
    public int deleteAllFingerPrintLib() { library.clear(); return 0; }
    public String getFingerPressedModelData() { return null; }
    public int downloadOneFingerPrintLib(String modelData, int ids) { if (modelData == null) return -1; library.put(ids, modelData); return 0; }
}
