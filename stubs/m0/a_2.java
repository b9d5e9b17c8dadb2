/*
 * Stand-in for the receiver manager the app unregisters through (androidx, not served): receivers
 * are registered on the application context, so they are removed from it; one that was never
 * registered is passed over.
 */
package m0;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    /** getInstance(context). */
    public static a_2 b(Context context) {
        return new a_2(context.getApplicationContext());
    }

    /** unregisterReceiver(receiver). */
    public void c(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // It was never registered or is already removed.
        }
    }
}
