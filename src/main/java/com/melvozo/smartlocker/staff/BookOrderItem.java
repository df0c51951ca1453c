/*
 * The constructor takes seven strings in field order, and each getter returns its field unchanged.
 * There are no setters, checks or parsing, so nulls and empty strings pass straight through.
 */
package com.melvozo.smartlocker.staff;

/**
 * One booked-order row, shown as-is.
 */
public class BookOrderItem {
    private String orderNo;
    private String boxNo;
    private String email;
    private String mobile;
    private String bookTime;
    private String dropoffCode;
    private String parcel;

    /**
     * Every argument is a String, so swapping two of them, such as email and mobile, still
     * compiles but mislabels the row.
     */
    public BookOrderItem(String orderNo, String boxNo, String email, String mobile, String bookTime, String dropoffCode, String parcel) {
        this.orderNo = orderNo;
        this.boxNo = boxNo;
        this.email = email;
        this.mobile = mobile;
        this.bookTime = bookTime;
        this.dropoffCode = dropoffCode;
        this.parcel = parcel;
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

    public String getBookTime() {
        return bookTime;
    }

    public String getDropoffCode() {
        return dropoffCode;
    }

    public String getParcel() {
        return parcel;
    }
}
