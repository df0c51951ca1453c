package com.melvozo.smartlocker.utils;

public class Constant {
    // choices of the currency spinner; the chosen one is kept in DataMgr.currencyUnit
    public static final String[] currencyUnit = {"USD", "EUR", "GBP", "RON"};
}
