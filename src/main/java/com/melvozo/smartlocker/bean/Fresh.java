/*
 * One fresh-storage controller row: a controller number, two int temperatures named closeTemp and
 * openTemp, a status and timestamps. Every setter stores its value unchanged, and no range is
 * checked.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Fresh row.
 */
public class Fresh {
    private int id;
    private String createTime;
    private String updateTime;
    /**
     * status, id, remark and the timestamps can be set but have no getter in this class.
     */
    private int status;
    private int controllerNo;
    private int closeTemp;
    private int openTemp;
    private String remark;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getControllerNo() {
        return controllerNo;
    }

    public void setControllerNo(int controllerNo) {
        this.controllerNo = controllerNo;
    }

    public int getCloseTemp() {
        return closeTemp;
    }

    public void setCloseTemp(int closeTemp) {
        this.closeTemp = closeTemp;
    }

    public int getOpenTemp() {
        return openTemp;
    }

    public void setOpenTemp(int openTemp) {
        this.openTemp = openTemp;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
