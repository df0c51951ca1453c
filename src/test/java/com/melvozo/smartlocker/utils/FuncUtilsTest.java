/*
 * Robolectric tests of input handling: the deposit password keypad, the FuncUtils validators,
 * scanner key events on the retrieve screen, and the crash handler's log file. Screens are built
 * directly with Robolectric.buildActivity, without the launcher, and driven by clicking buttons
 * found by their label. The scanner test moves the main looper's clock forward in steps to see
 * when the scanned text is committed.
 */
package com.melvozo.smartlocker.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.deposit.DepositTmpReceiverActivity;
import com.melvozo.smartlocker.deposit.DepositTmpRegPWActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Await;
import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FuncUtilsTest {

    /**
     * Depth-first search that returns the first Button whose label equals text, or null if none
     * does.
     */
    private static Button key(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = key(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    private static void type(Activity a, String keys) {
        // A character with no button gives null here, and the NullPointerException fails the test
        // at once.
        for (char c : keys.toCharArray()) key(a.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    /** Deposit by password: the keypad types and deletes; confirm makes the order code and pin code. */
    @Test
    public void depositPasswordKeypadMakesOrderAndPinCode() {
        Activity a = Robolectric.buildActivity(DepositTmpRegPWActivity.class).setup().get();
        EditText field = a.findViewById(R.id.et_track);
        Button del = a.findViewById(R.id.key_delete), ok = a.findViewById(R.id.key_confirm);
        type(a, "12345");
        // Cleared so that a refused confirm shows: curOrderNo stays empty.
        DataMgr.curOrderNo = "";
        ok.performClick();
        assertEquals("", DataMgr.curOrderNo); // 5 digits: refused
        // Delete removes only the last digit, so 12345 becomes 1234, and typing 90 gives 123490.
        del.performClick();
        type(a, "90");
        assertEquals("123490", field.getText().toString());
        del.performLongClick();
        assertEquals("", field.getText().toString());
        type(a, "012345");
        ok.performClick();
        assertEquals("012345", DataMgr.deposit_reg_password);
        // The order code is the device number followed by 17 digits, and the pin code is 6 digits.
        assertTrue(DataMgr.curOrderNo, DataMgr.curOrderNo.matches(Kiosk.DEVICE_NO + "\\d{17}"));
        assertTrue(DataMgr.curPickupCode, DataMgr.curPickupCode.matches("\\d{6}"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DepositTmpReceiverActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Edge values for each validator: isNumber refuses a negative number and an 11-digit one,
     * isInt refuses the empty string, isMobile refuses a space inside, and isEmail refuses a
     * domain without a dot.
     */
    @Test
    public void inputChecks() {
        assertTrue(FuncUtils.isDigit("12") && !FuncUtils.isDigit("1a"));
        assertTrue(FuncUtils.isNumber("7") && !FuncUtils.isNumber("-7") && !FuncUtils.isNumber("99999999999"));
        assertTrue(FuncUtils.isInt("-3") && !FuncUtils.isInt("3.5") && !FuncUtils.isInt(""));
        assertTrue(FuncUtils.isDoubleOrFloat("12.50") && FuncUtils.isDoubleOrFloat("3") && !FuncUtils.isDoubleOrFloat("1.2.3"));
        assertTrue(FuncUtils.isMobile("+40712345678") && !FuncUtils.isMobile("+40 712") && !FuncUtils.isMobile(""));
        assertTrue(FuncUtils.isEmail("a.b@mail.example.com") && !FuncUtils.isEmail("a@b") && !FuncUtils.isEmail("a b@c.com"));
    }

    /** A keyboard-wedge scanner's keys, dispatched to the retrieve screen, arrive there as one code. */
    @Test
    public void scannerKeysReachTheRetrieveScreen() {
        Activity a = Robolectric.buildActivity(RetrieveTmpCodeExActivity.class).setup().get();
        EditText field = a.findViewById(R.id.et_track);
        // Await.scan sends the characters as key events, and an Enter key event follows.
        Await.scan(a, "Cd-42");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 100 ms after Enter the field is still empty. After 300 ms in all it holds the whole
        // code, which is also stored in curCustomerCardCode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", field.getText().toString()); // still within the scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Cd-42", field.getText().toString());
        assertEquals("Cd-42", DataMgr.curCustomerCardCode);
    }

    /** An uncaught exception on a thread goes through the handler AppContext installed into the log. */
    @Test
    public void crashHandlerWritesTheLog() throws Exception {
        // AppContext installed CrashHandler as the default handler when the test application
        // started.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // it hands on to the previous handler: none here (Robolectric installs one only when asked), so the JVM lives
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom-4711");
        }, "crasher");
        t.start();
        // Waits at most 5 s; the thread must have ended after its exception went through the
        // handler.
        t.join(5000);
        assertFalse(t.isAlive());
        // Every file in the app's log directory is read, so the test does not depend on the log
        // file's name.
        File dir = new File(Environment.getDataDirectory(), "data/com.melvozo.smartlocker/smartlocker");
        String log = "";
        for (File f : dir.listFiles()) log += new String(Files.readAllBytes(f.toPath()), "UTF-8");
        // The log names the thread in brackets and holds the exception class with its message; the
        // log text is the assert message on failure.
        assertTrue(log, log.contains("[crasher]") && log.contains("IllegalStateException: boom-4711"));
    }
}
