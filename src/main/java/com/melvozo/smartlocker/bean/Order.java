/*
 * Carries one parcel order: who dropped it off (employeeId), who collects it (customerMobile,
 * customerEmail), the tracking number, the locker box (deviceNo, boxNo), the drop-off and pickup
 * times, and the pickup code. The times are kept as strings, so any parsing or ordering is done by
 * the code that reads them. All setters store values unchanged.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Order row, also filled by Gson from the server's orders (dropoffCode comes only from the
 * server).
 */
public class Order {
    private int id;
    private String createTime;
    private String updateTime;
    private String orderNo;
    /**
     * status is a plain int with no range check; the meaning of each value is decided outside this
     * class.
     */
    private int status;
    private String employeeId;
    private String customerMobile;
    private String customerEmail;
    private String trackNo;
    private String dropoffTime;
    private String pickupTime;
    private String pickupCode;
    /**
     * deviceNo has a setter but no getter here, so it is written but never read back through this
     * class.
     */
    private String deviceNo;
    private int boxNo;
    /**
     * With no setter, an Order built in code keeps dropoffCode null.
     */
    private String dropoffCode;

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getDropoffTime() {
        return dropoffTime;
    }

    public void setDropoffTime(String dropoffTime) {
        this.dropoffTime = dropoffTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(int boxNo) {
        this.boxNo = boxNo;
    }

    public String getDropoffCode() {
        return dropoffCode;
    }
}
