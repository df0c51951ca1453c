package com.mc.android.mckeepalive;

/** Stand-in for the device firmware's McKeepAliveApp (one keep-alive app); the SDK only passes it along. */
public class McKeepAliveApp {
}
