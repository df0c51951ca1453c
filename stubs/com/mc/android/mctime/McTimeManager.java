package com.mc.android.mctime;

/** Stand-in for the device firmware's time service ("mcTimeManager"). It leaves the clock alone and reaches no NTP server. */
public class McTimeManager {
    private boolean autoTime = true, autoZone = true;
    private int format = 24;
    private String ntpServer;
    private long ntpTimeout;

    public int switchAutoDateAndTime(boolean auto) { autoTime = auto; return 0; }
    public boolean isAutoDateAndTime() { return autoTime; }
    public int switchAutoTimeZone(boolean auto) { autoZone = auto; return 0; }
    public boolean isAutoTimeZone() { return autoZone; }
    public int setTimeFormat(int format) { if (format != 12 && format != 24) return -1; this.format = format; return 0; }
    public int getCurrentTimeFormat() { return format; }
    public int setTime(int hour, int minute, int sec, int ms) { return autoTime ? -1 : 0; }
    public int setDate(int year, int month, int day) { return autoTime ? -1 : 0; }
    public int setTimeZone(String id) { return autoZone || id == null ? -1 : 0; }
    public boolean checkNtpServerAddressAvailable(String server, long timeout) { return false; }
    public int setNtpServerAddress(String server, long timeout) { ntpServer = server; ntpTimeout = timeout; return 0; }
    public String getNtpServerAddressInUse() { return ntpServer; }
    public long getNtpTimeout() { return ntpTimeout; }
}
