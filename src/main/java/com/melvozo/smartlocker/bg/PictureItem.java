package com.melvozo.smartlocker.bg;

/**
 * One picture row: the file name shown, and its full path.
 */
public class PictureItem {
    private String orderNo;
    private String address;

    public PictureItem(String orderNo, String address) {
        this.orderNo = orderNo;
        this.address = address;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAddress() {
        return address;
    }
}
