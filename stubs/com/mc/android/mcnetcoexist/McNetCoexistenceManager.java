package com.mc.android.mcnetcoexist;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the device firmware's network coexistence service ("mcnetcoexist"): network types in priority order, first is preferred. */
public class McNetCoexistenceManager {
    private int[] sequence = {0, 1, 2};
    private boolean on;

    public int[] getNetworkSequence() { return sequence.clone(); }
    public int[] changeNetworkPriority(int ipType, int priority) {
        List<Integer> l = new ArrayList<>();
        for (int t : sequence) if (t != ipType) l.add(t);
        l.add(Math.max(0, Math.min(priority, l.size())), ipType);
        sequence = l.stream().mapToInt(Integer::intValue).toArray();
        return getNetworkSequence();
    }
    public int[] setNetworkPriority(String[] items) {
        try { sequence = java.util.Arrays.stream(items).mapToInt(Integer::parseInt).toArray(); } catch (NumberFormatException e) { return null; }
        return getNetworkSequence();
    }
    public int netCoexistenceSwitch(boolean enable) { on = enable; return 0; }
    public boolean getNetCoexistenceState() { return on; }
}
