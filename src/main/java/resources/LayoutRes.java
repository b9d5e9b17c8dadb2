package resources;

import com.ixviria.perfectclick.R;

/** Ids of the app's layouts, over the aapt-made R. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int activity_manual = R.layout.activity_manual;
    public static final int item_manual_category = R.layout.item_manual_category;
    public static final int item_manual_topic = R.layout.item_manual_topic;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int settingsActivity = R.layout.settings_activity;
    public static final int twoButtonDialog = R.layout.two_button_dialog;
}
