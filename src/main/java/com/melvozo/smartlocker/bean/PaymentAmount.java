/*
 * Plain data holder that pairs a device number and an order code with a payment amount, set and
 * read through accessors with no checks.
 */
package com.melvozo.smartlocker.bean;

import java.math.BigDecimal;

public class PaymentAmount {
    private String deviceNo;
    private String orderCode;
    /**
     * BigDecimal keeps the amount exact, so decimal currency values avoid binary floating-point
     * rounding.
     */
    private BigDecimal paymentAmount;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
