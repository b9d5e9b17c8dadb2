/*
 * Hosts the script editor screen: onCreate applies theme colours, inflates the layout, and calls
 * initViews, which gathers the views, configures the ScriptView (line numbers, pair completion,
 * auto-complete, syntax colours) and routes every button to one onClick dispatcher. The presenter
 * is created last and receives this activity as the TitleView whose text, title and cursor methods
 * it can use. Buttons either call presenter actions or local helpers for go-to-line, search, match
 * stepping and replace. These helpers share currentMatch, which next/previous stepping sets and
 * replaceSelection consumes. It is reset when the search panel closes, on copy or paste, and after
 * each replace.
 */
package com.ixviria.perfectclick.view;

import resources.ColorRes;
import resources.LayoutRes;
import resources.ServiceState;
import resources.ViewRes;

import autocomplete.AutoCompleteAdapter;
import autocomplete.AutoCompleteItem;
import autocomplete.TextMatch;

import app.core.ThemeColors;

import app.runner.ProjectNamePresenter;

import app.callbacks.Lifecycle;

import app.ui.TitleView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.perfectclick.editor.ScriptView;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements TitleView through setScriptText, setTitleText, getScriptText, get/setCursorPosition
 * and getActivity, all of which read or write the ScriptView or title view directly; it is also
 * the single click listener for every button.
 */
public class ScriptEditorActivity extends Activity implements TitleView, View.OnClickListener {

    public Lifecycle presenter;
    public ScriptView editor;
    public TextView titleView;
    public LinearLayout searchPanel;
    public EditText lineNumberField;
    public EditText searchField;
    public EditText replaceField;
    /**
     * Offsets of the match last chosen by next/previous stepping; null means no match is selected,
     * and replaceSelection then does nothing.
     */
    public TextMatch currentMatch = null;

    private void initViews() {
        titleView = findViewById(ViewRes.titleText);
        editor = findViewById(ViewRes.scriptView);
        searchPanel = findViewById(ViewRes.searchPanel);
        lineNumberField = findViewById(ViewRes.lineNumberField);
        searchField = findViewById(ViewRes.searchField);
        replaceField = findViewById(ViewRes.replaceField);
        /*Editor setup*/
        setupEditor();
        View undoButton = findViewById(ViewRes.undoButton);
        View saveButton = findViewById(ViewRes.saveButton);
        View runButton = findViewById(ViewRes.runButton);
        View checkButton = findViewById(ViewRes.checkButton);
        View testButton = findViewById(ViewRes.testButton);
        View copyButton = findViewById(ViewRes.copyButton);
        View pasteButton = findViewById(ViewRes.pasteButton);
        View toggleSearchButton = findViewById(ViewRes.toggleSearchButton);
        View gotoButton = findViewById(ViewRes.gotoButton);
        View searchButton = findViewById(ViewRes.searchButton);
        View prevMatchButton = findViewById(ViewRes.prevMatchButton);
        View nextMatchButton = findViewById(ViewRes.nextMatchButton);
        View replaceButton = findViewById(ViewRes.replaceButton);
        undoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        runButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        toggleSearchButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        prevMatchButton.setOnClickListener(this);
        nextMatchButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        // A keyboard action on the line-number field jumps to a line, and one on the search field
        // runs a search; the replace field gets no action listener and is only read when Replace
        // is pressed.
        lineNumberField.setOnEditorActionListener(this::onSearchEditorAction);
        searchField.setOnEditorActionListener(this::onReplaceEditorAction);
    }

    /**
     * Hides the keyboard first, whatever the current focus. Showing the panel keeps earlier state;
     * hiding it also clears the editor's highlighted matches and currentMatch, so Replace cannot
     * act on offsets from a search that is no longer visible.
     */
    public final void toggleSearchPanel() {
        hideKeyboard();
        if (searchPanel.getVisibility() == View.GONE) {
            searchPanel.setVisibility(View.VISIBLE);
        } else {
            searchPanel.setVisibility(View.GONE);
            editor.clearMatches();
            currentMatch = null;
        }
    }

    /**Init syntax highlighting with color*/
    public final void setupSyntaxHighlighting() {
        // Keys are compiled Pattern objects, which compare by identity, so every entry stays
        // distinct even when two share a colour; a HashMap gives no iteration order, so the order
        // of these puts does not define a priority between patterns.
        Map<Pattern, Integer> syntaxPatternsMap = new HashMap<>();
        /*Strings*/
        syntaxPatternsMap.put(compilePattern("(\"([^\"]|\"\")*\")"), Color.parseColor("#228B22"));
        /*Comments*/
        syntaxPatternsMap.put(compilePattern("//.*"), Color.parseColor("#228B22"));
        /*Numbers*/
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])\\d+"), Color.parseColor("#FF69B4"));
        /*Functions*/
        syntaxPatternsMap.put(compilePattern("^*\\w*(?=\\s*?[\\(\\{])"), Color.parseColor("#9400D3"));
        syntaxPatternsMap.put(compilePattern("^*((?<=\\s\\}))*else(?=\\s*?[\\{\\w])"), Color.parseColor("#9400D3"));
        /*Keywords*/
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])break;"), Color.parseColor("#C55C2D"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])default:"), Color.parseColor("#C55C2D"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])case:"), Color.parseColor("#C55C2D"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])continue;"), Color.parseColor("#C55C2D"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])return "), Color.parseColor("#C55C2D"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])return;"), Color.parseColor("#C55C2D"));
        /*Types*/
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])int(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])double(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])void(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])boolean(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])String(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Point(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Math(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Image(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])float(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])long(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Time(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Color(?=[^\\w])"), Color.parseColor("#1E90FF"));
        syntaxPatternsMap.put(compilePattern("(?<=[^\\w])Bitmap(?=[^\\w])"), Color.parseColor("#1E90FF"));
        /*Set pattern regex and color*/
        editor.setSyntaxPatternsMap(syntaxPatternsMap);
    }

    /*Init auto pair completion*/
    public final void setupPairCompletion() {
        // Only these three openers get an automatic closing character.
        Map<Character, Character> pairCompleteMap = new HashMap<>();
        pairCompleteMap.put('{', '}');
        pairCompleteMap.put('[', ']');
        pairCompleteMap.put('"', '"');
        editor.setPairCompleteMap(pairCompleteMap);
    }

    /**Init auto complete*/
    public final void setupAutoComplete() {
        // Items are passed to the adapter in the order listed, along with the item row layout and
        // the id of the text view inside each row.
        List<AutoCompleteItem> items = new ArrayList<>();
        items.add(new AutoCompleteItem("hasImg", "has", "pfc.hasImg()"));
        items.add(new AutoCompleteItem("findImg", "fin", "pfc.findImg()"));
        items.add(new AutoCompleteItem("findSimilar", "fin", "pfc.findSimilar()"));
        items.add(new AutoCompleteItem("hasSimilar", "has", "pfc.hasSimilar()"));
        items.add(new AutoCompleteItem("findImgExc", "fin", "pfc.findImgExc()"));
        items.add(new AutoCompleteItem("getContoursCount", "get", "pfc.getContoursCount()"));
        items.add(new AutoCompleteItem("testImgDetection", "tes", "pfc.testImgDetection()"));
        items.add(new AutoCompleteItem("testFindImgExc", "tes", "pfc.testFindImgExc()"));
        items.add(new AutoCompleteItem("testSimilarDetection", "tes", "pfc.testSimilarDetection()"));
        items.add(new AutoCompleteItem("testGetContoursCount", "tes", "pfc.testGetContoursCount()"));
        items.add(new AutoCompleteItem("takeScreenshot", "tak", "pfc.takeScreenshot()"));
        items.add(new AutoCompleteItem("takeBitmap", "tak", "pfc.takeBitmap()"));
        items.add(new AutoCompleteItem("setContDtctThreshold", "set", "pfc.setContDtctThreshold()"));
        items.add(new AutoCompleteItem("setMinMatchQuality", "setMi", "pfc.setMinMatchQuality();"));
        items.add(new AutoCompleteItem("setSimDevThreshold", "set", "pfc.setSimDevThreshold();"));
        items.add(new AutoCompleteItem("execGET", "exe", "pfc.execGET()"));
        items.add(new AutoCompleteItem("execFormPOST", "exe", "pfc.execFormPOST()"));
        items.add(new AutoCompleteItem("execJsonPOST", "exe", "pfc.execJsonPOST()"));
        items.add(new AutoCompleteItem("sendToTg", "sen", "pfc.sendToTg()"));
        items.add(new AutoCompleteItem("setSegMode", "set", "pfc.setSegMode(PSM_);"));
        items.add(new AutoCompleteItem("getText", "getT", "pfc.getText()"));
        items.add(new AutoCompleteItem("hasText", "has", "pfc.hasText()"));
        items.add(new AutoCompleteItem("setOCRLang", "setO", "pfc.setOCRLang();"));
        items.add(new AutoCompleteItem("log", "log", "pfc.log();"));
        items.add(new AutoCompleteItem("clearLog", "cle", "pfc.clearLog();"));
        items.add(new AutoCompleteItem("setMark", "set", "pfc.setMark();"));
        items.add(new AutoCompleteItem("removeMark", "rem", "pfc.removeMark();"));
        items.add(new AutoCompleteItem("fileExist", "fil", "pfc.fileExist()"));
        items.add(new AutoCompleteItem("pushToCb", "pus", "pfc.pushToCb();"));
        items.add(new AutoCompleteItem("pullFromCb", "pul", "pfc.pullFromCb()"));
        items.add(new AutoCompleteItem("Point", "poi", "Point p = Point.get();"));
        items.add(new AutoCompleteItem("Image", "ima", "Image img = Image.load(\"\");"));
        items.add(new AutoCompleteItem("click", "cli", "pfc.click();"));
        items.add(new AutoCompleteItem("clickRand", "cli", "pfc.clickRand();"));
        items.add(new AutoCompleteItem("press", "pre", "pfc.press();"));
        items.add(new AutoCompleteItem("swipe", "swi", "pfc.swipe();"));
        items.add(new AutoCompleteItem("swipeAndHold", "swi", "pfc.swipeAndHold();"));
        items.add(new AutoCompleteItem("fingerUp", "fin", "pfc.fingerUp();"));
        items.add(new AutoCompleteItem("sleep", "sle", "pfc.sleep();"));
        items.add(new AutoCompleteItem("sleepRand", "sle", "pfc.sleepRand();"));
        items.add(new AutoCompleteItem("startScreenCapture", "sta", "pfc.startScreenCapture(2);"));
        items.add(new AutoCompleteItem("stopScreenCapture", "sto", "pfc.stopScreenCapture();"));
        items.add(new AutoCompleteItem("getColor", "getC", "pfc.getColor()"));
        items.add(new AutoCompleteItem("getWidth", "getW", "pfc.getWidth()"));
        items.add(new AutoCompleteItem("getHeight", "getH", "pfc.getHeight()"));
        items.add(new AutoCompleteItem("getDPI", "getD", "pfc.getDPI()"));
        items.add(new AutoCompleteItem("getLang", "getL", "pfc.getLang()"));
        items.add(new AutoCompleteItem("rand", "ran", "pfc.rand()"));
        items.add(new AutoCompleteItem("random", "ran", "random.next"));
        items.add(new AutoCompleteItem("randomize", "ran", "pfc.randomize()"));
        items.add(new AutoCompleteItem("showNotification", "sho", "pfc.showNotification();"));
        items.add(new AutoCompleteItem("showRecents", "sho", "pfc.showRecents();"));
        items.add(new AutoCompleteItem("showPowerDialog", "sho", "pfc.showPowerDialog();"));
        items.add(new AutoCompleteItem("goBack", "go", "pfc.goBack();"));
        items.add(new AutoCompleteItem("goHome", "go", "pfc.goHome();"));
        items.add(new AutoCompleteItem("getNavMode", "get", "pfc.getNavMode()"));
        items.add(new AutoCompleteItem("vibrate", "vib", "pfc.vibrate();"));
        items.add(new AutoCompleteItem("vibrateCyclically", "vib", "pfc.vibrateCyclically();"));
        items.add(new AutoCompleteItem("Array.getInt", "arr", "Array.getInt();"));
        items.add(new AutoCompleteItem("Array.getFloat", "arr", "Array.getFloat();"));
        items.add(new AutoCompleteItem("Array.getLong", "arr", "Array.getLong();"));
        items.add(new AutoCompleteItem("Array.getImage", "arr", "Array.getImage();"));
        items.add(new AutoCompleteItem("Time.getTime", "tim", "Time.getTime()"));
        items.add(new AutoCompleteItem("Time.getMillis", "tim", "Time.getMillis()"));
        items.add(new AutoCompleteItem("Time.dateToMillis", "tim", "Time.dateToMillis()"));
        items.add(new AutoCompleteItem("while", "whi", "while(){\n   \n}"));
        items.add(new AutoCompleteItem("while(!EXIT)", "whi", "while(!EXIT){\n   \n}"));
        items.add(new AutoCompleteItem("for", "for", "for(; ;){\n   \n}"));
        items.add(new AutoCompleteItem("for(int i)", "for", "for(int i = 0; i ; i){\n   \n}"));
        items.add(new AutoCompleteItem("break", "bre", "break;"));
        items.add(new AutoCompleteItem("continue", "con", "continue;"));
        items.add(new AutoCompleteItem("return", "ret", "return "));
        items.add(new AutoCompleteItem("if", "if", "if(){\n   \n}"));
        items.add(new AutoCompleteItem("if-else", "if", "if(){\n   \n}else{\n   \n}"));
        items.add(new AutoCompleteItem("ifel", "if", "if(){\n   \n}else "));
        items.add(new AutoCompleteItem("getFreeMemory", "get", "pfc.getFreeMemory()"));
        items.add(new AutoCompleteItem("downloadTessdata", "dow", "pfc.downloadTessdata(\"\");"));
        items.add(new AutoCompleteItem("ftpStart", "ftp", "pfc.ftpStart();"));
        items.add(new AutoCompleteItem("ftpStop", "ftp", "pfc.ftpStop();"));
        items.add(new AutoCompleteItem("stopScript", "stop", "pfc.stopScript();"));
        items.add(new AutoCompleteItem("PSM_OSD_ONLY", "PSM", "PSM_OSD_ONLY"));
        items.add(new AutoCompleteItem("PSM_AUTO_OSD", "PSM", "PSM_AUTO_OSD"));
        items.add(new AutoCompleteItem("PSM_AUTO_ONLY", "PSM", "PSM_AUTO_ONLY"));
        items.add(new AutoCompleteItem("PSM_AUTO", "PSM", "PSM_AUTO"));
        items.add(new AutoCompleteItem("PSM_SINGLE_COLUMN", "PSM", "PSM_SINGLE_COLUMN"));
        items.add(new AutoCompleteItem("PSM_SINGLE_BLOCK_VERT_TEXT", "PSM", "PSM_SINGLE_BLOCK_VERT_TEXT"));
        items.add(new AutoCompleteItem("PSM_SINGLE_BLOCK", "PSM", "PSM_SINGLE_BLOCK"));
        items.add(new AutoCompleteItem("PSM_SINGLE_LINE", "PSM", "PSM_SINGLE_LINE"));
        items.add(new AutoCompleteItem("PSM_SINGLE_WORD", "PSM", "PSM_SINGLE_WORD"));
        items.add(new AutoCompleteItem("PSM_CIRCLE_WORD", "PSM", "PSM_CIRCLE_WORD"));
        items.add(new AutoCompleteItem("PSM_SINGLE_CHAR", "PSM", "PSM_SINGLE_CHAR"));
        items.add(new AutoCompleteItem("PSM_SPARSE_TEXT", "PSM", "PSM_SPARSE_TEXT"));
        items.add(new AutoCompleteItem("PSM_SPARSE_TEXT_OSD", "PSM", "PSM_SPARSE_TEXT_OSD"));
        items.add(new AutoCompleteItem("PSM_RAW_LINE", "PSM", "PSM_RAW_LINE"));
        final AutoCompleteAdapter adapter = new AutoCompleteAdapter(
                this, LayoutRes.autoCompleteItem, ViewRes.autoCompleteText, items);
        editor.setAdapter(adapter);
    }

    /**
     * Compiles with default flags, so every highlight pattern is case-sensitive and treats ^ and .
     * in single-line mode.
     */
    public final Pattern compilePattern(String regex) {
        return Pattern.compile(regex);
    }

    /*Line number field listener: go to line*/
    public final boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the keyboard action; any other action id returns false and keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            goToLine();
            return true;
        }
        return false;
    }

    /*Search field listener: perform search*/
    public final boolean onReplaceEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts search, done, go and next so that each common IME action key triggers the
        // search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            performSearch();
            return true;
        }
        return false;
    }

    public final void goToLine() {
        hideKeyboard();
        if (lineNumberField.getText().toString().isEmpty()) {
            editor.setCursorToLine(1);
        } else {
            try {
                editor.setCursorToLine(Integer.parseInt(lineNumberField.getText().toString()));
            } catch (NumberFormatException e) {
                editor.setCursorToLine(1);
            }
        }
        // The field is emptied after every jump, so the next jump starts from fresh input.
        lineNumberField.setText("");
        // The keyboard was hidden at the start of this method; focus and the soft keyboard are
        // then handed to the editor so typing continues at the new line.
        editor.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(editor, 0);
    }

    /**
     * If no view has focus, getCurrentFocus returns null, there is no window token to use, and the
     * call is skipped.
     */
    public final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called from initViews once the editor field is assigned, since every step here dereferences
     * it.
     */
    public final void setupEditor() {
        editor.setEnableLineNumber(true);
        editor.setLineNumberTextColor(Color.GRAY);
        editor.setLineNumberTextSize(22f);
        setupPairCompletion();
        setupAutoComplete();
        setupSyntaxHighlighting();
    }

    @Override
    public void setScriptText(String text) {
        editor.setText(text);
    }

    @Override
    public void setTitleText(String message) {
        titleView.setText(message);
    }

    @Override
    public int getCursorPosition() {
        // Uses the selection end, so with a range selected the cursor position reported is the end
        // of the range, not its start.
        return editor.getSelectionEnd();
    }

    @Override
    public void setCursorPosition(int position) {
        // Positions past the text fall back to 0 rather than the end: with 10 characters, position
        // 12 selects 0, while position 10 selects 10.
        if (editor.getText().length() < position) {
            editor.setSelection(0);
        } else {
            editor.setSelection(position);
        }
    }

    @Override
    public CharSequence getScriptText() {
        return editor.getText();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. Save and the undo button both mark the editor saved
        // right after their presenter call.
        int id = v.getId();
        if (id == ViewRes.undoButton) {
            presenter.finish();
            editor.markSaved();
        } else if (id == ViewRes.saveButton) {
            presenter.save();
            editor.markSaved();
        } else if (id == ViewRes.runButton) {
            presenter.openEyedropper();
        } else if (id == ViewRes.checkButton) {
            presenter.saveAs();
        } else if (id == ViewRes.testButton) {
            presenter.newScript();
        } else if (id == ViewRes.copyButton) {
            // Copy and paste both drop currentMatch; after paste the stored offsets may no longer
            // line up with the text, and Replace stays inert until a new search or step selects a
            // match.
            editor.copyText();
            currentMatch = null;
        } else if (id == ViewRes.pasteButton) {
            editor.pasteText();
            currentMatch = null;
        } else if (id == ViewRes.toggleSearchButton) {
            toggleSearchPanel();
        } else if (id == ViewRes.gotoButton) {
            goToLine();
        } else if (id == ViewRes.searchButton) {
            performSearch();
        } else if (id == ViewRes.prevMatchButton) {
            selectPreviousMatch();
        } else if (id == ViewRes.nextMatchButton) {
            selectNextMatch();
        } else if (id == ViewRes.replaceButton) {
            replaceSelection();
        }
    }

    /**In match selected mode replaces matching text with replaceField text*/
    public final void replaceSelection() {
        hideKeyboard();
        if (currentMatch != null) {
            // Moves the cursor to the match, selects its range, and then swaps that range in the
            // editable text for the whole replace field content.
            editor.setSelection(currentMatch.getStart());
            editor.setSelection(currentMatch.getStart(), currentMatch.getEnd());
            editor.getText().replace(currentMatch.getStart(), currentMatch.getEnd(),
                    replaceField.getText(), 0, replaceField.getText().length());
            // The replacement may change the text length and shift later offsets. The stored match
            // is cleared, and the search is re-run so matches are recomputed against the changed
            // text.
            currentMatch = null;
            performSearch();
        }
    }

    /*Find matching and select first*/
    public final void performSearch() {
        // Old matches are cleared before findMatches, so highlights from a previous query do not
        // mix with the new ones; the first match is then selected through selectNextMatch.
        editor.clearMatches();
        String match = searchField.getText().toString();
        editor.findMatches(match);
        selectNextMatch();
    }

    /*Select next match and set selection position*/
    public final void selectNextMatch() {
        hideKeyboard();
        // When the editor returns null, currentMatch becomes null and the cursor is left where it
        // was.
        currentMatch = editor.findNextMatch();
        if (currentMatch != null) {
            editor.setSelection(currentMatch.getStart());
        }
    }

    /*Select previous match and set selection position*/
    public final void selectPreviousMatch() {
        hideKeyboard();
        // Mirrors selectNextMatch; a null result clears currentMatch and leaves the selection
        // unchanged.
        currentMatch = editor.findPrevMatch();
        if (currentMatch != null) {
            editor.setSelection(currentMatch.getStart());
        }
    }

    /*Init editor activity*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme colours are applied before the layout is inflated, and the background is applied
        // afterwards, once the content view exists. The editor's text colour comes from
        // ServiceState.accentColor: the app's script colour unless a theme config gives one.
        ServiceState.accentColor = getColor(ColorRes.scriptColor);
        ThemeColors themeColors = new ThemeColors();
        themeColors.applyColors(this);
        setContentView(LayoutRes.scriptEditorActivity);
        ScriptView myEditText = findViewById(ViewRes.scriptView);
        // Guarded so that a layout without the script view skips the colour step instead of
        // failing.
        if (myEditText != null)
            myEditText.setTextColor(ServiceState.accentColor);
        themeColors.applyBackground(this);
        initViews();
        // Created only after initViews has set every view field, so any TitleView call it makes on
        // this activity finds the views ready.
        presenter = new ProjectNamePresenter(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the framework tears the activity down; the null check
        // covers the case where it was never assigned.
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
