/*
 * Checks that each activity the app's manifest declares can be built by class name, run through
 * its lifecycle under Robolectric and show a layout. The activity list comes from the package
 * manager. Each screen is set up, the main looper is idled once and its content frame is checked
 * for children, then it is torn down. Failures are collected with shortened stack traces instead
 * of stopping at the first one, so a single final assertion reports every broken screen at once.
 */
package com.melvozo.smartlocker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Every activity the manifest declares starts (create, start, resume) and inflates its layout. */
    @Test
    public void everyManifestActivityStarts() throws Exception {
        ActivityInfo[] acts = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.melvozo.smartlocker", PackageManager.GET_ACTIVITIES).activities;
        // A lower bound on the count makes an empty or badly loaded activity list fail here,
        // instead of the loop passing over too few entries.
        assertTrue(acts.length > 50);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo a : acts) {
            try {
                // Class.forName throws if a manifest name has no class, and asSubclass throws if
                // the class is not an Activity; the catch below records both cases.
                ActivityController<? extends Activity> c =
                        Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class)).setup();
                shadowOf(Looper.getMainLooper()).idle(); // the first tick of the screen's timer
                // android.R.id.content is the frame that setContentView fills, so zero children
                // means the screen set no layout.
                assertTrue("no layout", ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildCount() > 0);
                // Teardown is inside the try, so an exception in pause, stop or destroy is
                // recorded the same way as a start failure.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                String trace = Log.getStackTraceString(t);
                // Throwable also catches errors and assertion failures; each trace is cut to at
                // most 1500 characters, so a 4000-character trace keeps only its first 1500.
                failed.add(a.name + ": " + trace.substring(0, Math.min(1500, trace.length())));
            }
        }
        // The message lists each failed activity on its own line, and it is empty when the count
        // is 0.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
