/*
 * Callback for a background web call: result by task number, plus progress.
 */
package com.melvozo.smartlocker.rest;

public interface CallWebListener {
    void onComplete(int code,HttpResult value);
    void onProgress(int progress);
}
