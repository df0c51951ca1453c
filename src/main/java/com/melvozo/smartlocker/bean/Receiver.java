package com.melvozo.smartlocker.bean;

/**
 * Gson target for a receiver QR code; only sign "1.0" is accepted.
 */
public class Receiver {
    public String sign;
    public String parcel;
    public String ex;
    public String phone;
    public String email;
}
