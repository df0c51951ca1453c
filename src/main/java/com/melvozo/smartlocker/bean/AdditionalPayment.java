package com.melvozo.smartlocker.bean;

import java.math.BigDecimal;

/**
 * Gson target for the additional-payment value: the amount still due and its payment type.
 */
public class AdditionalPayment {
    private BigDecimal orderAmount;
    private int paymentType;

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
