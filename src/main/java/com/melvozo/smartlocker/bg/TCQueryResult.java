package com.melvozo.smartlocker.bg;

/**
 * Temperatures (degrees) and the alarm and device status bits (bit 0 first) read from the fresh
 * board.
 */
public class TCQueryResult {
    public int sensorT1;
    public int sensorT2;
    public int coldOpenT;
    public int coldCloseT;
    public int hotOpenT;
    public int hotCloseT;
    public int[] alarmStatus = new int[16];
    public int[] deviceStatus = new int[16];
}
