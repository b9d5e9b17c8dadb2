package base;

import android.app.Activity;

/**
 * The app's base screen, on the framework activity.
 */
public class BaseActivity extends Activity {
}
