/*
 * Exercises MainActivity's home controls under Robolectric: the setup grants storage, overlay and
 * notification state, then each test taps a control by id, drains the main looper and inspects
 * what the app queued (started activities, started services, toasts) or shared static state.
 * ServiceState, Constants.ServiceHolder.menu and Constants.LogBuffer are static, so a test that
 * opens the menu either closes it or ends it through the exit path, keeping later tests from
 * inheriting a shown overlay. Started intents are read from queues that pop on each read, so
 * checks follow the order of taps.
 */
package com.ixviria.perfectclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.MainActivity;
import com.ixviria.perfectclick.service.ScreenCaptureService;
import com.ixviria.perfectclick.service.TouchesService;

import core.MenuOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import resources.Constants;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private App app;
    private MainActivity activity;

    @Before
    public void openMainScreen() {
        app = (App) RuntimeEnvironment.getApplication();
        // These shadows are set before the activity is built so that any check it makes while
        // starting already sees mounted storage, overlay permission and enabled notifications.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks synchronously, then idles so work the handler posted has finished before assertions.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Pops the next started activity and gives its class name for an explicit intent, else its
     * action. Each call consumes one intent; when none is queued the null intent ends in
     * NullPointerException.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsFreeMinutesAndFollowsTheirChanges() {
        TextView minutes = activity.findViewById(ViewRes.freeMinutes);
        // The label is formatted from StringRes.freeMinutes with 0 at start and with 42 after
        // ServiceState.setSpeed(42); the idle lets any posted update reach the view first.
        assertEquals(app.getString(StringRes.freeMinutes, 0), minutes.getText().toString());
        ServiceState.setSpeed(42);
        idle();
        assertEquals(app.getString(StringRes.freeMinutes, 42), minutes.getText().toString());
    }

    @Test
    public void controlsOpenScreensFolderAndLink() {
        tap(ViewRes.manualButton);
        assertEquals(ManualActivity.class.getName(), nextStarted());
        tap(ViewRes.editorButton);
        assertEquals(ScriptEditorActivity.class.getName(), nextStarted());
        tap(ViewRes.settingsButton);
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        tap(ViewRes.folderButton);
        Intent folder = shadowOf(app).getNextStartedActivity();
        // The folder intent carries the app's external files directory path as its data.
        assertEquals(app.getExternalFilesDir(null).getPath(), folder.getDataString());
        tap(ViewRes.linkButton);
        assertEquals(app.getString(StringRes.linkUrl), shadowOf(app).getNextStartedActivity().getDataString());

        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, so the folder tap takes the toast path.
        shadowOf(app).checkActivities(true);
        tap(ViewRes.folderButton);
        assertEquals("Missing any file manager", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlsOpenOverlayWindowsAndTheMenuOnce() {
        tap(ViewRes.eyedropperButton);
        assertEquals("WINDOW_NAME_EYEDROPPER", shadowOf(app).getNextStartedService().getStringExtra(ScreenCaptureService.EXTRA_WINDOW));
        tap(ViewRes.screenshoterButton);
        assertEquals("WINDOW_NAME_SCREENSHO0TER", shadowOf(app).getNextStartedService().getStringExtra(ScreenCaptureService.EXTRA_WINDOW));
        // The first tap creates the menu in Constants.ServiceHolder.menu and shows it; the second
        // tap must reuse that same instance rather than build another.
        tap(ViewRes.scriptMenuButton);
        MenuOverlay menu = Constants.ServiceHolder.menu;
        assertTrue(menu.isShown());
        tap(ViewRes.scriptMenuButton);
        assertSame(menu, Constants.ServiceHolder.menu);
        // Closed here because the holder is static and the menu would otherwise stay shown into
        // later tests.
        menu.close();
    }

    @Test
    public void captureAsksConsentOrSaysItIsRunning() {
        tap(ViewRes.captureButton);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        // Only create() is called; that alone makes the next tap report capture as running instead
        // of asking consent again.
        ServiceController<ScreenCaptureService> service = Robolectric.buildService(ScreenCaptureService.class).create();
        tap(ViewRes.captureButton);
        assertEquals(app.getString(StringRes.captureRunning), ShadowToast.getTextOfLatestToast());
        service.destroy();

        // commit() writes synchronously, so the freshly built activity below reads "p_s" as true,
        // and consent is still requested.
        app.getSharedPreferences("p_f_d", 0).edit().putBoolean("p_s", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(ViewRes.captureButton);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * A dedicated type so the catch below matches only the throw from checkExit, not any other
     * SecurityException.
     */
    static final class ExitCalled extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void exitStopsServicesClosesMenuFlushesLogAndEndsTheProcess() {
        // Both services are running before the tap, so the checks after exit show the exit path
        // stopping them.
        Robolectric.setupService(TouchesService.class);
        ServiceController<ScreenCaptureService> capture = Robolectric.buildService(ScreenCaptureService.class).create();
        tap(ViewRes.scriptMenuButton);
        MenuOverlay menu = Constants.ServiceHolder.menu;
        Constants.LogBuffer.append("line");
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission check and turns System.exit into an ExitCalled throw, so the
        // exit button's path reaches its end without stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            // performClick rather than tap: the throw leaves the click handler, so there is
            // nothing left to idle.
            activity.findViewById(ViewRes.exitButton).performClick();
            fail();
        } catch (ExitCalled expected) {
            // the process would end here
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        // The exit call cuts the handler short, so each check here proves work done before it:
        // touches disabled, capture stopped by itself, menu closed, log emptied and the activity
        // finishing.
        assertFalse(TouchesService.isEnabled());
        assertTrue(shadowOf(capture.get()).isStoppedBySelf());
        capture.destroy();
        assertFalse(menu.isShown());
        assertEquals("", Constants.LogBuffer.dump());
        assertTrue(activity.isFinishing());
    }
}
