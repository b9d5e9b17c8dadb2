/*
 * Main screen that hosts a navigation drawer and checks the overlay and notification permissions.
 * The OpenCV native library is loaded once, when the class is first loaded. onCreate refreshes
 * ServiceState, clamps its speed, applies theme colors, wires the drawer menu and sets the limit
 * flag. Every onResume re-checks permissions and creates notification channels. One receiver
 * closes the activity when notification permission is still missing after the permission screen;
 * the other shows or hides the buy-pro item as the service state changes.
 */
package com.ixviria.perfectclick;

import resources.LayoutRes;
import resources.NotificationApi;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

import compat.PermissionChecks;
import app.core.Broadcasts;
import app.core.ThemeColors;
import app.dialogs.Dialogs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.ixviria.perfectclick.model.NotificationPermissionActivity;
import com.ixviria.perfectclick.view.BuyProActivity;

import base.BaseActivity;

import resources.NotificationChannelHelper;

public class MainActivity extends BaseActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
    public static boolean firstLaunch = true;
    public DrawerLayout drawerLayout;
    /**
     * Unregistering itself first makes it a one-shot listener for the result of the permission
     * screen. Any result other than 0 (PERMISSION_GRANTED) closes the activity.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Broadcasts.unregisterReceiver(MainActivity.this.permissionReceiver);
            if (PermissionChecks.checkSelfPermission(App.getAppContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                MainActivity.this.finish();
            }
        }
    };
    public MenuItem proMenuItem;
    /**
     * Once ServiceState reports running, the pro item is hidden and the receiver removes itself.
     * Until then, each broadcast makes the item visible again.
     */
    public final BroadcastReceiver proStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ServiceState.isRunning()) {
                if (MainActivity.this.proMenuItem != null) {
                    MainActivity.this.proMenuItem.setVisible(false);
                }
                Broadcasts.unregisterReceiver(MainActivity.this.proStateReceiver);
            } else if (MainActivity.this.proMenuItem != null) {
                MainActivity.this.proMenuItem.setVisible(true);
            }
        }
    };
    /**
     * thresholdBase + thresholdExtra = 5760, matching maxValue and the cap used in App.
     */
    public int thresholdBase = 405;
    public int thresholdExtra = 5355;
    public int maxValue = 5760;

    static {
        // Loading is retried once before the app gives up.
        try {
            System.loadLibrary("opencv_java4");
        } catch (UnsatisfiedLinkError e) {
            try {
                System.loadLibrary("opencv_java4");
            } catch (UnsatisfiedLinkError e2) {
                // If the second attempt also fails, a long toast is shown and the process exits
                // before the activity is used.
                Toast.makeText(App.getAppContext(), "Device not supported", Toast.LENGTH_LONG).show();
                System.exit(0);
            }
        }
    }

    public final void checkOverlayAndNotifications() {
        // The overlay branch returns after showing its dialog, so the notification check and
        // channel creation wait until overlay permission is granted. onResume re-runs this method
        // when the user comes back from the settings screen.
        if (!Settings.canDrawOverlays(this)) {
            Dialogs.showTwoButtonDialog(this, StringRes.overlayPermissionMessage, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context rather than from an activity.
                    App.getAppContext().startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + App.getAppContext().getPackageName())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    closeActivity(view);
                }
            });
            return;
        }
        // SDK above 32 means Android 13 or newer, where notifications need a runtime permission.
        // Unlike the overlay case there is no return here, so channels are still created while
        // this dialog is open.
        if (Build.VERSION.SDK_INT > 32 && !getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            Dialogs.showTwoButtonDialog(this, StringRes.notificationPermissionMessage, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openNotificationPermissionScreen(view);
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    closeOnDeny(view);
                }
            });
        }
        createNotificationChannels();
    }

    public final void updateLimitFlag() {
        if (ServiceState.getSpeed() > getThresholdSum()) {
            ServiceState.speedExceeded = true;
        }
    }

    public final void createNotificationChannels() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationApi.verify();
        NotificationChannel channel = NotificationChannelHelper.createChannel(getString(StringRes.defaultChannelId), getString(StringRes.defaultChannelName), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        NotificationApi.verify();
        NotificationChannel alertChannel = NotificationChannelHelper.createChannel(getString(StringRes.alertChannelId), getString(StringRes.alertChannelName), NotificationManager.IMPORTANCE_HIGH);
        alertChannel.setLightColor(Color.BLUE);
        alertChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
        alertChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // This runs on every onResume. Creating a channel whose id already exists does not reset
        // settings the user changed on it.
        notificationManager.createNotificationChannel(channel);
        notificationManager.createNotificationChannel(alertChannel);
    }

    public final int getThresholdSum() {
        return this.thresholdBase + this.thresholdExtra;
    }

    public final void initViews() {
        findViewById(ViewRes.menuButton).setOnClickListener(this);
        NavigationView navigationView = findViewById(ViewRes.navigationView);
        this.drawerLayout = findViewById(ViewRes.drawerLayout);
        NavigationUI.setupWithNavController(navigationView, Navigation.findNavController(this, ViewRes.navHostFragment));
        Menu menu = navigationView.getMenu();
        this.proMenuItem = menu.findItem(ViewRes.buyProItem);
        // The click listener and the state receiver are attached only while the service is not
        // running. If it is already running, the item stays hidden and no receiver is registered.
        if (!ServiceState.isRunning()) {
            this.proMenuItem.setVisible(true);
            this.proMenuItem.setOnMenuItemClickListener(this);
            Broadcasts.registerReceiver(this.proStateReceiver, "mqj_i");
        } else {
            this.proMenuItem.setVisible(false);
        }
        menu.findItem(ViewRes.shareItem).setOnMenuItemClickListener(this);
        menu.findItem(ViewRes.openLinkItem).setOnMenuItemClickListener(this);
    }

    public final void closeActivity(View view) {
        finish();
    }

    public final void openNotificationPermissionScreen(View view) {
        Broadcasts.registerReceiver(this.permissionReceiver, "apt_ae");
        startActivity(new Intent(this, NotificationPermissionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void closeOnDeny(View view) {
        finish();
    }

    public final void shareApp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", getString(StringRes.shareText) + "\n" + getString(StringRes.shareLink));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == ViewRes.menuButton) {
            this.drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceState.refreshAll();
        // Speed is clamped before the limit flag is evaluated. A stored 5820 becomes 5760, which
        // then does not exceed the 5760 threshold in updateLimitFlag.
        if (ServiceState.getSpeed() > this.maxValue) {
            ServiceState.setSpeed(this.maxValue);
        }
        ThemeColors themeColors = new ThemeColors();
        themeColors.applyColors(this);
        setContentView(LayoutRes.activityMain);
        initViews();
        themeColors.applyBackground(this);
        // Recreate once so the applied theme takes effect.
        if (themeColors.isEnabled() && firstLaunch) {
            // firstLaunch is static, so this recreate happens at most once per process. Without
            // clearing it first, every recreated instance would recreate again.
            firstLaunch = false;
            recreate();
        }
        // This still runs in the instance being recreated. The flag is only set here, never
        // cleared.
        updateLimitFlag();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == ViewRes.shareItem) {
            shareApp();
        } else if (itemId == ViewRes.buyProItem) {
            Intent intent = new Intent(App.getAppContext(), BuyProActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        } else if (itemId == ViewRes.openLinkItem) {
            try {
                Intent linkIntent = new Intent("android.intent.action.VIEW");
                linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                linkIntent.setData(Uri.parse(App.getAppContext().getString(StringRes.externalLink)));
                App.getAppContext().startActivity(linkIntent);
            } catch (ActivityNotFoundException noViewer) {
                // No app can open the link: copy it to the clipboard instead.
                getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("uri", App.getAppContext().getText(StringRes.externalLink)));
                // Passing a resource id makes the toast show the link text itself.
                Toast.makeText(App.getAppContext(), StringRes.externalLink, Toast.LENGTH_LONG).show();
            }
        }
        // Every item, handled or not, closes the drawer and is reported as consumed.
        this.drawerLayout.close();
        return true;
    }

    @Override
    public void onDestroy() {
        Broadcasts.unregisterReceiver(this.proStateReceiver);
        Broadcasts.unregisterReceiver(this.permissionReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the checks on every resume picks up permission changes made in system settings
        // while the activity was in the background.
        checkOverlayAndNotifications();
    }
}
