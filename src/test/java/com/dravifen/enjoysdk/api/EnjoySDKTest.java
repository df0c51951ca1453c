/*
 * Runs Robolectric tests on the SDK object that AppContext holds. The first test checks what the
 * app start leaves behind: an armed watchdog, hidden bars and no secure password. It then counts
 * watchdog kicks over simulated time and checks that appExit closes the watchdog. The second test
 * sets one option per service group and reads it back.
 */
package com.dravifen.enjoysdk.api;

import android.os.Looper;

import com.dravifen.enjoysdk.transform.McStateCode;
import com.mc.android.mcwatchdog.McWatchdogManager;
import com.melvozo.smartlocker.base.AppContext;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device SDK as the app uses it (watchdog, bars, secure password) and each service group it exposes. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // appStart... needs the first, full AppContext.onCreate of this JVM
public class EnjoySDKTest {
    @Test
    public void appStartArmsAndKicksTheWatchdogHidesTheBarsAndExitClosesIt() throws Exception {
        AppContext app = AppContext.instance;
        EnjoySDK sdk = app.getEnjoySDK();
        assertTrue(((McWatchdogManager) app.getSystemService("mcwatchdog")).isInited());
        assertEquals(McStateCode.UI_HIDEING, sdk.getStatusBarShowStatus());
        assertEquals(McStateCode.UI_HIDEING, sdk.getNavigationShowStatus());
        // the placeholder secure password was refused: none set, the app is no safe program
        assertEquals(McStateCode.MC_SECURE_PASSWD_EMPTY, sdk.getSecurePasswdStatus());
        assertFalse(sdk.checkSafeProgramOfSelf());

        // the app's 5 s kicks, counted on a watchdog armed as the app left it
        Counting dog = new Counting();
        // Armed first so the dog matches the watchdog the app left, and appExit has an armed one
        // to close.
        dog.init();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("mcwatchdog", dog);
        // Eleven simulated seconds cover kicks at 5 s and 10 s, hence at least two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dog.kicks >= 2);
        app.appExit();
        assertFalse(dog.isInited());
    }

    @Test
    public void eachServiceGroupKeepsWhatTheSdkSets() throws Exception {
        EnjoySDK sdk = AppContext.instance.getEnjoySDK();
        sdk.EnableKeepAlive(true);
        assertTrue(sdk.isKeepAliveOpen());
        sdk.whiteRulesSwitch(true);
        assertTrue(sdk.isEnableWhiteRules());
        sdk.setTimeFormat(McStateCode.TIME_HOUR_12);
        assertEquals(McStateCode.TIME_HOUR_12, sdk.getCurrentTimeFormat());
        sdk.setDisplayRotation(McStateCode.ROTATION_PORTRAIT);
        assertEquals(McStateCode.ROTATION_PORTRAIT, sdk.getDisplayRotation());
        sdk.setTimedTouchWake(true);
        // The true that was set reads back as 1 from both the state getter and the enable getter.
        assertEquals(1, sdk.getTimedTouchWakeState());
        assertEquals(1, sdk.getTimedTouchWakeEnable());
        sdk.switchEthernet(false, "eth0");
        assertFalse(sdk.isEthernetEnable("eth0"));
    }

    /**
     * Counts each kick and still runs the real one, so the watchdog state matches what it would be
     * without counting.
     */
    static class Counting extends McWatchdogManager {
        int kicks;

        @Override
        public int kick() {
            kicks++;
            return super.kick();
        }
    }
}
