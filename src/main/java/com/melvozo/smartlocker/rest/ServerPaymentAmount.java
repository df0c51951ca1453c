/*
 * Server answer whose value parses as a PaymentAmount.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.PaymentAmount;

public class ServerPaymentAmount extends ServerResult<PaymentAmount> {
}
