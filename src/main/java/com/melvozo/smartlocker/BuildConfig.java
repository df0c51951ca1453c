package com.melvozo.smartlocker;

/** @noinspection ALL*/
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melvozo.smartlocker";
    public static final String BUILD_TYPE = "Release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.3.3";
    public static final String BUILD_DATE = "20260120";
    public static final String SOFT_VERSION = "v2.3.3";
}
