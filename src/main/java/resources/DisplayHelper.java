package resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Surface;
import android.view.WindowManager;

import com.ixviria.perfectclick.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen's size, rotation and bars, and the listeners told when the orientation changes.
 */
public class DisplayHelper {

    public interface ScreenListener {
        void onScreenChanged();
    }

    private static final List<ScreenListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(ScreenListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ScreenListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (ScreenListener listener : listeners) {
            listener.onScreenChanged();
        }
    }

    public static int getOrientation() {
        return App.getAppContext().getResources().getConfiguration().orientation;
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static Point getRealSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    public static int getRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    /** The navigation bar's height in portrait and its width on the side in landscape, 0 when none. */
    public static int getNavigationBarSize(int rotation) {
        boolean portrait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        return getSystemDimension(portrait ? "navigation_bar_height" : "navigation_bar_width");
    }

    private static int getSystemDimension(String name) {
        Resources resources = App.getAppContext().getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
