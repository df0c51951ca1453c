package com.mc.android.mcethernet;

/** Stand-in for the device firmware's McEthernetConfig (an Ethernet interface's settings); the SDK only passes it along. */
public class McEthernetConfig {
}
