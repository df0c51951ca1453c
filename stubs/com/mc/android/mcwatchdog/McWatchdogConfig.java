package com.mc.android.mcwatchdog;

/** Stand-in for the device firmware's McWatchdogConfig (the watchdog's settings); the SDK only passes it along. */
public class McWatchdogConfig {
}
