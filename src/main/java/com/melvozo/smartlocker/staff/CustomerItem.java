/*
 * Holds four strings, set once by the constructor in address, name, mobile, email order. The
 * getters read them back unchanged, and nulls are kept.
 */
package com.melvozo.smartlocker.staff;

/**
 * One customer row, shown as-is.
 */
public class CustomerItem {
    private String address;
    private String name;
    private String mobile;
    private String email;

    public CustomerItem(String address, String name, String mobile, String email) {
        this.address = address;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
    }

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
