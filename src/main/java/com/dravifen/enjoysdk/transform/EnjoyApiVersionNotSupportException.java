/*
 * This is a checked exception, so every caller must catch or declare it.
 */
package com.dravifen.enjoysdk.transform;

public class EnjoyApiVersionNotSupportException extends Exception {
    public EnjoyApiVersionNotSupportException(String message) {
        super(message);
    }
}
