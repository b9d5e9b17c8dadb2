package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import resources.ColorRes;
import resources.DrawableRes;
import resources.ServiceState;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

    private FileExplorer files;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files = new FileExplorer();
    }

    @Test
    public void scriptIsListedReadAndDeleted() {
        files.writeScript("first", "pfc.log(\"a\");", false);
        assertArrayEquals(new String[]{"first"}, files.listScripts());
        assertEquals("pfc.log(\"a\");\n", files.loadScript("first"));
        files.deleteScript("first");
        assertEquals(0, files.listScripts().length);
        assertEquals("", files.loadScript("first"));
    }

    @Test
    public void imageUnderTakenNameGetsNextNumber() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        files.saveImage("shot", image);
        files.saveImage("shot", image);
        files.saveImage("shot", image);
        String images = files.getRootPath() + "/images/";
        assertTrue(new File(images + "shot.png").isFile());
        assertTrue(new File(images + "shot(01).png").isFile());
        assertTrue(new File(images + "shot(02).png").isFile());
    }

    @Test
    public void themeConfigColoursEditorAndBackgroundOnlyWhenValid() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        int defaultBackground = backgroundColor(activity);

        new File(files.getRootPath() + "/theme/").mkdirs();
        files.writeText("script_color = #FF0000;\nback_color=#00ff00;",
                new File(files.getThemePath() + "config.txt"), false);
        new ThemeColors().applyColors(activity);
        assertEquals(Color.RED, ServiceState.accentColor);
        assertEquals(Color.GREEN, backgroundColor(activity));

        files.writeText("script_color=#12;back_color=green-ish;",
                new File(files.getThemePath() + "config.txt"), false);
        new ThemeColors().applyColors(activity);
        assertEquals(activity.getColor(ColorRes.scriptColor), ServiceState.accentColor);
        assertEquals(Color.GREEN, backgroundColor(activity));
        assertFalse(defaultBackground == Color.GREEN);
    }

    private static int backgroundColor(Activity activity) {
        return ((GradientDrawable) activity.getDrawable(DrawableRes.backgroundPortrait)).getColor().getDefaultColor();
    }
}
