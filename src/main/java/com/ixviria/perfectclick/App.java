/*
 * Application singleton that exposes itself through getAppContext and tracks orientation changes.
 * On start it registers three broadcast receivers: one shows toast messages, one shows a
 * confirmation dialog for the received intent, and one advances ServiceState's interval and speed
 * counters on each tick.
 */
package com.ixviria.perfectclick;

import resources.DisplayHelper;
import resources.ServiceState;

import app.core.Broadcasts;
import app.dialogs.Dialogs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class App extends Application {
    /**
     * Stays null until onCreate runs, so getAppContext returns null before then.
     */
    public static Application instance;
    public DisplayHelper configHelper;
    public int offsetA = 66;
    public int offsetB = 54;
    public int orientation;
    public int thresholdA = 1470;
    public int thresholdB = 4290;

    public static Context getAppContext() {
        return instance;
    }

    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("message");
            // Intents without a message extra are ignored and show no toast.
            if (stringExtra == null) {
                return;
            }
            Dialogs.showToast(stringExtra);
        }
    };
    public final BroadcastReceiver confirmationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Dialogs.showConfirmation(intent);
        }
    };
    public final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The counter is capped at 5760.
            if (ServiceState.getSpeed() >= 5760) {
                ServiceState.setSpeed(5760);
                return;
            }
            ServiceState.setInterval(ServiceState.getInterval() + 1);
            ServiceState.setSpeed(ServiceState.getSpeed() + App.this.getOffset());
            App.this.updateLimitFlag();
        }
    };

    public final void updateLimitFlag() {
        // This code only sets the flag and never clears it. The threshold is 1470 + 4290 = 5760,
        // the same value as the tick cap.
        if (ServiceState.getSpeed() > getThreshold()) {
            ServiceState.speedExceeded = true;
        }
    }

    public final int getThreshold() {
        return this.thresholdA + this.thresholdB;
    }

    public final int getOffset() {
        return this.offsetA + this.offsetB;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int i = configuration.orientation;
        // Listeners are notified only when the orientation differs from the one last recorded, so
        // other configuration changes do not reach them.
        if (i != this.orientation) {
            this.configHelper.notifyListeners();
            this.orientation = i;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getCodeCacheDir().setReadOnly();
        instance = this;
        this.configHelper = new DisplayHelper();
        this.orientation = DisplayHelper.getOrientation();
        Broadcasts.registerReceiver(this.messageReceiver, "aa_es_sj");
        Broadcasts.registerReceiver(this.confirmationReceiver, "otr_eq");
        Broadcasts.registerReceiver(this.tickReceiver, "p_eoa");
    }
}
