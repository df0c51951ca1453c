/*
 * Checks that Kiosk.launch runs the launcher through its start and ends on MainActivity,
 * identified both by its class and by the exact title text it shows.
 */
package com.melvozo.smartlocker;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherSyncsAndLandsOnTheHomeScreen() throws Exception {
        Activity home = Kiosk.launch();
        assertTrue(home instanceof MainActivity);
        assertEquals("We value your time", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());
    }
}
