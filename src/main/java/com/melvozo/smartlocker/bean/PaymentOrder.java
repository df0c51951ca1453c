package com.melvozo.smartlocker.bean;

/**
 * Gson target for the payment-order value; paymentStatus 1 means paid.
 */
public class PaymentOrder {
    private int paymentStatus;

    public int getPaymentStatus() {
        return paymentStatus;
    }
}
