/*
 * Asks for the notification permission when first created, then broadcasts "apt_ae" and finishes,
 * whatever the user chose; the broadcast does not carry the result.
 */
package com.ixviria.perfectclick.model;

import android.app.Activity;
import android.os.Bundle;

import app.core.Broadcasts;

/**
 * Asks for the notification permission and answers on "apt_ae" once the user has decided.
 */
public class NotificationPermissionActivity extends Activity {
    static final int REQUEST_NOTIFICATIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has saved state and does not ask again.
        if (savedInstanceState == null) {
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_NOTIFICATIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Broadcasts.sendAction("apt_ae");
        finish();
    }
}
