package resources;

import com.ixviria.perfectclick.R;

/** Id of the manual's topic width, over the aapt-made R. */
public final class DimenRes {

    private DimenRes() {
    }

    public static final int manual_topic_width = R.dimen.manual_topic_width;
}
