package resources;

import android.os.Build;

/**
 * Guards the notification channel calls, which exist from API 26.
 */
public final class NotificationApi {

    private NotificationApi() {
    }

    public static void verify() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("Notification channels need API 26");
        }
    }
}
