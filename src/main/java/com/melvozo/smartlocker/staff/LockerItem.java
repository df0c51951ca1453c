/*
 * Holds one locker door's box, board and locker numbers and its storage value, all as strings, so
 * LockerItemAdapter can show them directly in text views. Each value has a getter and a setter,
 * and none is checked or converted.
 */
package com.melvozo.smartlocker.staff;

public class LockerItem {

    private String boxNo;
    private String boardNo;
    private String lockerNo;
    private String boxStorage;

    public LockerItem(String boxNo, String boardNo, String lockerNo, String boxStorage) {
        this.boxNo = boxNo;
        this.boardNo = boardNo;
        this.lockerNo = lockerNo;
        this.boxStorage = boxStorage;

    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(String boardNo) {
        this.boardNo = boardNo;
    }

    public String getLockerNo() {
        return lockerNo;
    }

    public void setLockerNo(String lockerNo) {
        this.lockerNo = lockerNo;
    }

    public String getBoxStorage() {
        return boxStorage;
    }

    public void setBoxStorage(String boxStorage) {
        this.boxStorage = boxStorage;
    }
}
