package com.melvozo.smartlocker.rest;

/**
 * What CallWebTask hands to its listener: code 0 with the response body as value, otherwise a
 * failure code.
 */
public class HttpResult {
    private int code;
    private String detail;
    private String value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
