/*
 * Read-only row for the order list. The constructor takes every value once and only getters
 * follow, so changing a row means building a new one. Box number and times arrive already as text,
 * ready to show as given.
 */
package com.melvozo.smartlocker.bg;

/**
 * One order row of BgOrderActivity; status 1 is pending.
 */
public class ListOrderItem {
    private String orderNo;
    private String boxNo;
    private String dropTime;
    private String pickupCode;
    private String pickupTime;
    /**
     * status stays an int so the list can test it against 1 without parsing.
     */
    private int status;

    public ListOrderItem(String orderNo, String boxNo, String dropTime, String pickupCode, String pickupTime, int status) {
        this.orderNo = orderNo;
        this.boxNo = boxNo;
        this.dropTime = dropTime;
        this.pickupCode = pickupCode;
        this.pickupTime = pickupTime;
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getDropTime() {
        return dropTime;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public int getStatus() {
        return status;
    }
}
