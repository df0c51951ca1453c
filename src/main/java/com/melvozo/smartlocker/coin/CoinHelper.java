/*
 * Lazily builds one CoinControl on first request and returns that same object afterwards.
 */
package com.melvozo.smartlocker.coin;

public class CoinHelper {
	private static CoinControl instance = null;
	public static CoinControl getInstance() {
		if(instance == null) {
			instance = new CoinControl();
		}
		return instance;
	}
}
