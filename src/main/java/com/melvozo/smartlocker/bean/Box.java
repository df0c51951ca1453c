/*
 * Holds one locker box's numbers and timestamps as plain values. Each setter assigns its field
 * with no checks and each getter returns it unchanged, so any conversion or validation happens in
 * the code that fills or reads the object.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Box row, also filled by Gson from the device's box list. DBUtils reads the fields
 * directly.
 */
public class Box {
    /**
     * Gson matches JSON keys to these field names, so renaming a field changes which key fills it.
     */
    public int id;
    public String createTime;
    public String updateTime;
    /**
     * boxNo, boardNo and lockerNo are separate ints, and nothing in this class ties a box number
     * to its board and lock.
     */
    public int boxNo;
    public int status;
    public int size;
    public int storage;
    public int location;
    public int boardNo;
    public int lockerNo;
    public int boxType;
    public String remark;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(int boxNo) {
        this.boxNo = boxNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getLockerNo() {
        return lockerNo;
    }

    public void setLockerNo(int lockerNo) {
        this.lockerNo = lockerNo;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
