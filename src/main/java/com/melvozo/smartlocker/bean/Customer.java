package com.melvozo.smartlocker.bean;

/**
 * Gson target for one customer of the search reply.
 */
public class Customer {
    private String address;
    private String name;
    private String mobile;
    private String email;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
