package standin;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
}
