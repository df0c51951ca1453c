/*
 * Receives serial frames that CoinControl delivers while no command is waiting for a reply.
 */
package com.melvozo.smartlocker.coin;

import android_serialport_api.ComBean;

public interface CoinCallListener {
	public void onCall(ComBean comBean);
}
