// Stand-in for androidx appcompat's AppCompatActivity (the real AAR's resources can't be linked with
// Debian's aapt): the project only uses the Activity lifecycle, so it is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends Activity directly, unlike androidx, whose AppCompatActivity extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
