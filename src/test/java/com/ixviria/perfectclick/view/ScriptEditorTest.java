/*
 * Robolectric tests of ScriptEditorActivity and its ScriptView, covering colouring, the
 * line-number gutter, editing aids, search, saving and restoring the editor after it is rebuilt.
 * AppState.ResetState is static and the activity reads it on creation, so each test starts from
 * reset(), and several tests set it or destroy one activity before building another to prove what
 * carries over. Drawing is checked by passing Canvas subclasses that record drawText or drawRect
 * calls. Dialogs are reached through ShadowDialog.getLatestDialog(), so each check reads the
 * dialog opened by the click just before it.
 */
package com.ixviria.perfectclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviria.perfectclick.editor.ScriptView;
import com.ixviria.perfectclick.service.ScreenCaptureService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.FileExplorer;
import resources.AppState;
import resources.ColorRes;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class ScriptEditorTest {
    private ActivityController<ScriptEditorActivity> controller;
    private ScriptEditorActivity activity;
    private ScriptView editor;

    @Before
    public void openEditor() {
        // Set before the activity is built, together with the static editor state reset, so state
        // left by an earlier test is cleared before the activity reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppState.ResetState.reset();
        controller = Robolectric.buildActivity(ScriptEditorActivity.class).setup();
        activity = controller.get();
        editor = activity.findViewById(ViewRes.scriptView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the first occurrence of part and returns the colour of the last foreground span
     * covering its first character, or 0 when none does; for "int" in the text below, at is 1 and
     * the range queried is 1 to 2.
     */
    private int colorAt(String text, String part) {
        int at = editor.getText().toString().indexOf(part);
        ForegroundColorSpan[] spans = editor.getText().getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
    }

    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLineNumbersAndColoursTheSyntax() {
        // The leading and trailing newlines give four line breaks and so five lines: "", the int
        // line, the String line, "return;" and "", numbered 1 to 5 in the gutter.
        String text = "\nint a = 5; // note\nString s = \"hi\";\nreturn;\n";
        editor.setText(text);
        assertEquals(Color.parseColor("#1E90FF"), colorAt(text, "int"));
        assertEquals(Color.parseColor("#FF69B4"), colorAt(text, "5"));
        assertEquals(Color.parseColor("#228B22"), colorAt(text, "// note"));
        assertEquals(Color.parseColor("#228B22"), colorAt(text, "\"hi\""));
        assertEquals(Color.parseColor("#1E90FF"), colorAt(text, "String"));
        assertEquals(Color.parseColor("#C55C2D"), colorAt(text, "return;"));
        // A plain identifier such as a carries no span, so the helper returns 0.
        assertEquals(0, colorAt(text, "a ="));

        editor.measure(800, 800);
        editor.layout(0, 0, 800, 800);
        List<String> drawn = new ArrayList<>();
        // Only drawText(String, float, float, Paint) is overridden, so the list holds what goes
        // through that overload, expected to be exactly the five line numbers.
        editor.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                drawn.add(line);
            }
        });
        assertEquals(List.of("1", "2", "3", "4", "5"), drawn);
        // The left padding leaves room for the gutter in front of the text.
        assertTrue(editor.getPaddingLeft() > 6);
    }

    @Test
    public void plainTextTakesTheThemeColourElseTheScriptColour() {
        FileExplorer files = new FileExplorer();
        // The theme file lives under FileExplorer's root at theme/config.txt; with script_color
        // set there the editor text is red, and after the file is deleted the text falls back to
        // ColorRes.scriptColor.
        File config = new File(files.getRootPath() + "/theme/config.txt");
        config.getParentFile().mkdirs();
        files.writeText("script_color = #FF0000;", config, false);
        ScriptView themed = Robolectric.buildActivity(ScriptEditorActivity.class).setup().get()
                .findViewById(ViewRes.scriptView);
        assertEquals(Color.RED, themed.getCurrentTextColor());

        config.delete();
        ScriptView plain = Robolectric.buildActivity(ScriptEditorActivity.class).setup().get()
                .findViewById(ViewRes.scriptView);
        assertEquals(activity.getColor(ColorRes.scriptColor), plain.getCurrentTextColor());
    }

    /**
     * Lays the view out at 800 by 800 and reports whether any drawRect call used the paint colour
     * 0xFFF2B84B; the one-element array lets the anonymous Canvas write a result the method can
     * return.
     */
    private boolean drawsUnsavedMark(ScriptView view) {
        view.measure(800, 800);
        view.layout(0, 0, 800, 800);
        boolean[] marked = {false};
        view.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                marked[0] |= paint.getColor() == 0xFFF2B84B;
            }
        });
        return marked[0];
    }

    @Test
    public void unsavedMarkShowsOnlyWhileTheTextDiffersFromTheSavedOrOpenedText() {
        // Set before building so the activity opens a named script whose text equals its saved
        // text: no mark, until one appended character makes them differ.
        AppState.ResetState.name = "opened";
        AppState.ResetState.text = "pfc.log(1);\n";
        AppState.ResetState.savedText = "pfc.log(1);\n";
        ScriptView opened = Robolectric.buildActivity(ScriptEditorActivity.class).setup().get()
                .findViewById(ViewRes.scriptView);
        assertFalse(drawsUnsavedMark(opened));
        opened.getText().append("x");
        assertTrue(drawsUnsavedMark(opened));

        editor.setText("kept");
        click(ViewRes.saveButton);
        // Only the name dialog is open here and nothing is written yet, so the mark stays until
        // the dialog's own save button is pressed.
        assertTrue(drawsUnsavedMark(editor));
        EditText name = ShadowDialog.getLatestDialog().findViewById(ViewRes.nameInput);
        name.setText("marked");
        ShadowDialog.getLatestDialog().findViewById(ViewRes.saveButton).performClick();
        assertFalse(drawsUnsavedMark(editor));
        // The rebuilt activity restores the saved state, and with it no mark.
        controller.pause().stop().destroy();
        ScriptView restored = Robolectric.buildActivity(ScriptEditorActivity.class).setup().get()
                .findViewById(ViewRes.scriptView);
        assertFalse(drawsUnsavedMark(restored));
    }

    @Test
    public void typingOpenersAddsTheirPartners() {
        editor.setText("f(x)");
        editor.setSelection(4);
        // Each opener is inserted at the cursor as typing would, and the editor adds its partner
        // and keeps the cursor inside. Traced: "{" at 4 gives "f(x){}" with the cursor at 5, "["
        // gives "f(x){[]}" with it at 6, and the quote gives the final text with the cursor at 7,
        // between the two quotes.
        for (String opener : new String[]{"{", "[", "\""}) {
            int at = editor.getSelectionEnd();
            editor.getText().insert(at, opener);
        }
        assertEquals("f(x){[\"\"]}", editor.getText().toString());
        assertEquals(7, editor.getSelectionEnd());
    }

    @Test
    public void typedKeyOffersCallsAndPickingInsertsSnippet() throws Exception {
        editor.setText("");
        editor.getText().append("fin");
        // Adapter filtering runs off the main thread and publishes through the main looper, so
        // this polls up to 100 times 10 ms apart, about a second, until four suggestions appear.
        for (int i = 0; i < 100 && editor.getAdapter().getCount() != 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < editor.getAdapter().getCount(); i++) {
            offered.add(editor.getAdapter().getItem(i).toString());
        }
        assertEquals(List.of("findImg", "findSimilar", "findImgExc", "fingerUp"), offered);
        editor.showDropDown();
        // Position 0 picks findImg, which replaces the typed "fin" with the full call snippet.
        editor.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
        assertEquals("pfc.findImg()", editor.getText().toString());
    }

    @Test
    public void searchMovesThroughMatchesAndReplaces() {
        editor.setText("a b a c a");
        click(ViewRes.toggleSearchButton);
        ((EditText) activity.findViewById(ViewRes.searchField)).setText("a");
        // "a" occurs at 0, 4 and 8; the cursor moves to each match start, wrapping from the last
        // to the first on next and from the first to the last on previous.
        click(ViewRes.searchButton);
        assertEquals(0, editor.getSelectionEnd());
        click(ViewRes.nextMatchButton);
        assertEquals(4, editor.getSelectionEnd());
        click(ViewRes.nextMatchButton);
        assertEquals(8, editor.getSelectionEnd());
        click(ViewRes.nextMatchButton);
        assertEquals(0, editor.getSelectionEnd());
        click(ViewRes.prevMatchButton);
        assertEquals(8, editor.getSelectionEnd());

        ((EditText) activity.findViewById(ViewRes.replaceField)).setText("X");
        // Replaces the current match at 8, after which the cursor sits at 0.
        click(ViewRes.replaceButton);
        assertEquals("a b a c X", editor.getText().toString());
        assertEquals(0, editor.getSelectionEnd());

        // A search with no match leaves the cursor where it was, 3 here, and clears currentMatch.
        editor.setSelection(3);
        ((EditText) activity.findViewById(ViewRes.searchField)).setText("zzz");
        click(ViewRes.searchButton);
        assertEquals(3, editor.getSelectionEnd());
        assertEquals(null, activity.currentMatch);
    }

    @Test
    public void goToLineAndCopyPaste() {
        editor.setText("l1\nl2\nl3\nl4");
        EditText line = activity.findViewById(ViewRes.lineNumberField);
        line.setText("3");
        click(ViewRes.gotoButton);
        assertEquals(6, editor.getSelectionEnd());
        line.setText("");
        click(ViewRes.gotoButton);
        assertEquals(0, editor.getSelectionEnd());
        line.setText("x");
        editor.setSelection(4);
        click(ViewRes.gotoButton);
        assertEquals(0, editor.getSelectionEnd());

        // The range 3 to 5 is "l2", which the paste then appends at the end of the text.
        editor.setSelection(3, 5);
        click(ViewRes.copyButton);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("l2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        editor.setSelection(editor.getText().length());
        click(ViewRes.pasteButton);
        assertEquals("l1\nl2\nl3\nl4l2", editor.getText().toString());
    }

    @Test
    public void saveAsksNameOnceAndGuardsEmptyAndTakenNames() {
        FileExplorer files = new FileExplorer();
        // Creates a script under the name used below; loadScript returns saved content with a
        // trailing newline, as the expected values show.
        files.writeScript("taken", "old", false);
        editor.setText("pfc.log(1);");
        click(ViewRes.saveButton);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText name = ask.findViewById(ViewRes.nameInput);
        assertEquals(activity.getString(StringRes.defaultName), name.getText().toString());

        name.setText("");
        // An empty name keeps the name dialog open and shows the emptyName message in a further
        // dialog.
        ask.findViewById(ViewRes.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(StringRes.emptyName), textOf(ShadowDialog.getLatestDialog(), ViewRes.messageText));

        name.setText("taken");
        // A taken name asks before overwriting, and the file keeps its old content until confirm
        // is pressed; the confirmed name then becomes the editor title.
        ask.findViewById(ViewRes.saveButton).performClick();
        Dialog overwrite = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringRes.nameExists), textOf(overwrite, ViewRes.titleText));
        assertEquals("old\n", files.loadScript("taken"));
        overwrite.findViewById(ViewRes.confirmButton).performClick();
        assertEquals("pfc.log(1);\n", files.loadScript("taken"));
        assertEquals("taken", ((TextView) activity.findViewById(ViewRes.titleText)).getText().toString());

        editor.setText("pfc.log(2);");
        // Once named, save writes at once without a new dialog, so the latest dialog is still the
        // overwrite one.
        click(ViewRes.saveButton);
        assertSame(overwrite, ShadowDialog.getLatestDialog());
        assertEquals("pfc.log(2);\n", files.loadScript("taken"));

        // The check button opens a fresh name dialog even for a named script and saves under the
        // name given there.
        click(ViewRes.checkButton);
        Dialog saveAs = ShadowDialog.getLatestDialog();
        assertNotSame(overwrite, saveAs);
        ((EditText) saveAs.findViewById(ViewRes.nameInput)).setText("copy");
        saveAs.findViewById(ViewRes.saveButton).performClick();
        assertEquals("pfc.log(2);\n", files.loadScript("copy"));
    }

    @Test
    public void closeAndNewAskOnlyWithUnsavedChanges() {
        // With nothing changed the test button clears the editor without asking; after a change it
        // asks under the unsavedChanges title, and confirm clears the text.
        click(ViewRes.testButton);
        assertEquals("", editor.getText().toString());
        editor.setText("changed");
        Dialog before = ShadowDialog.getLatestDialog();
        click(ViewRes.testButton);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(before, ask);
        assertEquals(activity.getString(StringRes.unsavedChanges), textOf(ask, ViewRes.titleText));
        ask.findViewById(ViewRes.confirmButton).performClick();
        assertEquals("", editor.getText().toString());

        // After the confirmed clear nothing is unsaved, so the undo button finishes the activity
        // without a dialog.
        click(ViewRes.undoButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedEditorBringsBackNameTextAndCursor() {
        click(ViewRes.saveButton);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(ViewRes.nameInput)).setText("kept");
        ask.findViewById(ViewRes.saveButton).performClick();
        editor.setText("line one\nline two");
        editor.setSelection(5);
        // Destroying and rebuilding the activity shows the name, text and cursor position 5
        // carried over to the new one.
        controller.pause().stop().destroy();
        ScriptEditorActivity reopened = Robolectric.buildActivity(ScriptEditorActivity.class).setup().get();
        ScriptView view = reopened.findViewById(ViewRes.scriptView);
        assertEquals("kept", ((TextView) reopened.findViewById(ViewRes.titleText)).getText().toString());
        assertEquals("line one\nline two", view.getText().toString());
        assertEquals(5, view.getSelectionEnd());
    }

    @Test
    public void eyedropperButtonOpensTheEyedropperWindow() {
        // The run button starts ScreenCaptureService with the eyedropper window name and leaves
        // the editor open.
        click(ViewRes.runButton);
        assertEquals("WINDOW_NAME_EYEDROPPER", shadowOf(activity.getApplication()).getNextStartedService()
                .getStringExtra(ScreenCaptureService.EXTRA_WINDOW));
        assertFalse(activity.isFinishing());
    }
}
