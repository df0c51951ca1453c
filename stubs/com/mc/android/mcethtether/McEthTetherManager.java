/*
 * Records in memory what the tether calls set: observers by device name, tethered interfaces,
 * bridge LANs, configs, the persistence flag and the source selection, and reads them back. Unlike
 * McEthernetManager it accepts any interface name, and its sub-device lists are always empty.
 */
package com.mc.android.mcethtether;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the device firmware's Ethernet tether service ("mcethtether"): eth0, no sub-devices attached. */
public class McEthTetherManager {
    private static final String ETH0 = "eth0";
    private final Map<ISubnetDevObserver, String> observers = new HashMap<>();
    private final Set<String> tethered = new LinkedHashSet<>(), brLans = new LinkedHashSet<>();
    private final Map<String, McEthTetherConfig> configs = new HashMap<>();
    private boolean persistent;
    private int from;

    public void registerObserver(ISubnetDevObserver observer, String devName) { observers.put(observer, devName); }
    public void registerObserver(ISubnetDevObserver observer) { registerObserver(observer, ETH0); }
    public void unregisterObserver(ISubnetDevObserver observer, String devName) { observers.remove(observer, devName); }
    public void unregisterObserver(ISubnetDevObserver observer) { unregisterObserver(observer, ETH0); }
    public int enableEthTether(boolean enable, boolean persist) { persistent = persist; return enableEthTether(enable, ETH0); }
    public int enableEthTether(boolean enable, String iface) { if (enable) tethered.add(iface); else tethered.remove(iface); return 0; }
    /** 1 tethered, 0 available (McStateCode.TETHER_STATE_*). */
    public int getEthTetherState() { return getEthTetherState(ETH0); }
    public int getEthTetherState(String iface) { return tethered.contains(iface) ? 1 : 0; }
    public boolean isEthTetherPersistent() { return persistent; }
    public int selectEthTetherFrom(int from) { this.from = from; return 0; }
    public int getEthTetherFrom() { return from; }
    public List<McEthTetherSubDev> getEthSubDevList() { return new ArrayList<>(); }
    public List<McEthTetherSubDev> getEthSubDevList(String iface) { return new ArrayList<>(); }
    public int setEthTetherConfig(McEthTetherConfig config, String iface) { configs.put(iface, config); return 0; }
    public int setEthTetherConfig(McEthTetherConfig config) { return setEthTetherConfig(config, ETH0); }
    public McEthTetherConfig getEthTetherConfig(String iface) { return configs.get(iface); }
    public McEthTetherConfig getEthTetherConfig() { return getEthTetherConfig(ETH0); }
    public int addBrLans(String[] ifaces) { brLans.addAll(Arrays.asList(ifaces)); return 0; }
    public int delBrLans(String[] ifaces) { brLans.removeAll(Arrays.asList(ifaces)); return 0; }
    public String[] getBrLans() { return brLans.toArray(new String[0]); }
    public String[] getEthTetherDestinations() { return new String[] {ETH0}; }
    public String[] getAllEthsAndWLans() { return new String[] {ETH0, "wlan0"}; }
}
