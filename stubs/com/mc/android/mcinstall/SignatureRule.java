package com.mc.android.mcinstall;

/** Stand-in for the device firmware's SignatureRule (one signature install rule); the SDK only passes it along. */
public class SignatureRule {
}
