/*
 * Holds one drop-off order's number and door number as strings for DropoffOrderItemAdapter to show
 * in a list row; both can be changed after construction.
 */
package com.melvozo.smartlocker.staff;

public class DropoffOrderItem {
    private String orderNo;
    private String doorNo;

    public DropoffOrderItem(String orderNo,String doorNo) {
        this.orderNo = orderNo;
        this.doorNo = doorNo;

    }
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }


}
