/*
 * Lazily creates one shared CardControl on the first getInstance call and returns that same one
 * afterwards.
 */
package com.melvozo.smartlocker.card;

public class CardHelper {
    private static CardControl instance = null;

    public static CardControl getInstance()
    {
        if(instance == null)
        {
            instance = new CardControl();
        }
        return instance;
    }
}
