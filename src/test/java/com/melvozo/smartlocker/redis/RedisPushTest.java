package com.melvozo.smartlocker.redis;

import com.melvozo.smartlocker.utils.DataMgr;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class RedisPushTest {
    private static Process redis;

    /** Runs before the app is created: Redis push mode, and the Redis server that RedisClient subscribes to. */
    @BeforeClass
    public static void startRedis() throws Exception {
        Kiosk.redisPush = true;
        redis = new ProcessBuilder("redis-server", "--bind", "127.0.0.1", "--port", "6379", "--requirepass", "REDIS_PASSWORD",
                "--save", "", "--appendonly", "no").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    @AfterClass
    public static void stopRedis() throws Exception {
        redis.destroy();
        redis.waitFor();
    }

    /** A 0001 published on the device's Redis channel opens the named box. */
    @Test
    public void openBoxPublishedOnRedisOpensTheBox() throws Exception {
        assertEquals(1, DataMgr.DeivcePushType); // no TCP client: the push can come only through Redis
        Kiosk.launch();
        assertFalse(Kiosk.lockBoard.isOpen(1, 4));
        assertTrue(until(() -> Kiosk.server.pushOpenBox(Kiosk.DEVICE_NO, 4), 15000));
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 4), 10000));
        assertFalse(Kiosk.lockBoard.isOpen(1, 3));
    }
}
