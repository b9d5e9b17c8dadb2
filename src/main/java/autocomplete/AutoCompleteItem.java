package autocomplete;

/**
 * An autocomplete entry: the title shown in the list, the key that must be typed before it is
 * offered, and the snippet inserted when it is picked.
 */
public class AutoCompleteItem {
    public final String title;
    public final String key;
    public final String snippet;

    public AutoCompleteItem(String title, String key, String snippet) {
        this.title = title;
        this.key = key;
        this.snippet = snippet;
    }

    /** Offered for a typed word that starts with the key and begins the title. */
    public boolean matches(String typed) {
        String word = typed.toLowerCase();
        return word.startsWith(key.toLowerCase()) && title.toLowerCase().startsWith(word);
    }

    @Override
    public String toString() {
        return title;
    }
}
