/*
 * Adds the finger string to Deposit's columns; setFinger stores it unchanged.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Finger row.
 */
public class DepositFinger extends Deposit {
    private String finger;

    public void setFinger(String finger) {
        this.finger = finger;
    }
}
