/*
 * Stand-in for androidx.navigation's NavController (not served): the destinations of an XML
 * graph, fragments shown in the host container and activities started.
 */
package androidx.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Activity activity;
    private final int hostId;
    /** Destination id to its class name; the value for activities starts with '@'. */
    private final Map<Integer, String> destinations = new LinkedHashMap<>();
    private int startDestination;
    private int current;

    NavController(Activity activity, int hostId, int graphId) {
        this.activity = activity;
        this.hostId = hostId;
        try (XmlResourceParser parser = activity.getResources().getXml(graphId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("navigation".equals(parser.getName())) {
                    startDestination = reference(parser, "startDestination");
                } else {
                    String name = parser.getAttributeValue(ANDROID, "name");
                    destinations.put(reference(parser, "id"), ("activity".equals(parser.getName()) ? "@" : "") + name);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphId, e);
        }
        if (activity.getFragmentManager().findFragmentById(hostId) == null) {
            navigate(startDestination);
        }
    }

    private static int reference(XmlResourceParser parser, String attribute) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (attribute.equals(parser.getAttributeName(i))) {
                return parser.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    public boolean hasDestination(int id) {
        return destinations.containsKey(id);
    }

    /**
     * This returns the destination id as an int, still 0 until a fragment destination is shown,
     * unlike the library, whose getCurrentDestination returns a NavDestination.
     */
    public int getCurrentDestination() {
        return current;
    }

    public void navigate(int id) {
        String target = destinations.get(id);
        if (target == null) {
            throw new IllegalArgumentException("Navigation destination " + id + " is unknown");
        }
        if (target.startsWith("@")) {
            activity.startActivity(new Intent().setClassName(activity, target.substring(1)));
            return;
        }
        Fragment fragment = Fragment.instantiate(activity, target);
        // The fragment is replaced without a back-stack entry, unlike the library, which keeps a
        // back stack of destinations.
        activity.getFragmentManager().beginTransaction().replace(hostId, fragment).commitNow();
        current = id;
    }
}
