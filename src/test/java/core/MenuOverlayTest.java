/*
 * Robolectric tests of MenuOverlay, the floating menu that lists saved scripts. Each test starts
 * from a reset AppState and a FileExplorer holding two scripts, a and b. It then drives the
 * overlay with view clicks and checks the listed rows, the dialogs that open, the service or
 * activity started and the files deleted. items() reads the rendered rows, and openItem() clicks a
 * row and returns the newest dialog, so a test can go from a row click straight to that dialog's
 * buttons.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.perfectclick.service.ScreenCaptureService;
import com.ixviria.perfectclick.view.ScriptEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.FileExplorer;
import resources.AppState;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class MenuOverlayTest {
    private Application app;
    private FileExplorer files;
    private MenuOverlay menu;

    @Before
    public void twoSavedScripts() {
        // Storage is marked mounted before any FileExplorer is made, so the script writes below
        // run against mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // AppState is cleared before the scripts are written, so each test starts from the same
        // state whatever an earlier test left behind.
        AppState.ResetState.reset();
        files = new FileExplorer();
        files.writeScript("a", "pfc.log(\"a\");", false);
        files.writeScript("b", "pfc.log(\"b\");", false);
        // The menu is built after both writes, so its first listing already holds a and b.
        menu = new MenuOverlay(app);
    }

    /**
     * Each row becomes its number text and its name text joined by one space, in child order; the
     * first script gives "1 a".
     */
    private List<String> items() {
        ViewGroup list = (ViewGroup) menu.findView(ViewRes.menuItems);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.add(((TextView) item.findViewById(ViewRes.itemNumber)).getText() + " "
                    + ((TextView) item.findViewById(ViewRes.itemName)).getText());
        }
        return shown;
    }

    private Dialog openItem(int position) {
        ((ViewGroup) menu.findView(ViewRes.menuItems)).getChildAt(position).performClick();
        // The row click opens a dialog, and the most recently shown dialog is taken to be that
        // row's dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsFoldsAndReloadsScripts() {
        // Rows are numbered from 1 in the order the scripts were written.
        assertEquals(List.of("1 a", "2 b"), items());
        // The reload button toggles folding: the first click sets the scroll area to GONE and a
        // second click makes it VISIBLE again.
        menu.findView(ViewRes.menuReload).performClick();
        assertEquals(View.GONE, menu.findView(ViewRes.menuScroll).getVisibility());
        menu.findView(ViewRes.menuReload).performClick();
        assertEquals(View.VISIBLE, menu.findView(ViewRes.menuScroll).getVisibility());

        // c is written after the menu was built, and it appears in the list only once the back
        // button has re-read the scripts.
        files.writeScript("c", "pfc.log(\"c\");", false);
        menu.findView(ViewRes.menuBack).performClick();
        assertEquals(List.of("1 a", "2 b", "3 c"), items());

        // The forward button hides the whole menu.
        menu.findView(ViewRes.menuForward).performClick();
        assertFalse(menu.isShown());
    }

    @Test
    public void runHandsTheScriptToTheRunnerToolbar() {
        // Position 1 is the second row, script b, so the dialog's title reads "b".
        Dialog dialog = openItem(1);
        assertEquals("b", ((TextView) dialog.findViewById(ViewRes.scriptTitle)).getText().toString());
        dialog.findViewById(ViewRes.runButton).performClick();
        // Run does not execute the script here; it starts a service, which is built from that very
        // intent and given a start command so that it shows its toolbar.
        Intent started = shadowOf(app).getNextStartedService();
        org.robolectric.android.controller.ServiceController<ScreenCaptureService> service =
                Robolectric.buildService(ScreenCaptureService.class, started).create().startCommand(0, 1);
        // The toolbar is taken to be the last view added to the window manager, and its status
        // text names the script that was handed over.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        TextView status = windows.get(windows.size() - 1).findViewById(ViewRes.toolbarStatus);
        assertEquals("b", status.getText().toString());
        // The static stop makes the running service stop itself; destroy then finishes its
        // lifecycle.
        ScreenCaptureService.stop();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void editOpensTheEditorWithTheScript() {
        openItem(1).findViewById(ViewRes.editButton).performClick();
        // Edit starts ScriptEditorActivity, and an activity built from that intent shows the
        // script name as its title and the script body as its text.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScriptEditorActivity.class.getName(), started.getComponent().getClassName());
        ScriptEditorActivity editor = Robolectric.buildActivity(ScriptEditorActivity.class, started).setup().get();
        assertEquals("b", ((TextView) editor.findViewById(ViewRes.titleText)).getText().toString());
        // The body reads back with a trailing newline that the written script did not have.
        assertEquals("pfc.log(\"b\");\n", ((TextView) editor.findViewById(ViewRes.scriptView)).getText().toString());
        // Opening the editor also hides the menu.
        assertFalse(menu.isShown());
    }

    @Test
    public void manageDeletesTheScriptAfterAsking() {
        Dialog run = openItem(1);
        // Manage opens a confirmation dialog whose message ends with the script name.
        run.findViewById(ViewRes.manageButton).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(ViewRes.confirmMessage)).getText().toString().endsWith("b"));
        ask.findViewById(ViewRes.confirmButton).performClick();
        // The main looper is idled so that work posted by the confirm click runs before the file
        // and list checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(files.scriptExists("b"));
        assertEquals(List.of("1 a"), items());
        // Deleting also dismisses the row's dialog that was still open.
        assertFalse(run.isShowing());
    }
}
