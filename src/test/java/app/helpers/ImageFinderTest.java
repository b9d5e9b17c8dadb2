/*
 * Robolectric tests that run short script snippets through ScriptHarness against synthetic screen
 * frames and compare the script's log with what is expected. The setup builds one seeded random
 * frame and saves a 40x30 cut of it as the image "btn", which most tests load by name. The tests
 * check plain, region-limited and masked image search, the minimum match quality, scaled search,
 * contour counts, the debug images written by the test calls, and that a bad region, a missing
 * image or stopped capture ends the script.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.ixviria.perfectclick.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.Random;

import app.core.FileExplorer;
import resources.DisplayHelper;
import resources.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ImageFinderTest {
    private FileExplorer files;
    /**
     * Rebuilt before each test with seed 7, so every test sees the same pixels.
     */
    private Bitmap frame;

    @Before
    public void frameAndTemplate() {
        // The mounted state is set before FileExplorer is created and before any image is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files = new FileExplorer();
        // A block size of 1 gives every pixel its own random value, so a small cut of this frame
        // is very unlikely to match anywhere but where it was taken.
        frame = blocks(DisplayHelper.getScreenWidth(), DisplayHelper.getScreenHeight(), 1, 7);
        // The template is the frame's pixels at x 100..139 and y 120..149, so its exact top-left
        // in the frame is (100,120).
        files.saveImage("btn", Bitmap.createBitmap(frame, 100, 120, 40, 30));
    }

    /** Random grey blocks of the given size. */
    static Bitmap blocks(int width, int height, int block, long seed) {
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y += block) {
            for (int x = 0; x < width; x += block) {
                int v = random.nextInt(256);
                for (int dy = 0; dy < block && y + dy < height; dy++) {
                    for (int dx = 0; dx < block && x + dx < width; dx++) {
                        bitmap.setPixel(x + dx, y + dy, Color.rgb(v, 255 - v, v / 2));
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads message text through Robolectric's application, so expected messages follow the string
     * resources.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void findImgGivesTopLeftAndHasImgTellsPresence() throws Exception {
        // Seed 99 makes pixels not taken from the frame, so hasImg is expected to log false for
        // it.
        files.saveImage("other", blocks(40, 30, 1, 99));
        // The region (80,100)-(200,200) encloses the template's area, so the limited search is
        // expected to give the same (100,120).
        String log = ScriptHarness.run("Image img = Image.load(\"btn\");\n"
                + "Point p = pfc.findImg(img, GREY);\npfc.log(p.x + \",\" + p.y);\n"
                + "Point q = pfc.findImg(img, Point.get(80, 100), Point.get(200, 200), false);\npfc.log(q.x + \",\" + q.y);\n"
                + "pfc.log(pfc.hasImg(img, GREY));\npfc.log(pfc.hasImg(Image.load(\"other\"), GREY));", frame);
        assertEquals("100,120\n100,120\ntrue\nfalse\n", log);
    }

    @Test
    public void findImgExcSkipsMaskedRegions() throws Exception {
        // The masked rectangle (90,110)-(150,160) covers the whole template area, giving -1;
        // (0,0)-(50,50) does not overlap it, so x is 100.
        String log = ScriptHarness.run("Image img = Image.load(\"btn\");\n"
                + "Point[][] masked = {{Point.get(90, 110), Point.get(150, 160)}};\n"
                + "Point[][] elsewhere = {{Point.get(0, 0), Point.get(50, 50)}};\n"
                + "pfc.log(pfc.findImgExc(img, masked, GREY).x);\npfc.log(pfc.findImgExc(img, elsewhere, GREY).x);", frame);
        assertEquals("-1\n100\n", log);
    }

    @Test
    public void badRegionMissingImageAndStoppedCaptureEndTheScript() throws Exception {
        // The second corner (10,10) lies above and left of the first (50,50), which is expected to
        // raise regionOrderInvalid.
        String badRegion = ScriptHarness.run("pfc.findImg(Image.load(\"btn\"), Point.get(50, 50), Point.get(10, 10), GREY);\npfc.log(\"after\");", frame);
        assertTrue(badRegion.startsWith(str(StringRes.regionOrderInvalid) + "\n" + str(StringRes.scriptError)));
        String missing = ScriptHarness.run("Image img = Image.load(\"nothing\");\npfc.log(\"after\");", frame);
        assertTrue(missing.startsWith("Image \"nothing\" not found\n" + str(StringRes.scriptError)));
        // A null frame makes the harness leave capture not running.
        String stopped = ScriptHarness.run("pfc.findImg(Image.load(\"btn\"), GREY);\npfc.log(\"after\");", null);
        assertTrue(stopped.startsWith(str(StringRes.captureNotRunning) + "\n" + str(StringRes.scriptError)));
        assertTrue(!badRegion.contains("after") && !missing.contains("after") && !stopped.contains("after"));
    }

    @Test
    public void minMatchQualityDecidesWhatIsFound() throws Exception {
        // The copy is made because createBitmap of a region may be immutable, and setPixel needs a
        // mutable bitmap.
        Bitmap worn = Bitmap.createBitmap(frame, 100, 120, 40, 30).copy(Bitmap.Config.ARGB_8888, true);
        Random random = new Random(3);
        // Up to 60 of the 1200 pixels turn white (repeats can hit the same pixel): the default
        // quality must reject this, quality 20 must accept it.
        for (int i = 0; i < 60; i++) {
            worn.setPixel(random.nextInt(40), random.nextInt(30), Color.WHITE);
        }
        files.saveImage("worn", worn);
        String log = ScriptHarness.run("Image img = Image.load(\"worn\");\npfc.log(pfc.hasImg(img, GREY));\n"
                + "pfc.setMinMatchQuality(20);\npfc.log(pfc.hasImg(img, GREY));", frame);
        assertEquals("false\ntrue\n", log);
    }

    @Test
    public void findSimilarFindsAScaledCopyEachTimeOneImageIsUsed() throws Exception {
        // A dark grey 100x100 image with 25 seeded rectangles, each starting at 0..89 and 6..25
        // pixels wide and high.
        Bitmap pattern = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pattern);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        Random random = new Random(5);
        for (int i = 0; i < 25; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            float x = random.nextInt(90);
            float y = random.nextInt(90);
            canvas.drawRect(x, y, x + 6 + random.nextInt(20), y + 6 + random.nextInt(20), paint);
        }
        Bitmap screen = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // The pattern is scaled to 130x130 and drawn at (150,200); the rest of the new screen
        // bitmap stays transparent.
        new Canvas(screen).drawBitmap(Bitmap.createScaledBitmap(pattern, 130, 130, true), 150, 200, null);
        files.saveImage("pattern", pattern);
        String log = ScriptHarness.run("Image img = Image.load(\"pattern\");\nPoint p = pfc.findSimilar(img);\npfc.log(p.x + \",\" + p.y);\n"
                + "pfc.log(pfc.findImg(img, GREY).x);\nfor (int i = 0; i < 2; i++) {\npfc.log(pfc.hasSimilar(img));\nPoint q = pfc.findSimilar(img);\npfc.log(q.x + \",\" + q.y);\n}", screen);
        String[] lines = log.split("\n");
        String[] at = lines[0].split(",");
        // The first findSimilar must land within 3 pixels of (150,200) on each axis.
        assertTrue(log, Math.abs(Integer.parseInt(at[0]) - 150) <= 3 && Math.abs(Integer.parseInt(at[1]) - 200) <= 3);
        assertEquals(log, List.of("true", lines[0], "true", lines[0]), List.of(lines).subList(2, 6));
    }

    /**
     * Draws count white 100x60 rectangles at x 60..159, the i-th at y 40+120i to 99+120i, on
     * black; 60-pixel gaps keep them apart.
     */
    private static Bitmap shapes(int count) {
        Bitmap screen = Bitmap.createBitmap(DisplayHelper.getScreenWidth(), DisplayHelper.getScreenHeight(), Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLACK);
        for (int i = 0; i < count; i++) {
            for (int y = 40 + i * 120; y < 100 + i * 120; y++) {
                for (int x = 60; x < 160; x++) {
                    screen.setPixel(x, y, Color.WHITE);
                }
            }
        }
        return screen;
    }

    @Test
    public void contoursAreCountedPerShape() throws Exception {
        int one = Integer.parseInt(ScriptHarness.run("pfc.log(pfc.getContoursCount());", shapes(1)).trim());
        int three = Integer.parseInt(ScriptHarness.run("pfc.log(pfc.getContoursCount());", shapes(3)).trim());
        assertTrue(one > 0);
        // The count per rectangle is not fixed here, only that three equal separate rectangles
        // give three times the count of one.
        assertEquals(3 * one, three);
    }

    @Test
    public void testCallsAndScreenshotsSaveImages() throws Exception {
        // Run on a two-rectangle screen only to make testGetContoursCount write its debug image,
        // checked below.
        ScriptHarness.run("pfc.testGetContoursCount();", shapes(2));
        String log = ScriptHarness.run("pfc.testImgDetection(Image.load(\"btn\"), GREY);\n"
                + "pfc.takeScreenshot(\"shot\");\npfc.takeScreenshot(\"\");", frame);
        String root = files.getRootPath();
        assertTrue(new File(root + "/debug/img_detection/btn/btn.png").isFile());
        assertTrue(new File(root + "/debug/img_detection/testGetContoursCount/testGetContoursCount.png").isFile());
        assertTrue(new File(root + "/debug/screenshots/shot.png").isFile());
        // The empty name's message must be the first log line, so nothing earlier in that script
        // logs.
        assertTrue(log.startsWith("takeScreenshot: " + str(StringRes.screenshotNameEmpty)));
    }
}
