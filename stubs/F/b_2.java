/*
 * Stand-in for androidx.core's ContextCompat (not served by the registries here): the calls the
 * app makes, under the shortened names it uses.
 */
package F;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

public final class b_2 {

    private b_2() {
    }

    /** getDrawable(context, id). */
    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }

    /** registerReceiver(context, receiver, filter, flags); flags 4 is RECEIVER_NOT_EXPORTED. */
    public static void h(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }
}
