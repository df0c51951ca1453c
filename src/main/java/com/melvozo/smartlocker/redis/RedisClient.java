/*
 * Keeps a background subscription to the Redis channel named by DataMgr.deviceNo and hands every
 * message to an optional CallRedisApiListener. createRedisClient starts a thread that derives the
 * host from DataMgr.serverURL, connects, authenticates and then blocks in subscribe. Any failure
 * drops the connection, waits one second and starts over, with no end to the retries. Messages
 * therefore arrive on that background thread, not on the caller's. Set the listener before
 * starting, since messages received while it is null are only logged.
 */
package com.melvozo.smartlocker.redis;

import android.util.Log;

import com.melvozo.smartlocker.utils.DataMgr;

import java.net.InetAddress;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RedisClient {
    private static  String REDIS_SERVER;
    private static  int REDIS_PORT;
    private static RedisClient instance;
    private static String TAG="RedisClient";
    /**
     * Created lazily under the class lock; the public constructor still allows separate instances.
     */
    public static synchronized RedisClient getInstance(){
        if(instance==null)
            instance= new RedisClient();
        return  instance;
    }
    public RedisClient(){
    }
    public void createRedisClient(){
        // Every call starts another thread running the same Runnable, and all such threads share
        // the one jedis field.
        new Thread(createRedisClient).start();
    }
    private CallRedisApiListener callRedisApiListener =null;
    public void setCallRedisApiListener(CallRedisApiListener callRedisApiListener){
        this.callRedisApiListener=callRedisApiListener;
    }

    private Jedis jedis = null;
    private  Runnable createRedisClient = new Runnable(){
        @Override
        public void run() {
            // The loop never exits: a normal return from subscribe also loops back and reconnects.
            while(true){
                Log.i(TAG, ">>>ready connect redis server");
                try {
                    String url= DataMgr.serverURL;
                    String ip="";
                    int lastIndex=0;
                    // The Redis host is the server URL's host, on the fixed port 6379.
                    if(url.contains(":7079")) {
                        lastIndex = url.lastIndexOf("://");
                        int lastIndex7079 = url.lastIndexOf(":7079");
                        if(lastIndex!=-1&&lastIndex7079!=-1)
                            ip = url.substring(lastIndex+3, lastIndex7079);
                    }
                    else {
                        // Without the port marker, everything after the last "://" is taken as the
                        // host.
                        lastIndex = url.lastIndexOf("://");
                        if(lastIndex!=-1)
                            ip= url.substring(lastIndex+3, url.length());

                        // Resolution only checks the name: an unknown host throws into the retry
                        // path, and the resolved address is discarded.
                        InetAddress serverAddr = InetAddress.getByName(ip);
                        serverAddr.getHostAddress();
                    }
                    Log.i(TAG, ">>>connect redis server...");
                    jedis = new Jedis(ip, 6379,60);
                    jedis.auth("REDIS_PASSWORD");
                    Log.i(TAG, ">>>connect redis server");

                    Log.i(TAG, ">>>subscribe redis server");
                    // subscribe blocks this thread while the connection stays up and delivers
                    // messages to jedisPubSub. A dropped connection throws and leads to the
                    // reconnect below.
                    jedis.subscribe(jedisPubSub, DataMgr.deviceNo);

                } catch (Exception e) {
                    Log.i(TAG, ">>>Exception: " + e.getMessage());
                    // Clears the old connection before the one-second pause and the next attempt.
                    disconnect();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e1) {
                        Log.i(TAG, ">>>Exception: " + e.getMessage());
                    }
                }
            }
        }
    };

    private JedisPubSub jedisPubSub = new JedisPubSub() {
        @Override
        public void onMessage(String channel, String message) {
            // Runs on the subscribing thread, so a listener that blocks delays every later
            // message.
            super.onMessage(channel, message);
            Log.i(TAG, "<<<" + message);
            if(callRedisApiListener!=null) {
                callRedisApiListener.onComplete(message);
            }
        }
    };

    private void disconnect(){
        try {
            if (null != jedis) {
                jedis.disconnect();
                // The field is set to null so a later disconnect skips it; errors while closing
                // are logged, not rethrown.
                jedis =null;
            }
        } catch (Exception e) {
            Log.i(TAG, ">>>Exception: " + e.getMessage());
        }
    }

    public void sendPubMsg(String msg){
    }
}
