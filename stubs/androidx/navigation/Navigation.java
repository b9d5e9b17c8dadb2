/*
 * Stand-in for androidx.navigation's Navigation.findNavController (not served). The host view's
 * tag names its graph under res/xml.
 */
package androidx.navigation;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    private static final Map<Activity, Map<Integer, NavController>> controllers = new WeakHashMap<>();

    private Navigation() {
    }

    public static NavController findNavController(Activity activity, int hostId) {
        Map<Integer, NavController> ofActivity = controllers.computeIfAbsent(activity, a -> new HashMap<>());
        NavController controller = ofActivity.get(hostId);
        // The controller is built and cached on first lookup, whereas the library throws
        // IllegalStateException when no NavController is set.
        if (controller == null) {
            View host = activity.findViewById(hostId);
            int graph = activity.getResources().getIdentifier(String.valueOf(host.getTag()), "xml", activity.getPackageName());
            controller = new NavController(activity, hostId, graph);
            ofActivity.put(hostId, controller);
        }
        return controller;
    }
}
