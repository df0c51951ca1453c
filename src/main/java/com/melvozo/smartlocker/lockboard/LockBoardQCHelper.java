/*
 * Creates one shared LockBoardQCControl on the first getInstance call and returns that object on
 * every later call.
 */
package com.melvozo.smartlocker.lockboard;

public class LockBoardQCHelper {

    private static LockBoardQCControl instance; //保留所有控制操作实例对象

    public static LockBoardQCControl getInstance()
    {
        if (instance==null) instance = new LockBoardQCControl();
        return instance;
    }
}
