/*
 * Adds the ic string to Deposit's columns; setIc stores it unchanged.
 */
package com.melvozo.smartlocker.bean;

/**
 * One tb_Ic row.
 */
public class DepositIc extends Deposit {
    private String ic;

    public void setIc(String ic) {
        this.ic = ic;
    }
}
