/*
 * Plain holder of a device record's fields, all public and mutable.
 */
package com.melvozo.smartlocker.utils;

public class DeviceProperty {
    public int id;
    public String deviceNo;
    public String name;
    public int status;
    public String createTime;
    public String updateTime;
    public String remark;
}
