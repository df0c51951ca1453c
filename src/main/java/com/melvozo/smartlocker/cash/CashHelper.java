/*
 * Lazily creates one CashControl on first request and returns that same object afterwards, so
 * callers share its port and listener.
 */
package com.melvozo.smartlocker.cash;

public class CashHelper {

    private static CashControl instance;

    public static CashControl getInstance() {
        if (instance == null) {
            instance = new CashControl();
        }

        return instance;
    }
}
