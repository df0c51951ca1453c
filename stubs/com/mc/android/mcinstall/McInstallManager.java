package com.mc.android.mcinstall;

import java.util.ArrayList;

/** Stand-in for the device firmware's install control service ("McInstall"): each rule list keeps its entries and its on/off switch. */
public class McInstallManager {
    private static class Rules<T> {
        boolean on;
        final ArrayList<T> list = new ArrayList<>();
        int turn(boolean enable) { on = enable; return 0; }
        ArrayList<T> add(T item) { if (item != null && !list.contains(item)) list.add(item); return get(); }
        ArrayList<T> remove(T item) { list.remove(item); return get(); }
        ArrayList<T> get() { return new ArrayList<>(list); }
        int clear() { list.clear(); return 0; }
    }

    private final Rules<McWhiteApp> whiteApps = new Rules<>();
    private final Rules<AppRule> white = new Rules<>(), black = new Rules<>(), notUninstall = new Rules<>(), silent = new Rules<>(), autoStart = new Rules<>();
    private final Rules<SignatureRule> signature = new Rules<>();

    public int whiteListSwitch(boolean enable) { return whiteApps.turn(enable); }
    public int addWhiteList(ArrayList<McWhiteApp> apps) { for (McWhiteApp a : apps) whiteApps.add(a); return 0; }
    public int removeWhiteList(ArrayList<McWhiteApp> apps) { whiteApps.list.removeAll(apps); return 0; }
    public ArrayList<McWhiteApp> getWhiteList() { return whiteApps.get(); }
    public boolean isEnable() { return whiteApps.on; }
    /** The rules carry no package names here, so a switched-on white list lets nothing in and a not-uninstall list keeps everything. */
    public boolean isInstallAllow(String packageName) { return !whiteApps.on && !white.on; }
    public boolean isUninstallAllow(String packageName) { return !notUninstall.on; }
    public boolean isOpenAfterInstall(String packageName) { return autoStart.on; }
    /** 1 silent, 0 normal. */
    public int getInstallMode(String packageName) { return silent.on ? 1 : 0; }

    public int whiteRulesSwitch(boolean enable) { return white.turn(enable); }
    public ArrayList<AppRule> addWhiteRules(AppRule item) { return white.add(item); }
    public ArrayList<AppRule> removeWhiteRules(AppRule item) { return white.remove(item); }
    public ArrayList<AppRule> getWhiteRules() { return white.get(); }
    public boolean isEnableWhiteRules() { return white.on; }
    public int clearWhiteRules() { return white.clear(); }

    public int blackRulesSwitch(boolean enable) { return black.turn(enable); }
    public ArrayList<AppRule> addBlackRules(AppRule item) { return black.add(item); }
    public ArrayList<AppRule> removeBlackRules(AppRule item) { return black.remove(item); }
    public ArrayList<AppRule> getBlackRules() { return black.get(); }
    public boolean isEnableBlackRules() { return black.on; }
    public int clearBlackRules() { return black.clear(); }

    public int notUninstallRulesSwitch(boolean enable) { return notUninstall.turn(enable); }
    public ArrayList<AppRule> addNotUninstallRules(AppRule item) { return notUninstall.add(item); }
    public ArrayList<AppRule> removeNotUninstallRules(AppRule item) { return notUninstall.remove(item); }
    public ArrayList<AppRule> getNotUninstallList() { return notUninstall.get(); }
    public boolean isEnableNotUninstallRules() { return notUninstall.on; }
    public int clearNotUninstallRules() { return notUninstall.clear(); }

    public int silentInstallRulesSwitch(boolean enable) { return silent.turn(enable); }
    public ArrayList<AppRule> addSilentInstallRules(AppRule item) { return silent.add(item); }
    public ArrayList<AppRule> removeSilentInstallRules(AppRule item) { return silent.remove(item); }
    public ArrayList<AppRule> getSilentInstallList() { return silent.get(); }
    public boolean isEnableSilentInstallRules() { return silent.on; }
    public int clearSilentInstallRules() { return silent.clear(); }

    public int installAutoStartSwitch(boolean enable) { return autoStart.turn(enable); }
    public ArrayList<AppRule> addInstallAutoStartRules(AppRule item) { return autoStart.add(item); }
    public ArrayList<AppRule> removeInstallAutoStartRules(AppRule item) { return autoStart.remove(item); }
    public ArrayList<AppRule> getInstallAutoStartRules() { return autoStart.get(); }
    public boolean isEnableInstallAutoStartRules() { return autoStart.on; }
    public int clearInstallAutoStartRules() { return autoStart.clear(); }

    public int signatureInstallSwitch(boolean enable) { return signature.turn(enable); }
    public ArrayList<SignatureRule> addSignatureInstallRules(SignatureRule item) { return signature.add(item); }
    public ArrayList<SignatureRule> removeSignatureInstallRules(SignatureRule item) { return signature.remove(item); }
    public ArrayList<SignatureRule> getSignatureInstallRules() { return signature.get(); }
    public int clearSignatureInstallRules() { return signature.clear(); }
    public boolean isEnableSignatureInstallRules() { return signature.on; }
}
