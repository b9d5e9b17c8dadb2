package resources;

import com.ixviria.perfectclick.R;

/** Ids of the app's colours, over the aapt-made R. */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int scriptColor = R.color.scriptColor;
    public static final int statusBarColor = R.color.statusBarColor;
}
