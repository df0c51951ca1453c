package com.szadst.szoemhost_lib;

import android.content.Context;

/**
 * Stand-in for the SZOEM fingerprint reader library's entry point. The reader is the one
 * FPCmdProc; presentFinger is how a person's finger (named by a string) reaches its sensor.
 */
public class HostLib {
    private static final HostLib instance = new HostLib();

    private final FPCmdProc cmdProc = new FPCmdProc();
    private final FPDevComm devComm = new FPDevComm();

    public static HostLib getInstance(Context context) {
        return instance;
    }

    public FPCmdProc FPCmdProc() {
        return cmdProc;
    }

    public FPDevComm FPDevComm() {
        return devComm;
    }

    /** A finger laid on the sensor: it answers the enrol or identify command waiting for one. */
    public void presentFinger(String finger) {
        cmdProc.presentFinger(finger);
    }
}
