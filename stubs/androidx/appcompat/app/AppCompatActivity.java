package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (an AAR that Maven Central's jars do not
 * carry): the screens here use nothing of it beyond the framework's own Activity.
 */
public class AppCompatActivity extends Activity {
}
