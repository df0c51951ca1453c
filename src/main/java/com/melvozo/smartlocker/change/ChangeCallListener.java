/*
 * Callback through which ChangeControl hands each received serial chunk to the caller.
 */
package com.melvozo.smartlocker.change;

import android_serialport_api.ComBean;

public interface ChangeCallListener {
	public void onCall(ComBean ComRecData);
}
