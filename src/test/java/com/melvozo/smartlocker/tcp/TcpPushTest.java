package com.melvozo.smartlocker.tcp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.Kiosk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Await.notice;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class TcpPushTest {
    /** A 0001 on the push socket opens the named box at its board and lock; a 0002 shows its notice on the home screen. */
    @Test
    public void pushedOpenBoxAndNoticeReachTheKiosk() throws Exception {
        Kiosk.server.addBox(Kiosk.DEVICE_NO, 7, 1, 2, 5);
        Kiosk.launch();
        assertFalse(Kiosk.lockBoard.isOpen(2, 5));
        // the push reaches the app once its handshake is in: push again until the box opens
        assertTrue(until(() -> Kiosk.server.pushOpenBox(Kiosk.DEVICE_NO, 7) && Kiosk.lockBoard.isOpen(2, 5), 20000));
        assertFalse(Kiosk.lockBoard.isOpen(1, 5) || Kiosk.lockBoard.isOpen(2, 7));

        // two pushes back to back: each is handled, also when both arrive in one read
        assertTrue(Kiosk.server.pushNotice(Kiosk.DEVICE_NO, "Closed for cleaning at 18:00"));
        assertTrue(Kiosk.server.pushOpenBox(Kiosk.DEVICE_NO, 1));
        assertTrue(until(() -> notice().equals("Closed for cleaning at 18:00") && Kiosk.lockBoard.isOpen(1, 1), 10000));

        // a notice longer than one read of the socket (1024 characters) arrives whole
        String longNotice = String.join(" ", Collections.nCopies(100, "Closed for cleaning at 18:00."));
        assertTrue(Kiosk.server.pushNotice(Kiosk.DEVICE_NO, longNotice));
        assertTrue(until(() -> notice().equals(longNotice), 10000));

        // the server goes down and comes back: the kiosk connects again within seconds, and pushes reach it
        Kiosk.server.stop();
        Kiosk.server.start();
        assertTrue(until(() -> Kiosk.server.pushOpenBox(Kiosk.DEVICE_NO, 2) && Kiosk.lockBoard.isOpen(1, 2), 20000));
    }
}
