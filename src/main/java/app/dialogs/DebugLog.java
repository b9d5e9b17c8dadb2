/*
 * In debuggable builds, writes a stack trace to the error log with one frame per line; in other
 * builds it shows a generic error toast instead.
 */
package app.dialogs;

import resources.StringRes;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ixviria.perfectclick.App;

public abstract class DebugLog {

    public static void logStackTrace(String tag, StackTraceElement[] stackTraceElements) {
        // Tests the debuggable flag of the running app's ApplicationInfo, so builds without it
        // print no frames.
        if ((App.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StringBuilder str = new StringBuilder();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                str.append(stackTraceElement);
                str.append("\n");
            }
            Log.e(tag, str.toString());
        } else {
            Dialogs.showToast(App.getAppContext().getString(StringRes.errorMessage));
        }
    }
}
