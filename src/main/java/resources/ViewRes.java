package resources;

import com.ixviria.perfectclick.R;

/** Ids of the views in the app's layouts, over the aapt-made R. */
public final class ViewRes {

    private ViewRes() {
    }

    public static final int acceptButton = R.id.acceptButton;
    public static final int category_layout = R.id.category_layout;
    public static final int category_title = R.id.category_title;
    public static final int close_button = R.id.close_button;
    public static final int confirmationText = R.id.confirmationText;
    public static final int content_scroll = R.id.content_scroll;
    public static final int content_text = R.id.content_text;
    public static final int declineButton = R.id.declineButton;
    public static final int messageText = R.id.messageText;
    public static final int okButton = R.id.okButton;
    public static final int settingsContainer = R.id.settingsContainer;
    public static final int themeBackground = R.id.themeBackground;
    public static final int topic_layout = R.id.topic_layout;
    public static final int topic_title = R.id.topic_title;
}
