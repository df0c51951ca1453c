/*
 * Adds the code string to Deposit's columns; setCode stores it unchanged.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Code row.
 */
public class DepositCode extends Deposit {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
