/*
 * Tests the back-office menu and its password, system and language screens, and supplies helpers
 * that the other bg tests reuse. started empties the app's started-activity queue and returns the
 * last class name, so calling it before and after a click isolates what that click started. key
 * and type press the on-screen keypad by its button labels. login and main go through the real
 * login screen. The settings tests reset DataMgr's fields, reload the ini file and call
 * initSystemPara, so their checks only pass on values that were really stored. Shared statics are
 * restored in finally.
 */
package com.melvozo.smartlocker.bg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import standin.Await;
import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The back office's own jobs, from the admin login through BgMainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {
    /** The screen the app started last (draining the rest), or null. */
    static String started() {
        // Posted work runs first, so starts requested from handlers are in the queue before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent last = null;
        // getNextStartedActivity removes each Intent it returns, so the loop empties the queue and
        // keeps only the last one; the result is null if nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last == null ? null : last.getComponent().getClassName();
    }

    static View key(View root, String text) {
        // A depth-first search that returns the first Button whose text equals the label, or null;
        // type then throws for a character that has no key.
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View k = key(((ViewGroup) root).getChildAt(i), text);
                if (k != null) return k;
            }
        return null;
    }

    /** Types on a screen's keypad into the field given focus (as a tap on it gives). */
    static void type(Activity screen, EditText field, String text) {
        // Keypad presses type into the focused field, so focus is set first.
        field.requestFocus();
        for (char c : text.toCharArray()) key(screen.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    /** Logs in on the back-office login screen; gives the screen it starts. */
    static String login(String pw) {
        Activity login = Robolectric.buildActivity(BgLoginActivity.class).setup().get();
        type(login, login.findViewById(R.id.et_password), pw);
        // Starts left from building the login screen are drained, so the return value is only what
        // the confirm key started.
        started();
        login.findViewById(R.id.key_confirm).performClick();
        // null means the login was refused and no screen was started.
        return started();
    }

    static BgMainActivity main() {
        // 123456 is the admin password the settings hold; the password test writes it back in its
        // finally.
        assertEquals(BgMainActivity.class.getName(), login("123456"));
        return Robolectric.buildActivity(BgMainActivity.class).setup().get();
    }

    static String click(Activity screen, int id) {
        started();
        screen.findViewById(id).performClick();
        return started();
    }

    @Test
    public void mainScreenLeadsToItsJobsReturnsAndExits() throws Exception {
        BgMainActivity m = main();
        // the admin sees no system settings; online, no local order list
        assertEquals(View.GONE, m.findViewById(R.id.btn_system).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.btn_order).getVisibility());
        // Opening a job finishes the menu, so each next button is pressed on a newly built menu.
        assertEquals(BgDeviceActivity.class.getName(), click(m, R.id.btn_device));
        assertTrue(m.isFinishing());
        m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
        assertEquals(BgLockerActivity.class.getName(), click(m, R.id.btn_locker));
        m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
        assertEquals(BgPictureActivity.class.getName(), click(m, R.id.btn_picture));
        m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
        DataMgr.EnableDepositFinger = false; // a function switched off: refused with a notice
        // null: the refused function starts no screen.
        assertNull(click(m, R.id.btn_finger));
        assertEquals(Language.prompt_function_disable, Await.notice());
        m.findViewById(R.id.btn_print).performClick(); // the printer's test page
        // Only the tail of the printer's received bytes is compared, so whatever the test page
        // sent before it does not matter.
        assertTrue(Arrays.toString(Kiosk.printer.getReceived()).endsWith("29, 40, 65, 2, 0, 0, 2]")); // GS ( A
        assertEquals(MainActivity.class.getName(), click(m, R.id.btn_Return));
        // left alone, the admin menu times out to the home screen after its 60 s
        m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
        // The queue is drained here, so the next started() sees only the start caused by the
        // timeout.
        started();
        assertTrue(Await.until(m::isFinishing, 10000));
        assertEquals(MainActivity.class.getName(), started());

        // exit: the server is told the device goes offline, the watchdog stops, the process ends
        m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
        m.findViewById(R.id.btn_exit_soft).performClick();
        // ShadowProcess records the kill instead of ending the test's process, so the test can
        // still check the server afterwards.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // has() is checked first because the record may lack the key until the offline report
        // arrives, and the report is polled for up to 5 s.
        assertTrue(Await.until(() -> Kiosk.server.device(Kiosk.DEVICE_NO).has("online")
                && !Kiosk.server.device(Kiosk.DEVICE_NO).get("online").getAsBoolean(), 5000));
    }

    @Test
    public void adminPasswordChangedLogsInInsteadOfTheOld() throws Exception {
        try {
            assertEquals(BgPasswordActivity.class.getName(), click(main(), R.id.btn_password));
            BgPasswordActivity p = Robolectric.buildActivity(BgPasswordActivity.class).setup().get();
            EditText pw1 = p.findViewById(R.id.et_new_password_1), pw2 = p.findViewById(R.id.et_new_password_2);
            type(p, pw1, "2468");
            // The second entry differs in its last digit, so the save must be refused.
            type(p, pw2, "2469");
            p.findViewById(R.id.key_confirm).performClick();
            assertEquals(Language.prompt_new_confirm_must_be_same, Await.notice());
            // key_delete removes the last digit of the focused second field, and typing 8 makes it
            // match 2468.
            p.findViewById(R.id.key_delete).performClick();
            type(p, pw2, "8");
            p.findViewById(R.id.key_confirm).performClick();
            assertEquals(Language.prompt_operation_completed, Await.notice());

            // The old password now starts no screen.
            assertNull(login("123456"));
            assertEquals(BgMainActivity.class.getName(), login("2468"));
            // stored in the settings: read back as the app reads them at start
            IniFileHelper.loadIniPara();
            // The in-memory password is set back to the old one, so the next check passes only if
            // initSystemPara reads 2468 from the reloaded file.
            DataMgr.adminPw = "123456";
            DataMgr.initSystemPara();
            assertEquals("2468", DataMgr.adminPw);
        } finally {
            // The file and memory are both reset to 123456, so later logins in other tests still
            // work.
            IniFileHelper.setValue("ADMINPW", "123456");
            IniFileHelper.saveIniPara();
            DataMgr.adminPw = "123456";
        }
    }

    @Test
    public void systemSettingSavedAndReadBack() throws Exception {
        DataMgr.isSuperPw = true; // as the super password's login leaves it (not reachable here)
        // The starting value is kept both to restore it and to check that the switch flipped it.
        boolean terms = DataMgr.EnableTerms;
        try {
            BgMainActivity m = Robolectric.buildActivity(BgMainActivity.class).setup().get();
            assertEquals(View.VISIBLE, m.findViewById(R.id.btn_system).getVisibility());
            assertEquals(BgSystemActivity.class.getName(), click(m, R.id.btn_system));
            BgSystemActivity s = Robolectric.buildActivity(BgSystemActivity.class).setup().get();
            // A tap toggles the terms switch; the read-back below expects the opposite of the
            // starting value.
            s.findViewById(R.id.tems_status).performClick();
            ((TextView) s.findViewById(R.id.et_default_title)).setText("Lobby lockers");
            ((TextView) s.findViewById(R.id.et_mobile_ex)).setText("44");
            assertNull(click(s, R.id.btn_save)); // a country code without "+": refused, stays
            assertEquals(Language.prompt_invalid_mobile_country_code, Await.notice());
            ((TextView) s.findViewById(R.id.et_mobile_ex)).setText("+44");
            assertEquals(BgMainActivity.class.getName(), click(s, R.id.btn_save));

            // The in-memory values are reset, so the checks below pass only on values that
            // initSystemPara reads from the saved file.
            DataMgr.EnableTerms = terms;
            DataMgr.defultTitle = "";
            DataMgr.defultMobilePre = "";
            IniFileHelper.loadIniPara();
            DataMgr.initSystemPara();
            assertEquals(!terms, DataMgr.EnableTerms);
            assertEquals("Lobby lockers", DataMgr.defultTitle);
            assertEquals("+44", DataMgr.defultMobilePre);
            assertEquals(Kiosk.COIN_PORT, DataMgr.coinPort); // the port spinners kept their ports
            assertTrue(DataMgr.onlineRun);
        } finally {
            DataMgr.isSuperPw = false;
            DataMgr.EnableTerms = terms;
        }
    }

    @Test
    public void languageSwitchedAndStored() throws Exception {
        assertEquals(BgLanguageActivity.class.getName(), click(main(), R.id.btn_language));
        BgLanguageActivity l = Robolectric.buildActivity(BgLanguageActivity.class).setup().get();
        TextView title = l.findViewById(R.id.txt_sub_title);
        // btn_1 toggles English and btn_2 toggles Romanian; these two steps bring any stored list
        // to Romanian only, whose title is "Limba".
        if (DataMgr.hasLanguage(Language.en)) l.findViewById(R.id.btn_1).performClick();
        if (!DataMgr.hasLanguage(Language.ro)) l.findViewById(R.id.btn_2).performClick();
        assertEquals("Limba", title.getText().toString());
        l.findViewById(R.id.btn_1).performClick(); // English added and made current
        assertEquals("Language", title.getText().toString());
        // Removing Romanian leaves English current, so the title does not change.
        l.findViewById(R.id.btn_2).performClick(); // Romanian taken off the list
        assertEquals("Language", title.getText().toString());
        assertFalse(DataMgr.hasLanguage(Language.ro));

        // The in-memory language is set to Romanian, so reading back must replace it with the
        // stored English.
        DataMgr.language = Language.ro;
        IniFileHelper.loadIniPara();
        DataMgr.initSystemPara();
        assertEquals(Language.en, DataMgr.language);
        // The stored list holds English alone.
        assertEquals("[" + Language.en + "]", DataMgr.languageList.toString());
    }
}
