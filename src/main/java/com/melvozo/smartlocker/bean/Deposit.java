/*
 * Holds the columns that the four deposit row types share. The class is abstract, so only a
 * subclass is ever created, and each subclass adds one credential string.
 */
package com.melvozo.smartlocker.bean;

/**
 * Columns shared by tb_Code, tb_Finger, tb_Ic and tb_Password rows.
 */
public abstract class Deposit {
    /**
     * The fields are private, so subclasses and callers set them only through the public setters,
     * which store values as given with no checks.
     */
    private int id;
    private String createTime;
    private String updateTime;
    private String userId;
    private int boxNo;
    private String orderNo;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(int boxNo) {
        this.boxNo = boxNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
