/*
 * Plain holder of four strings for one board row in FreshItemAdapter: board number, close and open
 * thresholds and current temperature. Values are stored as given, with no parsing or checks, and
 * each one has a getter and a setter.
 */
package com.melvozo.smartlocker.bg;

public class FreshItem {
    private String controllerNo;   //控制板编号
    private String closeT;         //关闭阈值温度
    private String openT;          //开启阈值温度
    private String curT;           //当前温度

    public FreshItem(String controllerNo, String closeT, String openT, String curT) {
        this.controllerNo = controllerNo;
        this.closeT = closeT;
        this.openT = openT;
        this.curT = curT;
    }

    public String getControllerNo() {
        return controllerNo;
    }
    public void setControllerNo(String controllerNo) {
        this.controllerNo = controllerNo;
    }

    public String getCloseT() {
        return closeT;
    }
    public void setCloseT(String closeT) {
        this.closeT = closeT;
    }

    public String getOpenT() {
        return openT;
    }
    public void setOpenT(String openT) {
        this.openT = openT;
    }

    public String getCurT() {
        return curT;
    }
    public void setCurT(String curT) {
        this.curT = curT;
    }
}
