/*
 * Callback through which CashControl hands each received serial chunk to the caller.
 */
package com.melvozo.smartlocker.cash;

import android_serialport_api.ComBean;

public interface CashCallListener {
	public void onCall(ComBean ComRecData);
}
