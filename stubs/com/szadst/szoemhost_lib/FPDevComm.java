package com.szadst.szoemhost_lib;

/** Stand-in for the SZOEM fingerprint reader library's byte helpers. */
public class FPDevComm {
    public int LOBYTE(short s) {
        return s & 0xFF;
    }

    public int HIBYTE(short s) {
        return (s >> 8) & 0xFF;
    }
}
