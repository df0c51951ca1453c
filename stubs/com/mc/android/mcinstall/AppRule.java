package com.mc.android.mcinstall;

/** Stand-in for the device firmware's AppRule (one install rule); the SDK only passes it along. */
public class AppRule {
}
