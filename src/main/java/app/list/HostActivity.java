/*
 * Activity subclass with no behaviour beyond Activity.
 */
package app.list;

import android.app.Activity;

public class HostActivity extends Activity {
}
