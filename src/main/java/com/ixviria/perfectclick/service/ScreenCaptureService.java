/*
 * A foreground media-projection service that owns at most one overlay window. showWindow starts
 * the service, or reaches the running one, with the window name as an extra; onStartCommand hands
 * it to open, which closes the shown window before creating the named one. The static instance,
 * set in onCreate and cleared in onDestroy, is how isRunning, stop and onOverlayClosed reach the
 * live service.
 */
package com.ixviria.perfectclick.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.ixviria.perfectclick.App;

import app.core.FloatingWindow;
import core.ColorPickerOverlay;
import core.ControlPanel;
import core.ToolbarOverlay;
import resources.NotificationChannelHelper;
import resources.StringRes;

/**
 * The foreground service that screen capture runs under. It shows one overlay window at a time,
 * opened by name: the eyedropper, the region screenshoter or the script runner toolbar.
 */
public class ScreenCaptureService extends Service {
    public static final String EXTRA_WINDOW = "window";
    /**
     * Null whenever no service is created.
     */
    private static ScreenCaptureService instance;
    private FloatingWindow window;

    public static boolean isRunning() {
        return instance != null;
    }

    /** Starts the service if needed and opens the named window in place of the one shown. */
    public static void showWindow(String name) {
        Context context = App.getAppContext();
        // On a service that is already running, this delivers another onStartCommand with the new
        // name.
        context.startForegroundService(new Intent(context, ScreenCaptureService.class).putExtra(EXTRA_WINDOW, name));
    }

    public static void openWindow(String name) {
        showWindow(name);
    }

    public static void stop() {
        if (instance != null) {
            instance.stopSelf();
        }
    }

    /** A window closed itself. */
    public static void onOverlayClosed() {
        if (instance != null) {
            // Dropping the reference keeps the next open from closing a window that has already
            // closed itself.
            instance.window = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String channelId = getString(StringRes.defaultChannelId);
        getSystemService(NotificationManager.class).createNotificationChannel(
                NotificationChannelHelper.createChannel(channelId, getString(StringRes.defaultChannelName), 3));
        Notification notification = new Notification.Builder(this, channelId)
                .setContentTitle(getString(StringRes.appName))
                .setContentText(getString(StringRes.captureServiceText))
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .build();
        // Goes to the foreground with the media-projection type that screen capture needs.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a name, as FloatingMenu sends, only brings the service up.
        String name = intent == null ? null : intent.getStringExtra(EXTRA_WINDOW);
        if (name != null) {
            open(name);
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void open(String name) {
        // The shown window is closed first, so only one is on screen.
        if (window != null) {
            window.close();
        }
        switch (name) {
            case "WINDOW_NAME_EYEDROPPER":
                window = new ColorPickerOverlay(this);
                break;
            case "WINDOW_NAME_SCREENSHO0TER":
                window = new ControlPanel(this);
                break;
            case "WINDOW_NAME_SCRIPT_RUNNER":
                window = new ToolbarOverlay(this);
                break;
            // An unknown name opens nothing new, though the previous window has already been
            // closed.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (window != null) {
            window.close();
        }
        // Cleared before leaving the foreground, so isRunning is false from here on.
        instance = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
