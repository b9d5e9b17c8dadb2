/*
 * An editable script view that colours syntax, closes typed pairs, draws a line-number gutter and
 * marks search matches. One TextWatcher drives every edit: onTextChanged notes where a single
 * opening character was typed, afterTextChanged inserts its partner, then highlight and
 * updateGutter run on the new text. The gutter is made by widening the left padding beyond the
 * padding the view was inflated with, and onDraw paints the numbers into that space. Search state
 * lives in matches and matchIndex, which findMatches fills and findNextMatch and findPrevMatch
 * walk round in a cycle.
 */
package com.ixviria.perfectclick.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import app.core.Clipboard;
import resources.AppState;
import autocomplete.AutoCompleteAdapter;
import autocomplete.TextMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The script editor: line numbers, syntax colouring, pair completion, autocomplete of script
 * calls, search through all matches, and copy and paste.
 */
public class ScriptView extends MultiAutoCompleteTextView {
    /**
     * Background of search match spans, in ARGB form; the 0x66 alpha lets the text show through.
     */
    private static final int MATCH_COLOR = 0x66F2B84B;
    /**
     * Opaque colour of the strip drawn at the left edge while the text differs from the saved
     * text.
     */
    private static final int UNSAVED_COLOR = 0xFFF2B84B;

    /**
     * Regex to the colour its matches get; setSyntaxPatternsMap replaces this reference with the
     * caller's map.
     */
    private Map<Pattern, Integer> syntaxPatterns = new HashMap<>();
    /**
     * Opening character to the character inserted right after it.
     */
    private Map<Character, Character> pairs = new HashMap<>();
    private final List<TextMatch> matches = new ArrayList<>();
    /**
     * Index into matches of the current match. At -1 none is current, so the first findNextMatch
     * gives 0 and the first findPrevMatch gives the last.
     */
    private int matchIndex = -1;
    private boolean lineNumbers;
    private final Paint lineNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left padding from the layout, read once so the gutter width is always added to it and not to
     * padding that is already widened.
     */
    private final int basePaddingLeft;
    /**
     * True while the watcher inserts a closing character, so that insertion is not itself taken as
     * a typed opening character.
     */
    private boolean completingPair;

    /** Colours the syntax patterns match. */
    static final class SyntaxSpan extends ForegroundColorSpan {
        SyntaxSpan(int color) {
            super(color);
        }
    }

    /** Marks a search match. */
    static final class MatchSpan extends BackgroundColorSpan {
        MatchSpan() {
            super(MATCH_COLOR);
        }
    }

    /**
     * basePaddingLeft is read before anything can call updateGutter and widen the padding.
     */
    public ScriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingLeft = getPaddingLeft();
        lineNumberPaint.setColor(Color.GRAY);
        lineNumberPaint.setTextAlign(Paint.Align.RIGHT);
        setTokenizer(new WordTokenizer());
        addTextChangedListener(new TextWatcher() {
            // Offset of an opening character that was just typed, or -1; carried from
            // onTextChanged to afterTextChanged of the same edit.
            private int pairAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing '(' at offset 5 gives count 1 and before 0, so pairAt is 5.
                // Pasting "()" has count 2, and replacing a selection has before > 0, so neither
                // adds a partner.
                pairAt = !completingPair && count == 1 && before == 0 && pairs.containsKey(s.charAt(start)) ? start : -1;
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The insert below fires this watcher again, nested. pairAt is cleared and
                // completingPair set first, so the nested pass leaves pairAt at -1 and adds
                // nothing.
                if (pairAt >= 0) {
                    int at = pairAt;
                    pairAt = -1;
                    completingPair = true;
                    text.insert(at + 1, String.valueOf(pairs.get(text.charAt(at))));
                    completingPair = false;
                    // Puts the cursor between the pair: after '(' at 5 and ')' at 6, the cursor
                    // sits at 6.
                    setSelection(at + 1);
                }
                // Runs on every edit, the nested insert included.
                highlight(text);
                updateGutter();
            }
        });
    }

    public void setSyntaxPatternsMap(Map<Pattern, Integer> patterns) {
        syntaxPatterns = patterns;
        // Recolours the current text at once with the new map.
        highlight(getText());
    }

    public void setPairCompleteMap(Map<Character, Character> pairCompleteMap) {
        pairs = pairCompleteMap;
    }

    public void setAdapter(AutoCompleteAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setEnableLineNumber(boolean enable) {
        lineNumbers = enable;
        // Turning numbers on or off changes the gutter width, so the padding is recomputed.
        updateGutter();
    }

    public void setLineNumberTextColor(int color) {
        lineNumberPaint.setColor(color);
        // Only the colour changes, so the width stays and a redraw is enough.
        invalidate();
    }

    public void setLineNumberTextSize(float size) {
        lineNumberPaint.setTextSize(size);
        // Text size changes the digit width, so the gutter is measured again.
        updateGutter();
    }

    /**
     * Logical lines: one more than the number of '\n', so empty text counts as one line.
     */
    private int lineCount() {
        int count = 1;
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    private void updateGutter() {
        // Width of the highest line number plus two spaces, e.g. "120  " for 120 lines; zero when
        // numbers are off, which brings back the base padding.
        int gutter = lineNumbers ? (int) lineNumberPaint.measureText(lineCount() + "  ") : 0;
        // Padding is set only when the width changes, so most keystrokes do not relayout the view.
        if (getPaddingLeft() != basePaddingLeft + gutter) {
            setPadding(basePaddingLeft + gutter, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineNumbers && getLayout() != null) {
            // Numbers are right-aligned, one space left of where the text begins.
            int x = getPaddingLeft() - (int) lineNumberPaint.measureText(" ");
            int line = 1;
            CharSequence text = getText();
            for (int i = 0; i < getLayout().getLineCount(); i++) {
                int start = getLayout().getLineStart(i);
                // Layout lines include wrapped continuations. Only the first one, or one right
                // after a '\n', gets a number, so a wrapped line shows a single number.
                if (i == 0 || text.charAt(start - 1) == '\n') {
                    // The baseline is in layout coordinates; adding the total top padding places
                    // it in the view.
                    canvas.drawText(String.valueOf(line++), x, getLayout().getLineBaseline(i) + getTotalPaddingTop(), lineNumberPaint);
                }
            }
            // Compared with the editor's kept saved text, so the strip appears only while numbers
            // are on and the text has unsaved changes.
            if (!AppState.ResetState.savedText.contentEquals(text)) {
                Paint unsaved = new Paint();
                unsaved.setColor(UNSAVED_COLOR);
                // Strip spans the base padding plus 4 pixels, over the full height.
                canvas.drawRect(0, 0, basePaddingLeft + 4, getHeight(), unsaved);
            }
        }
        // The text is drawn after the gutter and strip.
        super.onDraw(canvas);
    }

    private void highlight(Editable text) {
        if (text == null) {
            return;
        }
        // Only SyntaxSpans are removed; MatchSpans are another class, so search marks survive
        // recolouring.
        for (SyntaxSpan span : text.getSpans(0, text.length(), SyntaxSpan.class)) {
            text.removeSpan(span);
        }
        // Patterns run in the map's iteration order; where two patterns cover the same text, both
        // spans stay.
        for (Map.Entry<Pattern, Integer> pattern : syntaxPatterns.entrySet()) {
            Matcher matcher = pattern.getKey().matcher(text);
            while (matcher.find()) {
                // Empty matches are skipped, as an empty span would colour nothing.
                if (matcher.end() > matcher.start()) {
                    text.setSpan(new SyntaxSpan(pattern.getValue()), matcher.start(), matcher.end(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /** Finds and marks every match of the query; none is current until findNextMatch. */
    public void findMatches(String query) {
        // Clearing also sets matchIndex back to -1.
        clearMatches();
        if (query.isEmpty()) {
            return;
        }
        String text = getText().toString();
        // Literal, case-sensitive search that resumes after each match's end, so matches never
        // overlap: "aa" in "aaaa" gives offsets 0 and 2, not 1.
        for (int at = text.indexOf(query); at >= 0; at = text.indexOf(query, at + query.length())) {
            matches.add(new TextMatch(at, at + query.length()));
            getText().setSpan(new MatchSpan(), at, at + query.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The next match, after the last one the first; null when there is none. */
    public TextMatch findNextMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        // With 3 matches the index runs -1, 0, 1, 2, 0.
        matchIndex = (matchIndex + 1) % matches.size();
        return matches.get(matchIndex);
    }

    /** The previous match, before the first one the last; null when there is none. */
    public TextMatch findPrevMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        // From -1 or 0 it wraps to the last: with 3 matches, -1 goes to 2, then 1, 0, 2.
        matchIndex = matchIndex <= 0 ? matches.size() - 1 : matchIndex - 1;
        return matches.get(matchIndex);
    }

    public void clearMatches() {
        Editable text = getText();
        for (MatchSpan span : text.getSpans(0, text.length(), MatchSpan.class)) {
            text.removeSpan(span);
        }
        matches.clear();
        matchIndex = -1;
    }

    /** Puts the cursor at the start of the given line, counted from 1; past the end, at the end. */
    public void setCursorToLine(int line) {
        CharSequence text = getText();
        int offset = 0;
        for (int current = 1; current < line; current++) {
            int next = text.toString().indexOf('\n', offset);
            if (next < 0) {
                // Fewer lines than asked: the cursor goes to the end of the text.
                offset = text.length();
                break;
            }
            offset = next + 1;
        }
        setSelection(offset);
    }

    /** Copies the selection, or the whole text when nothing is selected. */
    public void copyText() {
        // The selection's anchor may lie after its end, so min and max order them.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        // Equal ends mean nothing is selected, and the whole text is copied.
        CharSequence text = start == end ? getText() : getText().subSequence(start, end);
        new Clipboard().copy(text.toString());
    }

    /** Pastes the clipboard's text over the selection. */
    public void pasteText() {
        // Math.max(0, ...) turns a -1 selection end into 0. With an empty selection, the paste is
        // inserted at start.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        getText().replace(start, end, new Clipboard().paste());
    }

    /** Redraws the unsaved mark beside the line numbers after a save. */
    public void markSaved() {
        // onDraw reads ResetState.savedText, so that value must be updated before this is called.
        invalidate();
    }

    /** Words are runs of letters, digits, '_' and '.'. */
    static final class WordTokenizer implements Tokenizer {
        /**
         * '.' counts as a word character, so a dotted call such as "Image.load" is one token for
         * autocomplete.
         */
        private static boolean isWordChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            // Walks back over word characters: with the cursor after "Image.lo", it returns the
            // offset of 'I'.
            int start = cursor;
            while (start > 0 && isWordChar(text.charAt(start - 1))) {
                start--;
            }
            return start;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int end = cursor;
            // Walks forward over word characters to the token's end.
            while (end < text.length() && isWordChar(text.charAt(end))) {
                end++;
            }
            return end;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // The chosen completion is returned unchanged, with no separator added after it.
            return text;
        }
    }
}
