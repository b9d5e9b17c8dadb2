package app.core;

import com.ixviria.perfectclick.model.Image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What every script is prefixed with: the names scripts use without imports (they may not import
 * or use "new" themselves). It is one line, so the script's own line numbers stay.
 */
public class ScriptPrelude {

    public String build() {
        return "import com.ixviria.perfectclick.model.Point; import com.ixviria.perfectclick.model.Image; "
                + "import android.graphics.Color; "
                + "import android.graphics.Bitmap; import app.core.ScriptPrelude.Array; "
                + "import app.core.ScriptPrelude.Time; ";
    }

    /** Arrays of a given length. */
    public static final class Array {
        private Array() {
        }

        public static int[] getInt(int length) {
            return new int[length];
        }

        public static float[] getFloat(int length) {
            return new float[length];
        }

        public static long[] getLong(int length) {
            return new long[length];
        }

        public static Image[] getImage(int length) {
            return new Image[length];
        }
    }

    /** The clock. */
    public static final class Time {
        private Time() {
        }

        /** The time of day as HH:mm:ss. */
        public static String getTime() {
            return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        }

        public static long getMillis() {
            return System.currentTimeMillis();
        }

        /** Milliseconds of a date written as yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd for its midnight. */
        public static long dateToMillis(String date) throws ParseException {
            String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern, Locale.US).parse(date.trim()).getTime();
        }
    }
}
