/*
 * Fixed data for one box tile. Every value is set once in the constructor and only read back
 * through getters. All five values are strings, so a numeric test on status or size needs the
 * caller to parse them first.
 */
package com.melvozo.smartlocker.deposit;

/**
 * One box tile; all values are the numbers as text.
 */
public class SelectBoxItem {
    private String boxNo;
    private String type;
    private String size;
    private String status;
    private String storage;

    public SelectBoxItem(String boxNo, String type, String size, String status, String storage) {
        this.boxNo = boxNo;
        this.type = type;
        this.size = size;
        this.status = status;
        this.storage = storage;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getStorage() {
        return storage;
    }
}
