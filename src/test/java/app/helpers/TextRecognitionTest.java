/*
 * Runs scripts through ScriptHarness against a white, screen-sized frame with two black text
 * lines, and checks what the OCR calls write to the script log. Setup copies the English trained
 * data from the host's Tesseract install into the tessdata folder under the app's root path, so
 * only "eng" is available to scripts. The tests cover reading one region and then the whole
 * screen, hasText's exact matching and its refusal of empty text, and how the script ends when the
 * language data is missing or no language was set.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.core.FileExplorer;
import resources.DisplayHelper;
import resources.StringRes;

@RunWith(RobolectricTestRunner.class)
public class TextRecognitionTest {
    private Bitmap frame;

    @Before
    public void frameWithTextAndEnglishData() throws Exception {
        // External storage is reported as mounted before the app's root path is resolved and
        // written to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File tessdata = new File(new FileExplorer().getRootPath(), "tessdata");
        tessdata.mkdirs();
        // The first entry under the host's tesseract-ocr directory is expected to hold
        // tessdata/eng.traineddata; listFiles returns null when that directory is absent, so the
        // test then fails here.
        File[] installed = new File("/usr/share/tesseract-ocr").listFiles();
        Files.copy(new File(installed[0], "tessdata/eng.traineddata").toPath(), new File(tessdata, "eng.traineddata").toPath());
        // The frame matches the screen size, so the script's point coordinates are frame pixels.
        frame = Bitmap.createBitmap(DisplayHelper.getScreenWidth(), DisplayHelper.getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        // Baselines sit at y=100 and y=300 with 36-pixel text, so the region (0,50)-(300,120)
        // holds only "HELLO 42" and leaves "WORLD" out.
        canvas.drawText("HELLO 42", 20, 100, paint);
        canvas.drawText("WORLD", 20, 300, paint);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void getTextReadsTheScreenAndARegion() throws Exception {
        // The first log reads the region only; after switching to PSM_SINGLE_BLOCK the
        // whole-screen read returns both lines joined by a newline, and each log entry adds one
        // more newline.
        String log = ScriptHarness.run("pfc.setOCRLang(\"eng\");\npfc.log(pfc.getText(Point.get(0, 50), Point.get(300, 120)));\n"
                + "pfc.setSegMode(PSM_SINGLE_BLOCK);\npfc.log(pfc.getText());", frame);
        assertEquals("HELLO 42\nHELLO 42\nWORLD\n", log);
    }

    @Test
    public void hasTextNeedsTheExactText() throws Exception {
        String log = ScriptHarness.run("pfc.setOCRLang(\"eng\");\nPoint a = Point.get(0, 50);\nPoint b = Point.get(300, 120);\n"
                + "pfc.log(pfc.hasText(\"HELLO 42\", a, b));\npfc.log(pfc.hasText(\"HELLO\", a, b));\npfc.hasText(\"\", a, b);", frame);
        // "HELLO" is part of the region's text but still gives false, so a match must be the whole
        // text; the empty string logs the method-prefixed message followed by the script error
        // text.
        assertTrue(log, log.startsWith("true\nfalse\nhasText: text can`t be empty\n" + str(StringRes.scriptError)));
    }

    @Test
    public void missingLanguageDataOrNoLanguageEndTheScript() throws Exception {
        // "deu" data was never copied, so setOCRLang reports the missing file name.
        String noData = ScriptHarness.run("pfc.setOCRLang(\"deu\");\npfc.log(\"after\");", frame);
        assertTrue(noData, noData.startsWith("setOCRLang: " + str(StringRes.traineddataMissing) + "deu.traineddata\n" + str(StringRes.scriptError)));
        // getText without any setOCRLang call fails with the not-initialized message.
        String noLanguage = ScriptHarness.run("pfc.getText();\npfc.log(\"after\");", frame);
        assertTrue(noLanguage, noLanguage.startsWith("The Tesseract was not initialized\n" + str(StringRes.scriptError)));
        // Both failures stop the script before its next line can log "after".
        assertTrue(!noData.contains("after") && !noLanguage.contains("after"));
    }
}
