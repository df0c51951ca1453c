package com.melvozo.smartlocker.rest;

/**
 * Result of a command received by HttpdServer.
 */
public class RequestResult {
    private int code;
    private String detail;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
