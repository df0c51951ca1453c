package com.melvozo.smartlocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvozo.smartlocker.bg.BgLoginActivity;
import com.melvozo.smartlocker.bg.BgMainActivity;
import com.melvozo.smartlocker.deposit.DepositTmpRegTypeActivity;
import com.melvozo.smartlocker.deposit.DepositTmpTypeActivity;
import com.melvozo.smartlocker.deposit.TermAndConditionsActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpTypeActivity;
import com.melvozo.smartlocker.staff.StaffLoginActivity;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /** The home screen the program lands on, once the app has reported itself online. */
    private static MainActivity launch() throws Exception {
        Activity home = Kiosk.launch();
        for (int i = 0; i < 250 && !DataMgr.online; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(DataMgr.online);
        return (MainActivity) home;
    }

    /** Clicks a view of a new home screen (as a return to it would start) and gives the screen it starts. */
    private static String click(int id) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        home.findViewById(id).performClick();
        return started();
    }

    private static String started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    @Test
    public void homeButtonsLeadToTheirScreensWithDefaultSettings() throws Exception {
        MainActivity home = launch();
        // defaults: online run, parcel function on, deposit and key functions off
        assertEquals(View.GONE, home.findViewById(R.id.btn_Delivery).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_staff_login).getVisibility());
        drain();
        home.findViewById(R.id.btn_Retrieve).performClick();
        assertEquals(RetrieveTmpCodeExActivity.class.getName(), started());
        assertTrue(home.isFinishing());
        assertEquals(StaffLoginActivity.class.getName(), click(R.id.btn_staff_login));

        // hidden entry: tv_right opens the back office only within seconds of a tap on tv_left
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        home.findViewById(R.id.tv_right).performClick(); // not armed: it only cycles the language
        assertNull(started());
        home.findViewById(R.id.tv_left).performClick();
        home.findViewById(R.id.tv_right).performClick();
        assertEquals(BgLoginActivity.class.getName(), started());
    }

    @Test
    public void settingsDecideTheScreensAndRefusals() throws Exception {
        launch();
        try {
            // the deposit function shows delivery and hides staff login; terms decide delivery's first screen
            DataMgr.EnableFuncDesposit = true;
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.VISIBLE, home.findViewById(R.id.btn_Delivery).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.btn_staff_login).getVisibility());
            assertEquals(DepositTmpRegTypeActivity.class.getName(), click(R.id.btn_Delivery));
            DataMgr.EnableTerms = true;
            assertEquals(TermAndConditionsActivity.class.getName(), click(R.id.btn_Delivery));
            assertEquals(RetrieveTmpTypeActivity.class.getName(), click(R.id.btn_Retrieve));
            DataMgr.EnableFuncKey = true;
            assertEquals(DepositTmpTypeActivity.class.getName(), click(R.id.btn_Delivery));

            // a disabled device and an offline one refuse with a notice and start nothing
            DataMgr.deviceStatus = 1;
            assertNull(click(R.id.btn_Delivery));
            assertEquals(Language.prompt_device_disabled, notice());
            DataMgr.deviceStatus = 0;
            DataMgr.online = false;
            assertNull(click(R.id.btn_Retrieve));
            assertEquals(Language.prompt_device_offline, notice());
        } finally { // settings the next method's app start keeps (it neither reads them anew nor pings the server)
            DataMgr.online = true;
            DataMgr.deviceStatus = 0;
            DataMgr.EnableTerms = false;
        }
    }

    private static String notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return ((TextView) d.findViewById(R.id.tv_notice_dialog_text)).getText().toString();
    }

    /** Types on the back-office keypad and presses OK; gives the screen started. */
    private static String login(BgLoginActivity login, String pw) {
        ViewGroup pad = (ViewGroup) login.findViewById(R.id.key_delete).getParent().getParent();
        for (int i = 0; i < 20; i++) login.findViewById(R.id.key_delete).performClick();
        for (char c : pw.toCharArray()) key(pad, String.valueOf(c)).performClick();
        drain();
        login.findViewById(R.id.key_confirm).performClick();
        return started();
    }

    private static View key(ViewGroup pad, String text) {
        for (int r = 0; r < pad.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) pad.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++)
                if (((Button) row.getChildAt(k)).getText().toString().equals(text)) return row.getChildAt(k);
        }
        throw new AssertionError("no key " + text);
    }

    @Test
    public void backOfficeLoginTakesTheAdminPasswordOnly() throws Exception {
        BgLoginActivity login = Robolectric.buildActivity(BgLoginActivity.class).setup().get();
        View notice = login.findViewById(R.id.tv_notice);
        // ten quick taps on the clock with no password typed: the app stays
        for (int i = 0; i < 10; i++)
            login.findViewById(R.id.btn_Clock_Icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // wrong password: refused with the notice, no screen
        assertNull(login(login, "654321"));
        assertEquals(View.VISIBLE, notice.getVisibility());
        // the super password is not reachable: its shown prefix, alone or with the admin password, is refused
        assertNull(login(login, DataMgr.defultSuperPwPre));
        assertNull(login(login, DataMgr.defultSuperPwPre + "123456"));
        assertFalse(FuncUtils.getSuperPW().matches("[0-9]*"));
        // the default admin password (kept in the settings) opens the back office
        assertEquals("123456", IniFileHelper.getValue("ADMINPW"));
        assertEquals(BgMainActivity.class.getName(), login(login, "123456"));
        assertFalse(DataMgr.isSuperPw);
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }
}
