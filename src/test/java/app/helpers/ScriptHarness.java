package app.helpers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ixviria.perfectclick.MainActivity;

import app.core.ScreenCapture;
import app.core.ScriptRunner;
import resources.Constants;
import resources.ServiceState;

/** Runs a script as the runner does, with the device's frame fed where capture leaves it. */
final class ScriptHarness {
    private ScriptHarness() {
    }

    /** The script's log; frame null means capture is not running. */
    static String run(String script, Bitmap frame) throws Exception {
        // The app loads OpenCV when its main screen's class loads.
        Class.forName(MainActivity.class.getName());
        ServiceState.setSpeed(10);
        ScreenCapture capture = new ScreenCapture();
        if (frame != null) {
            capture.width = frame.getWidth();
            capture.height = frame.getHeight();
            capture.latestFrame = frame;
            capture.running = true;
        }
        ScriptRunner runner = new ScriptRunner(script, capture);
        runner.start();
        for (int i = 0; i < 3000 && runner.isRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Constants.LogBuffer.dump();
    }
}
