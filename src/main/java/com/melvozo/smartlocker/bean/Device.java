package com.melvozo.smartlocker.bean;

import java.util.List;

/**
 * Gson target for the getDeviceEx value; DBUtils.syncDeviceFromServer reads the fields directly.
 */
public class Device {
    public String deviceNo;
    public String name;
    public int status;
    public String assistancePhone;
    public String remark;
    public List<Box> boxs;
}
