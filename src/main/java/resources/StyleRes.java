package resources;

import com.ixviria.perfectclick.R;

/** Id of the preferences XML, over the aapt-made R. */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int themeId = R.xml.settings;
}
