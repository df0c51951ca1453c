package com.mc.android.mcinstall;

/** Stand-in for the device firmware's McWhiteApp (one white-list app); the SDK only passes it along. */
public class McWhiteApp {
}
