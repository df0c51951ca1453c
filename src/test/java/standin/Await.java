package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test-side waiting: runs the main looper a second of the app's clock per round until a condition holds. */
public class Await {
    public static boolean until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        return true;
    }

    /** The text of the notice dialog on screen (NoticeDialog's layout), or "" when none shows. */
    public static String notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_notice_dialog_text);
        return t == null ? "" : t.getText().toString();
    }

    private static ActivityController<?> shown;

    /** Shows a screen; the one before it is gone once it has finished, as Android ends it. */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent i) throws Exception {
        if (shown != null && shown.get().isFinishing()) shown.pause().stop().destroy();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return (shown = Robolectric.buildActivity(c, i).setup()).get();
    }

    /** Runs the app's clock until the screen on show starts the next one, checks which, and shows it; so on for each expected screen. */
    public static Activity next(Class<?>... expected) throws Exception {
        for (Class<?> c : expected) {
            Intent[] i = new Intent[1];
            until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);
            assertEquals(c.getName(), i[0] == null ? null : i[0].getComponent().getClassName());
            show(i[0]);
        }
        return shown.get();
    }

    /** A keyboard-wedge scanner types the text into the screen: each character's key, Shift held for those that need it. */
    public static void scan(Activity screen, String text) {
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : text.toCharArray()) {
            int code = keys.getEvents(new char[]{c})[0].getKeyCode();
            boolean shift = keys.get(code, 0) != c;
            if (shift) screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            if (shift) screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        }
    }

    /** Presses the button on screen whose text is the key (the on-screen keypad). */
    public static void press(View v, String key) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(key)) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
    }
}
