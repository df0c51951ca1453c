/*
 * This is a checked exception, so callers must catch or declare it.
 */
package com.dravifen.enjoysdk.transform;

public class EnjoyApiNotSupportException extends Exception {
    public EnjoyApiNotSupportException(String message) {
        super(message);
    }
}
