package resources;

import com.ixviria.perfectclick.R;

/** Resource ids of the app's id resources, over the aapt-made R. */
public final class ViewRes {

    private ViewRes() {
    }

    public static final int acceptButton = R.id.acceptButton;
    public static final int confirmationText = R.id.confirmationText;
    public static final int declineButton = R.id.declineButton;
    public static final int messageText = R.id.messageText;
    public static final int okButton = R.id.okButton;
    public static final int themeBackground = R.id.themeBackground;
}
