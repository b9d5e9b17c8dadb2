/*
 * Wraps the app context's broadcast calls so parts of the app can talk through intents that stay
 * inside its own package. Receivers are registered for a set of actions and removed without
 * failing if absent. Senders build an intent, pin it to this package and attach named extras,
 * which receivers must read under the same keys.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixviria.perfectclick.App;

public abstract class Broadcasts {

    /**
     * Registered as not exported, so the receiver takes no broadcasts from other apps; with no
     * actions given, the filter matches nothing.
     */
    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }

        App.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void sendAction(String action) {
        Intent intent = new Intent(action);
        // Setting the package keeps delivery to this app's own receivers.
        intent.setPackage(App.getAppContext().getPackageName());
        App.getAppContext().sendBroadcast(intent);
    }

    public static void sendMessageConfirmation(String confirmationAction, int id) {
        Intent intent = new Intent("otr_eq");
        intent.setPackage(App.getAppContext().getPackageName());
        // The id and type travel as extras, so one listener for this single action can tell
        // confirmations apart.
        intent.putExtra("msgID", id);
        intent.putExtra("confirmationType", confirmationAction);
        App.getAppContext().sendBroadcast(intent);
    }

    public static void sendResponse(String confirmationAction, boolean response) {
        Intent intent = new Intent("ap_qw");
        intent.setPackage(App.getAppContext().getPackageName());
        intent.putExtra("response", response);
        intent.putExtra("confirmationType", confirmationAction);
        App.getAppContext().sendBroadcast(intent);
    }

    public static void showMessageRes(int resId) {
        showMessage(App.getAppContext().getString(resId));
    }

    public static void showMessage(String message) {
        Intent intent = new Intent("aa_es_sj");
        intent.setPackage(App.getAppContext().getPackageName());
        intent.putExtra("message", message);
        App.getAppContext().sendBroadcast(intent);
    }

    /**
     * A receiver that was never registered, or is already removed, is passed over.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            App.getAppContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }
}
