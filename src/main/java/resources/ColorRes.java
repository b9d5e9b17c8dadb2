package resources;

import com.ixviria.perfectclick.R;

/** Resource ids of the app's color resources, over the aapt-made R. */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int scriptColor = R.color.scriptColor;
    public static final int statusBarColor = R.color.statusBarColor;
}
