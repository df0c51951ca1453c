/*
 * Exercises the heartbeat against the Kiosk server in three stages: coming online, pulling a
 * changed device, and going offline when refused. Each stage polls with until, which passes as
 * soon as its condition holds within the time limit. The online label on the home screen and
 * DataMgr.online must agree at every stage.
 */
package com.melvozo.smartlocker.base;

import android.app.Activity;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.utils.DataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    /** The heartbeat marks the device online, pulls the device again when the server's copy changes, and goes offline when refused. */
    @Test
    public void heartbeatKeepsTheDeviceOnlineAndInSync() throws Exception {
        Activity home = Kiosk.launch();
        TextView online = home.findViewById(R.id.txt_online);
        // Both the flag and the label shown on screen must change, so the UI update is checked
        // along with the state.
        assertTrue(until(() -> DataMgr.online && online.getText().toString().equals("Online"), 15000));
        assertTrue(Kiosk.server.devices.get(Kiosk.DEVICE_NO).get("online").getAsBoolean());

        Kiosk.server.addBox(Kiosk.DEVICE_NO, 5, 2, 1, 5);
        // Box 5 exists only on the server until a later heartbeat notices the change and pulls the
        // device again, so this wait is longer than the first.
        assertTrue(until(() -> DBUtils.getBox(5) != null, 20000));
        assertEquals(2, DBUtils.getBox(5).getSize());

        // Deleting the server's device record makes the server refuse the heartbeat.
        Kiosk.server.devices.remove(Kiosk.DEVICE_NO);
        assertTrue(until(() -> !DataMgr.online && online.getText().toString().equals("Offline"), 20000));
    }
}
