package base;

import f.b_2;

/**
 * The app's base screen, on the app-compat activity.
 */
public class BaseActivity extends b_2 {
}
