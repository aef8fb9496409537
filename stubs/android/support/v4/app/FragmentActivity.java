/*
 * Stand-in for support-v4's FragmentActivity, which no registry serves. Glide 3.7 checks
 * for it at run time; empty on purpose.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
