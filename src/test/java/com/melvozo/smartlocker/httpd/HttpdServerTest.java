package com.melvozo.smartlocker.httpd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpdServerTest {
    /** A POST of board and locker to the kiosk's HTTP port (8080) opens that door; the port answers on this machine alone. */
    @Test
    public void postedBoardAndLockerOpenTheDoor() throws Exception {
        assertEquals("{\"code\":0,\"msg\":\"open locker success\"}", post("127.0.0.1", "{\"board\":1,\"locker\":3}"));
        assertTrue(Kiosk.lockBoard.isOpen(1, 3));
        // The key is "lock", not "locker", so the reply is a plain-text error rather than JSON,
        // and door 4 must stay shut.
        assertEquals("parameter error!", post("127.0.0.1", "{\"board\":1,\"lock\":4}"));
        assertFalse(Kiosk.lockBoard.isOpen(1, 4));
        try {
            post("127.0.0.2", "{\"board\":1,\"locker\":4}"); // another of this machine's addresses, as the network reaches it
            fail("answered on 127.0.0.2");
        } catch (ConnectException refused) {
            assertFalse(Kiosk.lockBoard.isOpen(1, 4));
        }
    }

    private static String post(String host, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":8080/").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so even the parameter error must come
        // back with a success status. The "\A" delimiter makes the whole body one token.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
