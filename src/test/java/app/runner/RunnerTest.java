/*
 * Robolectric tests of the script runner's toolbar overlay and the services behind it. Each test
 * writes a script with FileExplorer, selects it through LogBuffer.scriptToRun and builds a
 * ToolbarOverlay; its presenter is a RunnerController whose session runs the script on its own
 * thread. Tapping the toggle starts or stops that session, and waitFor pumps the main looper until
 * the background work settles. The tests cover logging and copying the log, gesture delivery, the
 * accessibility prompt, refused scripts, the ServiceState speed counter, and screen capture across
 * rotation and a stopped projection.
 */
package app.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixviria.perfectclick.service.ScreenCaptureService;
import com.ixviria.perfectclick.service.TouchesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.FileExplorer;
import app.core.ScreenCapture;
import core.ToolbarOverlay;
import resources.Constants;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class RunnerTest {
    private Application app;

    @Before
    public void freeUserWithMinutes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        ServiceState.setSpeed(10);
        ServiceState.speedExceeded = false;
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
     * so work the script thread posts there can run; the closing idle and assert make a timeout
     * fail the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The script name is set before the overlay is built, as the tests expect the new overlay to
     * run that script.
     */
    private ToolbarOverlay runner(String name, String script) {
        new FileExplorer().writeScript(name, script, false);
        Constants.LogBuffer.scriptToRun = name;
        return new ToolbarOverlay(app);
    }

    /**
     * The tests reach into the controller for its session and capture state.
     */
    private static RunnerController controller(ToolbarOverlay toolbar) {
        return (RunnerController) toolbar.presenter;
    }

    @Test
    public void serviceOpensTheRunnerShowingTheChosenScript() {
        // This test sets the script by hand instead of through runner, because here the service
        // builds the overlay.
        new FileExplorer().writeScript("demo", "pfc.log(1);", false);
        Constants.LogBuffer.scriptToRun = "demo";
        ScreenCaptureService.openWindow("WINDOW_NAME_SCRIPT_RUNNER");
        // openWindow only sends a start intent; the test builds and starts the service from that
        // same intent.
        Intent started = shadowOf(app).getNextStartedService();
        org.robolectric.android.controller.ServiceController<ScreenCaptureService> service =
                Robolectric.buildService(ScreenCaptureService.class, started).create().startCommand(0, 1);
        assertTrue(ScreenCaptureService.isRunning());
        // The window manager shadow lists the views added to it, and the toolbar is taken as the
        // last one added.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView status = windows.get(windows.size() - 1).findViewById(ViewRes.toolbarStatus);
        assertEquals("demo", status.getText().toString());
        // Stopping must make the service stop itself before the test destroys it.
        ScreenCaptureService.stop();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void startRunsScriptAndLogCanBeCopied() throws Exception {
        // The log expects "at 3,4 of 2" from the point's fields and the two-element array, and
        // true because Color.RED as an int is -65536; stopScript logs its message and ends the
        // script, so "never" is not logged.
        ToolbarOverlay toolbar = runner("logs", "Point p = Point.get(3, 4);\nint[] a = Array.getInt(2);\n"
                + "pfc.log(\"at \" + p.x + \",\" + p.y + \" of \" + a.length);\npfc.log(Color.RED == -65536);\npfc.stopScript();\npfc.log(\"never\");");
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        waitFor(() -> !controller(toolbar).session.isRunning());
        assertEquals("at 3,4 of 2\ntrue\nStop method invoked.\n", Constants.LogBuffer.dump());

        // Tapping the expanded area opens the log dialog showing the current log, and its copy
        // button puts the same text on the clipboard.
        toolbar.findView(ViewRes.toolbarExpanded).performClick();
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Constants.LogBuffer.dump(), ((TextView) log.findViewById(ViewRes.logText)).getText().toString());
        log.findViewById(ViewRes.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Constants.LogBuffer.dump(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gesturesReachTheAccessibilityService() throws Exception {
        // setupService creates TouchesService so the script's gestures have a receiver.
        TouchesService service = Robolectric.setupService(TouchesService.class);
        ToolbarOverlay toolbar = runner("touch", "pfc.click(10, 20);\npfc.swipe(1, 2, 300, 400, 120);\npfc.goBack();");
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        waitFor(() -> !controller(toolbar).session.isRunning());
        ShadowAccessibilityService shadow = shadowOf(service);
        // A click and a swipe give two gestures: the click is a 50 ms stroke and the swipe uses
        // its last argument, 120, as duration; goBack is a global action, not a gesture.
        assertEquals(2, shadow.getGesturesDispatched().size());
        assertEquals(50, shadow.getGesturesDispatched().get(0).description().getStroke(0).getDuration());
        assertEquals(120, shadow.getGesturesDispatched().get(1).description().getStroke(0).getDuration());
        assertEquals(List.of(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK), shadow.getGlobalActionsPerformed());
        TouchesService.stop();
    }

    @Test
    public void withServiceOffStartAsksAndYesOpensAccessibilitySettings() {
        // No TouchesService was set up, so starting a script that touches the screen asks for
        // accessibility first.
        ToolbarOverlay toolbar = runner("touch", "pfc.click(10, 20);");
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringRes.accessibilityRequest),
                ((TextView) ask.findViewById(ViewRes.confirmationText)).getText().toString());
        ask.findViewById(ViewRes.acceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting opens the system accessibility settings, and the script does not start.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(controller(toolbar).session.isRunning());
    }

    @Test
    public void forbiddenScriptsAreRefusedWithTheirMessage() {
        // Each refused script logs its message at start and never runs.
        ToolbarOverlay loop = runner("loop", "while (true) { pfc.log(1); }");
        loop.findView(ViewRes.toolbarToggle).performClick();
        assertFalse(controller(loop).session.isRunning());
        assertEquals(app.getString(StringRes.infiniteLoopForbidden) + "\n", Constants.LogBuffer.dump());

        ToolbarOverlay imports = runner("imports", "import java.io.File;\npfc.log(1);");
        imports.findView(ViewRes.toolbarToggle).performClick();
        assertFalse(controller(imports).session.isRunning());
        assertEquals(app.getString(StringRes.forbiddenKeyword) + "import \n", Constants.LogBuffer.dump());

        // A tab after "new" is still caught, and the message names the keyword as "new " with a
        // trailing space.
        ToolbarOverlay created = runner("created", "Object file = new\tjava.io.File(\"x\");\npfc.log(1);");
        created.findView(ViewRes.toolbarToggle).performClick();
        assertFalse(controller(created).session.isRunning());
        assertEquals(app.getString(StringRes.forbiddenKeyword) + "new \n", Constants.LogBuffer.dump());
    }

    @Test
    public void freeUserWithoutMinutesIsRefused() {
        // With a speed of 0 the start is refused with a toast.
        ServiceState.setSpeed(0);
        ToolbarOverlay toolbar = runner("any", "pfc.log(1);");
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StringRes.limitReached), ShadowToast.getTextOfLatestToast());
        assertFalse(controller(toolbar).session.isRunning());
    }

    @Test
    public void eachMinuteTakesAFreeMinuteAndStopEndsTheScript() throws Exception {
        // A speed of 2 leaves room for one tick while the script runs and one more for the restart
        // below.
        ServiceState.setSpeed(2);
        ToolbarOverlay toolbar = runner("long", "while (!EXIT) { pfc.sleep(20); }");
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        RunnerController controller = controller(toolbar);
        assertTrue(controller.session.isRunning());
        // One countdown tick on a running session takes one from the speed, 2 to 1.
        controller.session.timer.tickCountdown();
        assertEquals(1, ServiceState.getSpeed());

        // The thread is fetched before the stop tap so it can be joined after the stop.
        Thread script = controller.session.scriptThread;
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        script.join(5000);
        assertFalse(script.isAlive());
        assertFalse(controller.session.isRunning());

        // The third tap starts the script again; the next tick takes the speed from 1 to 0, which
        // ends the session and logs the time-limit message.
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        controller.session.timer.tickCountdown();
        waitFor(() -> !controller.session.isRunning());
        assertEquals(0, ServiceState.getSpeed());
        assertTrue(Constants.LogBuffer.dump().contains(app.getString(StringRes.timeLimitReached)));
    }

    /** The consent screen's answer as the system gives it: a projection that ends when stopped. */
    private static Intent grantedProjection() {
        // Builds the result of a granted consent screen: an Intent carrying a binder whose local
        // interface is a proxy IMediaProjection.
        Binder binder = new Binder();
        IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    // start keeps the callback and stop calls its onStop, so stopping the
                    // projection ends capture the way the system does; stop needs start to have
                    // run first.
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "start":
                            callback[0] = (IMediaProjectionCallback) args[0];
                            return null;
                        case "stop":
                            callback[0].onStop();
                            return null;
                        // The flags are handed back unchanged, and a task id of -1 is returned.
                        case "applyVirtualDisplayFlags":
                            return args[0];
                        case "getTaskId":
                            return -1;
                        default:
                            // Any other method returning boolean answers true, and the rest return
                            // null.
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
        // With the interface attached, the framework gets the proxy from this binder in-process.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
    }

    @Test
    public void captureFollowsRotationAndStartsAgainAfterTheProjectionStopped() throws Exception {
        // The granted result is stored before the script asks for capture, and it is cleared at
        // the end so later tests do not find it.
        Constants.LogBuffer.setPendingIntent(grantedProjection());
        ToolbarOverlay toolbar = runner("capture", "pfc.startScreenCapture(1);");
        ScreenCapture capture = controller(toolbar).stateHolder;
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        waitFor(() -> !controller(toolbar).session.isRunning());
        assertTrue(capture.isRunning());

        // Rotating to landscape must replace the image reader: the old surface is no longer valid
        // and the new one is.
        Surface first = capture.imageReader.getSurface();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(turned);
        assertFalse(first.isValid());
        assertTrue(capture.imageReader.getSurface().isValid());

        // Stopping the projection stops capture, and running the script again starts it anew from
        // the stored result.
        ScreenCapture.mediaProjection.stop();
        waitFor(() -> !capture.isRunning());
        toolbar.findView(ViewRes.toolbarToggle).performClick();
        waitFor(() -> !controller(toolbar).session.isRunning());
        assertTrue(Constants.LogBuffer.dump(), capture.isRunning());
        controller(toolbar).close();
        Constants.LogBuffer.setPendingIntent(null);
    }
}
