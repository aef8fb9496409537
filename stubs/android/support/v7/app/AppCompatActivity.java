/*
 * Stand-in for the support library's AppCompatActivity, which no registry serves:
 * a plain framework Activity, so the app's screens use framework themes.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library class, this extends Activity directly, not FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
