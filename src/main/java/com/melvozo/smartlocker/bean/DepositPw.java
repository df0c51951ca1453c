/*
 * Adds the pwd string to Deposit's columns; setPwd stores it unchanged.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Password row.
 */
public class DepositPw extends Deposit {
    private String pwd;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
