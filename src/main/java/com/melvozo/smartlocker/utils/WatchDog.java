/*
 * Drives a hardware watchdog. Each call takes one of two paths: the EnjoySDK object held by
 * AppContext when there is one, otherwise broadcast intents plus root shell commands. DogStart
 * arms it, DogKick must be called again and again to feed it, and DogStop shuts it down. Start and
 * kick record state in DataMgr: dogV marks which path started the watchdog, dogStatus that it was
 * started, and dickDogDate when it was last fed.
 */
package com.melvozo.smartlocker.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvozo.smartlocker.base.AppContext;
import com.dravifen.enjoysdk.transform.EnjoyApiNotSupportException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

public class WatchDog {
    /**
     * These intent actions are sent only when there is no EnjoySDK object.
     */
    private static final String ACTION_WATCHDOG_INIT = "android.intent.action.WATCHDOG_INIT";
    private static final String ACTION_WATCHDOG_KICK = "android.intent.action.WATCHDOG_KICK";
    private static final String ACTION_WATCHDOG_STOP = "android.intent.action.WATCHDOG_STOP";


    public static void DogKick(Context context) {
        //新版本
        if(AppContext.instance.getEnjoySDK()!=null){
            try {
                if(AppContext.instance.getEnjoySDK().isInited()){
                    AppContext.instance.getEnjoySDK().kick();
                }
                // The timestamp is set even when the SDK is not initialized and no kick went out;
                // it is skipped only when EnjoyApiNotSupportException is thrown.
                DataMgr.dickDogDate = new Date();
            } catch (EnjoyApiNotSupportException e) {
                Log.i("New Version Watch Dog",">>>" + e.getMessage());
            }
            Log.i("New Version Watch Dog",">>>DogKick");

        }else {
            context.sendBroadcast(new Intent(ACTION_WATCHDOG_KICK));  //喂狗
            DataMgr.dickDogDate = new Date();
            Log.i("Old Version Watch Dog",">>>DogKick");
        }
    }

    /**
     * Closes the SDK only if it was initialized; neither path changes the DataMgr flags.
     */
    public static void DogStop(Context context) {
        //新版本
        if(AppContext.instance.getEnjoySDK()!=null){
            try {
                if(AppContext.instance.getEnjoySDK().isInited()){
                    AppContext.instance.getEnjoySDK().close();
                }
            } catch (EnjoyApiNotSupportException e) {
                Log.i("New Version Watch Dog",">>>" + e.getMessage());
            }
            Log.i("New Version Watch Dog",">>>DogStop");

        }else {
            context.sendBroadcast(new Intent(ACTION_WATCHDOG_STOP));   //停止看门狗
            Log.i("Old Version Watch Dog",">>>DogStop");
        }
    }
    public static void DogStart(Context context) {
        //新版本
        if(AppContext.instance.getEnjoySDK()!=null){
            try {
                if(!AppContext.instance.getEnjoySDK().isInited()){
                    AppContext.instance.getEnjoySDK().init();
                }
                // dogV 1 marks the SDK path. Both flags are set even if init had already run, and
                // an exception leaves both unchanged.
                DataMgr.dogV = 1;
                DataMgr.dogStatus = true;
            } catch (EnjoyApiNotSupportException e) {
                Log.i("New Version Watch Dog",">>>" + e.getMessage());
            }
            Log.i("New Version Watch Dog",">>>DogStart");

        }else {
        //旧版本
            WatchDog.changePermission();
            context.sendBroadcast(new Intent(ACTION_WATCHDOG_INIT));
            DataMgr.dogV = 0;
            DataMgr.dogStatus = true;
            Log.i("Old Version Watch Dog",">>>DogStart");
        }
    }

    /**
     * Through root, sets mode 777 on /dev/watchdog and kills each process whose ps line contains
     * rk_wtd_test, taking the second ps column as the PID. If the app still cannot both read and
     * write the node, it retries with mode 666. DogStart calls this before sending the init
     * broadcast.
     */
    private static void changePermission() {
        String shell = "chmod 777 /dev/watchdog";
        execRootCmdSilent(shell);

        String shellKill = "kill `(ps |grep rk_wtd_test | busybox awk '{print $2}')`";
        execRootCmdSilent(shellKill);

        File file = new File("/dev/watchdog");
        if (file.canRead() && file.canWrite()) {
            return;
        }

        try {
            shell = "chmod 666 /dev/watchdog";
            execRootCmdSilent(shell);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts su, writes the command and then exit to its input, waits for it to end and returns
     * its exit code. Any exception gives -1. The finally block closes the streams and destroys the
     * process on every path.
     */
    private static int execRootCmdSilent(String cmd) {
        int ret = -1;
        Process process = null;
        DataOutputStream dos = null;
        try {
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            String command = cmd + "\n";
            dos.writeBytes(command);
            dos.flush();
            dos.writeBytes("exit\n");
            dos.flush();
            process.waitFor();
            ret = process.exitValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (process != null) {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return ret;
    }
}
