package resources;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {

    private NotificationChannelHelper() {
    }

    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
