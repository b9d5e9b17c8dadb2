package resources;

import com.ixviria.perfectclick.R;

/** Id of the preferences XML, over the aapt-made R. */
public final class XmlRes {

    private XmlRes() {
    }

    public static final int settings = R.xml.settings;
}
