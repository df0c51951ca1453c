/*
 * Receives payment status text, such as "Payment Approved", from card-reader events.
 */
package com.melvozo.smartlocker.card;

public interface CardCallListener {
	public void onCall(String payStatus);
}
