/*
 * Robolectric tests of the floating menu's start-up and of two overlays. FloatingMenu asks for
 * screen-capture consent, keeps the granted intent and starts ScreenCaptureService.
 * ColorPickerOverlay reads and copies the pixel under its handle. ControlPanel moves and resizes a
 * selection rectangle and saves it as a PNG. In place of a live capture, feedFrame loads a
 * ScreenCapture with a frame whose red and green channels encode x and y modulo 256, so any
 * sampled pixel shows where it was read. Results are checked through overlay views, the clipboard,
 * toasts, dialogs and the saved file.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.FileExplorer;
import app.core.ScreenCapture;
import com.ixviria.perfectclick.service.ScreenCaptureService;

import resources.Constants;
import resources.DisplayHelper;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    private Application app;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    /** The frame the device would give: each pixel's colour tells its place. */
    static void feedFrame(ScreenCapture capture) {
        // The frame is screen-sized, so any point on the screen has a pixel behind it.
        int width = DisplayHelper.getScreenWidth();
        int height = DisplayHelper.getScreenHeight();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixel at (37, 52) becomes rgb(37, 52, 77); pixels whose coordinates differ
                // by 256 share a colour.
                frame.setPixel(x, y, Color.rgb(x % 256, y % 256, 77));
            }
        }
        // The fields are set directly, which makes the capture look running with this frame as its
        // latest.
        capture.width = width;
        capture.height = height;
        capture.latestFrame = frame;
        capture.running = true;
    }

    private String clip() {
        // Callers use this only after a copy button has been pressed, because an empty clipboard
        // has no primary clip to read.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void floatingMenuKeepsTheConsentAndStartsCaptureService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // start asks for consent by starting an activity for result, which is then fetched from
        // the shadow.
        new FloatingMenu(activity).start();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent granted = new Intent("granted");
        // The test replies RESULT_OK with its own data intent and then expects that very object to
        // be kept in Constants.LogBuffer and the capture service to be started.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, granted);
        assertSame(granted, Constants.LogBuffer.getPendingIntent());
        assertEquals(ScreenCaptureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eyedropperShowsAndCopiesThePixelUnderTheHandle() {
        ColorPickerOverlay picker = new ColorPickerOverlay(app);
        // Copying before any frame exists gives the nothingPicked toast; the looper is idled so
        // the toast is posted.
        picker.findView(ViewRes.pickerCopyColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StringRes.nothingPicked), ShadowToast.getTextOfLatestToast());

        feedFrame(picker.sampler);
        long now = SystemClock.uptimeMillis();
        // A move event at (37, 52) on the drag handle places the sampling point there.
        picker.findView(ViewRes.pickerDragHandle).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 37, 52, 0));
        int expected = Color.rgb(37, 52, 77);
        assertEquals("37,52", ((TextView) picker.findView(ViewRes.pickerCoords)).getText().toString());
        // The value field shows the ARGB int negated. rgb(37, 52, 77) is 0xFF25344D, which is
        // -14338995 as an int because its alpha byte is set, so the field reads "14338995".
        assertEquals(String.valueOf(-expected), ((TextView) picker.findView(ViewRes.pickerValue)).getText().toString());

        picker.findView(ViewRes.pickerCopyColor).performClick();
        assertEquals(String.valueOf(-expected), clip());
        picker.findView(ViewRes.pickerCopyPoint).performClick();
        // The copied point is "x, y" with a space, while the coordinates field shows "37,52"
        // without one.
        assertEquals("37, 52", clip());
        picker.close();
    }

    @Test
    public void screenshoterMovesResizesAndSavesTheRegion() {
        ControlPanel panel = new ControlPanel(app);
        // The frame is fed before the looper runs, so the panel's posted work already sees a
        // capture.
        feedFrame(panel.capturer);
        shadowOf(Looper.getMainLooper()).idle();
        // The starting position is recorded so that the one-pixel moves can be checked against it.
        int x = panel.selector.layoutParams.x;
        int y = panel.selector.layoutParams.y;
        panel.findView(ViewRes.panelMoveRight).performClick();
        panel.findView(ViewRes.panelMoveDown).performClick();
        panel.findView(ViewRes.panelWiden).performClick();
        panel.findView(ViewRes.panelShorter).performClick();
        assertEquals(x + 1, panel.selector.layoutParams.x);
        assertEquals(y + 1, panel.selector.layoutParams.y);
        // After one widen and one shorter, the size is 251 wide and 249 high.
        assertEquals(251, panel.selector.layoutParams.width);
        assertEquals(249, panel.selector.layoutParams.height);
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, a move left and another shorter give the final region: 251 wide and 248
        // high, which is the size the saved image must have.
        panel.findView(ViewRes.panelMoveLeft).performClick();
        panel.findView(ViewRes.panelShorter).performClick();

        panel.findView(ViewRes.panelCapture).performClick();
        // left and top are the selector's offset into the frame, read after the capture click.
        int left = panel.selector.left;
        int top = panel.selector.top;
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(ViewRes.saveDialogName)).setText("button");
        ask.findViewById(ViewRes.saveDialogSave).performClick();

        // The image is saved under the FileExplorer root as images/<name>.png, where the name
        // comes from the dialog.
        File saved = new File(new FileExplorer().getRootPath() + "/images/button.png");
        assertTrue(saved.isFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(251, image.getWidth());
        assertEquals(248, image.getHeight());
        // Pixel (3, 5) of the saved image must be frame pixel (left+3, top+5), which shows the
        // crop starts at the selector's corner; red and green wrap at 256 as in feedFrame.
        assertEquals(Color.rgb((left + 3) % 256, (top + 5) % 256, 77), image.getPixel(3, 5));

        // A second capture click detaches the selector while the dialog is open, and cancelling
        // the dialog attaches it again once the looper runs.
        panel.findView(ViewRes.panelCapture).performClick();
        assertFalse(panel.selector.rootView.isAttachedToWindow());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.selector.rootView.isAttachedToWindow());
        // The panel is closed and the looper idled so that the posted removal runs inside the
        // test.
        panel.close();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
