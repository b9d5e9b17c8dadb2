/*
 * Controls the overlay window that runs one chosen script. The constructor checks and loads the
 * script, registers the screen receiver and builds a ScriptRunner. reset then switches between
 * stopping and starting that runner. A start goes through checkAndStart, which may show a limit
 * message or ask for accessibility access through a confirmation broadcast. close tears down the
 * runner, the capture and both receivers before closing the view.
 */
package app.runner;

import resources.Constants;
import resources.LayoutRes;
import resources.ServiceState;
import resources.SpeedThreshold;
import resources.StringRes;
import resources.ViewRes;

import app.callbacks.Session;
import app.core.Broadcasts;
import app.core.Clipboard;
import app.core.DigitInserter;
import app.core.FileExplorer;
import app.core.ScreenCapture;
import app.core.ScriptRunner;
import app.ui.Loader;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.TouchesService;

/**
 * Runs one script. The file name comes from LogBuffer.scriptToRun, which the list's run button sets.
 */
public class RunnerController implements Session, ScriptRunner.StopListener {

    public final Loader view;
    public final ScreenCapture stateHolder = new ScreenCapture();
    /**
     * Stays null when the constructor leaves early, which is why reset and stopSession check it
     * before use.
     */
    public ScriptRunner session = null;

    /**
     * Re-syncs the view's controls on each "spe_eas" broadcast; the constructor registers it and
     * close unregisters it.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateControls();
        }
    };

    public final BroadcastReceiver confirmationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing confirmationType becomes an empty string, so the equals check below cannot
            // throw.
            var type = intent.getStringExtra("confirmationType");
            if (type == null) type = "";
            if (type.equals("na_afd_a")) {
                boolean confirmed = intent.getBooleanExtra("response", false);
                if (confirmed) {
                    TouchesService.requestEnable();
                    // NEW_TASK is needed because the activity is started from the application
                    // context. The service's component name is passed both as a direct extra and
                    // inside the show_fragment_args bundle.
                    Intent direct = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String spec = App.getAppContext().getPackageName() + "/" + TouchesService.class.getName();
                    Bundle args = new Bundle();
                    args.putString(":settings:fragment_args_key", spec);
                    direct.putExtra(":settings:fragment_args_key", spec);
                    direct.putExtra(":settings:show_fragment_args", args);
                    App.getAppContext().startActivity(direct);
                }
                // Unregisters itself after any answer of this type, so it handles one response per
                // request; checkAndStart registers it again for the next request.
                Broadcasts.unregisterReceiver(confirmationReceiver);
            }
        }
    };

    public RunnerController(Loader v) {
        view = v;

        // A null or empty scriptToRun means no script was chosen. The controller closes at once, session
        // stays null, and reset then does nothing.
        var exists = Constants.LogBuffer.scriptToRun != null && !Constants.LogBuffer.scriptToRun.isEmpty();

        if (!exists) {
            close();
            return;
        }

        view.load(Constants.LogBuffer.scriptToRun);
        Constants.LogBuffer.clear();

        updateControls();

        Broadcasts.registerReceiver(screenReceiver, "spe_eas");

        var exp = new FileExplorer();
        var data = exp.loadScript(Constants.LogBuffer.scriptToRun);

        // An empty script shows a message and closes the controller, which leaves session null.
        if (data.isEmpty()) {
            Broadcasts.showMessageRes(StringRes.scriptEmpty);
            close();
            return;
        }

        var speedCheck = new SpeedThreshold();
        speedCheck.updateSpeedFlag();

        // The script is altered only when the service is not running and the speed flag is set
        if (ServiceState.isRunning() || (!ServiceState.speedExceeded)) {
            session = new ScriptRunner(data, stateHolder);
        } else {
            var ins = new DigitInserter();
            data = ins.insertRandomDigit(data);
            session = new ScriptRunner(data, stateHolder);
        }

        session.setStopListener(this);
    }

    @Override
    public void onStopped() {
        view.flush();
    }

    /**
     * Inflates the log layout with no parent, fills it from the log buffer and shows it as an
     * overlay dialog. The copy button reads the buffer again at click time.
     */
    @Override
    public void flush() {
        View dialogView = ((LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutRes.logDialog, null);

        TextView contentLabel = dialogView.findViewById(ViewRes.logText);
        contentLabel.setText(Constants.LogBuffer.dump());

        View copyButton = dialogView.findViewById(ViewRes.copyButton);
        View closeButton = dialogView.findViewById(ViewRes.logCloseButton);

        var dlg = new AlertDialog.Builder(App.getAppContext()).create();
        dlg.setView(dialogView);

        // The dialog is built on the application context, so it needs the overlay window type:
        // TYPE_PHONE before Android O and TYPE_APPLICATION_OVERLAY from O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        copyButton.setOnClickListener(l -> {
            var c = new Clipboard();
            c.copy(Constants.LogBuffer.dump());
            Broadcasts.showMessageRes(StringRes.copied);
        });

        closeButton.setOnClickListener(l -> dlg.dismiss());

        dlg.show();
    }

    /**
     * Works as a start/stop toggle: a running session is stopped, and an idle one goes through
     * checkAndStart.
     */
    @Override
    public void reset() {
        if (session == null) return;
        if (session.isRunning()) {
            stopSession();
            return;
        }
        checkAndStart();
    }

    @Override
    public void close() {
        // The session is stopped before the log buffer is flushed to its sink.
        stopSession();

        Constants.LogBuffer.flushToSink();

        stateHolder.stopCapture();

        Broadcasts.unregisterReceiver(screenReceiver);
        Broadcasts.unregisterReceiver(confirmationReceiver);

        view.close();
    }

    /**
     * Maps overlay visibility to open or pause, and notification state to start or stop, on the
     * view.
     */
    public final void updateControls() {
        if (ServiceState.isOverlayShown()) {
            view.open();
        } else {
            view.pause();
        }

        if (!ServiceState.isNotificationsOn()) {
            view.stop();
        } else {
            view.start();
        }
    }

    public final void startSession() {
        view.release();
        session.start();
    }

    public final void checkAndStart() {
        // A start is refused with a limit message when the service is not running and the speed is
        // below 1, for example at speed 0.
        if (!ServiceState.isRunning() && ServiceState.getSpeed() < 1) {
            Broadcasts.showMessageRes(StringRes.limitReached);
            return;
        }
        // A script with actions while the touch service is disabled triggers the accessibility
        // confirmation instead, and the start waits for a later reset.
        if (session.containsAction() && !TouchesService.isEnabled()) {
            Broadcasts.registerReceiver(confirmationReceiver, "ap_qw");
            Broadcasts.sendMessageConfirmation("na_afd_a", StringRes.accessibilityRequest);
            return;
        }
        startSession();
    }

    public final void stopSession() {
        if (session != null) session.stop();
        // view.flush runs even when session is null, as on the constructor's early close paths.
        view.flush();
    }

}
