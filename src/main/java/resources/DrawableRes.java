package resources;

import com.ixviria.perfectclick.R;

/** Ids of the app's drawables, over the aapt-made R. */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int default_background = R.drawable.default_background;
    public static final int focus_background = R.drawable.focus_background;
    public static final int plain_background = R.drawable.plain_background;
    public static final int selected_background = R.drawable.selected_background;
}
