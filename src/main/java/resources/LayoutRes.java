package resources;

import com.ixviria.perfectclick.R;

/** Resource ids of the app's layout resources, over the aapt-made R. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int messageDialog = R.layout.message_dialog;
    public static final int twoButtonDialog = R.layout.two_button_dialog;
}
