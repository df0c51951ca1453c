/*
 * Creates the shared board controller on first call and returns that same object afterwards.
 */
package com.melvozo.smartlocker.fresh;

public class FreshBoardHelper {

    private static FreshBoardControl instance; //保留所有控制操作实例对象

    public static FreshBoardControl getInstance()
    {
        if (instance==null) instance = new FreshBoardControl();
        return instance;
    }
}
