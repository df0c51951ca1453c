/*
 * Keeps per-interface enable flags and configs in maps. Any call naming an interface other than
 * eth0 gets -1, false, null or the disconnected state.
 */
package com.mc.android.mcethernet;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the device firmware's Ethernet service ("mcEthernetManager"): one port, eth0, up unless switched off. */
public class McEthernetManager {
    private static final String ETH0 = "eth0";
    private final Map<String, Boolean> enabled = new HashMap<>();
    private final Map<String, McEthernetConfig> configs = new HashMap<>();

    public int switchEthernet(boolean enable, String iface) { if (!ETH0.equals(iface)) return -1; enabled.put(iface, enable); return 0; }
    public void switchEthernet(boolean enable) { switchEthernet(enable, ETH0); }
    public boolean isEthernetEnable(String iface) { return ETH0.equals(iface) && enabled.getOrDefault(iface, true); }
    public boolean isEthernetEnable() { return isEthernetEnable(ETH0); }
    public String getEthernetMacAddress(String iface) { return ETH0.equals(iface) ? "02:00:00:00:00:01" : null; }
    public String[] getEthernetDevices() { return new String[] {ETH0}; }
    /** 2 connected, 0 disconnected (McStateCode.ETHER_STATE_*). */
    public int getEthernetConnectState(String iface) { return isEthernetEnable(iface) ? 2 : 0; }
    public int getEthernetConnectState() { return getEthernetConnectState(ETH0); }
    public McEthernetConfig getMcEthernetConfig(String iface) { return configs.get(iface); }
    public McEthernetConfig getMcEthernetConfig() { return getMcEthernetConfig(ETH0); }
    public int setEthernetConfig(McEthernetConfig config, String iface) { if (!ETH0.equals(iface)) return -1; configs.put(iface, config); return 0; }
    public int setEthernetConfig(McEthernetConfig config) { return setEthernetConfig(config, ETH0); }
}
