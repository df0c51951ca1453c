package com.melvozo.smartlocker.rest;

/**
 * Gson target for a server answer: code 0 means success, otherwise msg says why.
 */
public abstract class ServerResult<T> {
    private Integer code = 0;
    private String msg = "";
    private T value;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getValue() {
        return value;
    }
}
