package autocomplete;

/** A found range of the editor's text. */
public class TextMatch {
    private final int start;
    private final int end;

    public TextMatch(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
