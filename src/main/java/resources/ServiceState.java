package resources;

import android.content.SharedPreferences;

import com.ixviria.perfectclick.App;

import app.core.Broadcasts;

/**
 * The app's state kept in the preferences file "p_f_d": the pro state, the free minutes, the tick
 * counter and the settings. The counters are read and written through the file each time;
 * refreshAll copies the settings into the public fields.
 */
public final class ServiceState {
    /** Offset of the screenshoter's crop in px when a navigation bar is shown (setting "tt_sd_s"). */
    public static int interval;
    /** A navigation bar is shown (setting "n_b_v"). */
    public static boolean visible;
    /** Skips the script keyword check. */
    public static boolean enabled;
    /** Text colour of the script editor. */
    public static int accentColor;
    /** Set when the free minutes were counted past their cap. */
    public static boolean speedExceeded;
    /** Last position of the runner toolbar. */
    public static int viewWidth;
    public static int viewHeight;

    private ServiceState() {
    }

    private static SharedPreferences preferences() {
        return App.getAppContext().getSharedPreferences("p_f_d", 0);
    }

    public static void refreshAll() {
        SharedPreferences preferences = preferences();
        try {
            interval = Integer.parseInt(preferences.getString("tt_sd_s", "0"));
        } catch (NumberFormatException e) {
            interval = 0;
        }
        visible = preferences.getBoolean("n_b_v", false);
    }

    /** True for a pro user. */
    public static boolean isRunning() {
        return preferences().getBoolean("p_s", false);
    }

    /** Records a paid premium purchase and tells the app the pro state changed ("mqj_i"). */
    public static void setRunning(boolean pro) {
        preferences().edit().putBoolean("p_s", pro).apply();
        Broadcasts.sendAction("mqj_i");
    }

    /** The free minutes left. */
    public static int getSpeed() {
        return preferences().getInt("f_m", 0);
    }

    /** Stores the free minutes and tells the app they changed ("ier_y"). */
    public static void setSpeed(int minutes) {
        preferences().edit().putInt("f_m", minutes).apply();
        Broadcasts.sendAction("ier_y");
    }

    public static int getInterval() {
        return preferences().getInt("t_c", 0);
    }

    public static void setInterval(int ticks) {
        preferences().edit().putInt("t_c", ticks).apply();
    }

    public static void setViewSize(int x, int y) {
        viewWidth = x;
        viewHeight = y;
    }

    public static boolean isOverlayShown() {
        return preferences().getBoolean("g_g", true);
    }

    public static boolean isNotificationsOn() {
        return preferences().getBoolean("s_n_n", false);
    }
}
