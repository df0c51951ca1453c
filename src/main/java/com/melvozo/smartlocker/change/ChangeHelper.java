/*
 * Builds one ChangeControl on first use and hands back that same object on every later call, so
 * port state and listener are shared.
 */
package com.melvozo.smartlocker.change;

public class ChangeHelper {

    private static ChangeControl instance;

    public static ChangeControl getInstance() {
        if (instance == null) {
            instance = new ChangeControl();
        }

        return instance;
    }
}
