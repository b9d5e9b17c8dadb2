package resources;

import com.ixviria.perfectclick.R;

/** Ids of the app's drawables, over the aapt-made R. */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int appBarBackground = R.drawable.app_bar_background;
    public static final int backgroundLandscape = R.drawable.background_landscape;
    public static final int backgroundPortrait = R.drawable.background_portrait;
    public static final int buttonBackground = R.drawable.button_background;
    public static final int default_background = R.drawable.default_background;
    public static final int floatButtonBackground = R.drawable.float_button_background;
    public static final int focus_background = R.drawable.focus_background;
    public static final int menuBackgroundCollapsed = R.drawable.menu_background_collapsed;
    public static final int menuBackgroundExpanded = R.drawable.menu_background_expanded;
    public static final int menuButtonCollapsed = R.drawable.menu_button_collapsed;
    public static final int menuButtonExpanded = R.drawable.menu_button_expanded;
    public static final int plain_background = R.drawable.plain_background;
    public static final int scriptBackground = R.drawable.script_background;
    public static final int selected_background = R.drawable.selected_background;
    public static final int toggleIconFlushed = R.drawable.toggle_icon_flushed;
    public static final int toggleIconReleased = R.drawable.toggle_icon_released;
}
