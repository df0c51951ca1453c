/*
 * Lazily creates one shared PrintControl and hands it out; creation is not synchronized.
 */
package com.melvozo.smartlocker.print;

public class PrintHelper {
    private static PrintControl instance;

    public static PrintControl getInstance(){
        if(instance==null)
            instance = new PrintControl();

        return instance;
    }
}
