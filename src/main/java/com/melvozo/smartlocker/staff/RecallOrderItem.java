/*
 * Holds five strings, set once by the constructor and read back unchanged by the getters, with no
 * setters or checks.
 */
package com.melvozo.smartlocker.staff;

/**
 * One recall row, shown as-is.
 */
public class RecallOrderItem {
    private String orderNo;
    private String boxNo;
    private String email;
    private String mobile;
    private String dropOffTime;

    /**
     * Argument order must match the fields, since all are Strings and a swap would still compile.
     */
    public RecallOrderItem(String orderNo, String boxNo, String email, String mobile, String dropOffTime) {
        this.orderNo = orderNo;
        this.boxNo = boxNo;
        this.email = email;
        this.mobile = mobile;
        this.dropOffTime = dropOffTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDropOffTime() {
        return dropOffTime;
    }
}
