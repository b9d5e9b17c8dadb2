package resources;

import android.content.Intent;
import android.util.Log;

import core.MenuOverlay;

/**
 * The app's shared holder: the script log, the script chosen to run, the screen-capture consent,
 * the edge mark, the editor's kept state and the floating script menu. AppState is the same
 * holder under another name.
 */
public class Constants {

    public static class LogBuffer {
        private static final StringBuilder log = new StringBuilder();
        private static Intent pendingIntent;
        /** File name of the script to run. */
        public static String scriptToRun;
        /** Edge mark: size, colour, x and y. */
        public static int markSize;
        public static int markColor;
        public static int markX;
        public static int markY;

        public static synchronized void append(String line) {
            log.append(line).append('\n');
        }

        public static synchronized void clear() {
            log.setLength(0);
        }

        public static synchronized String dump() {
            return log.toString();
        }

        /** Writes the log to the system log and empties it. */
        public static synchronized void flushToSink() {
            if (log.length() > 0) {
                Log.i("ScriptLog", log.toString());
            }
            log.setLength(0);
        }

        /** The screen-capture consent result. */
        public static Intent getPendingIntent() {
            return pendingIntent;
        }

        public static void setPendingIntent(Intent intent) {
            pendingIntent = intent;
        }
    }

    /** The floating script menu, while one is open. */
    public static class ServiceHolder {
        public static MenuOverlay menu;
    }

    /** The editor's kept state: script name, text, saved text and cursor. */
    public static class ResetState {
        public static String name = "";
        public static String text = "";
        public static String savedText = "";
        public static int cursor;

        public static void reset() {
            name = "";
            text = "";
            savedText = "";
            cursor = 0;
        }
    }
}
