/*
 * Callback that receives each text message published on the device's Redis channel.
 */
package com.melvozo.smartlocker.redis;

public interface CallRedisApiListener{
    public void onComplete(String msg);
}
