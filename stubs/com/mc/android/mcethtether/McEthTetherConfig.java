package com.mc.android.mcethtether;

/** Stand-in for the device firmware's McEthTetherConfig (an Ethernet tether's settings); the SDK only passes it along. */
public class McEthTetherConfig {
}
