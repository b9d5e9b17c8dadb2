/*
 * Filters a fixed list of items against the typed word and shows the matches: performFiltering
 * collects the items whose matches() accepts the text, publishResults swaps them into the adapter
 * and refreshes the list, and convertResultToString makes a picked item insert its snippet rather
 * than its title.
 */
package autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items that match the typed word; a picked item is inserted as its snippet.
 */
public class AutoCompleteAdapter extends ArrayAdapter<AutoCompleteItem> {
    private final List<AutoCompleteItem> allItems;

    public AutoCompleteAdapter(Context context, int layout, int textViewId, List<AutoCompleteItem> items) {
        // The adapter starts empty, so nothing is listed until the first filter pass publishes its
        // matches.
        super(context, layout, textViewId, new ArrayList<>());
        allItems = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                List<AutoCompleteItem> found = new ArrayList<>();
                // Null text yields an empty result, which clears the list.
                if (typed != null) {
                    for (AutoCompleteItem item : allItems) {
                        if (item.matches(typed.toString())) {
                            found.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                clear();
                // Replaces the shown items with the new matches, while allItems keeps the full
                // list for later passes.
                addAll((List<AutoCompleteItem>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((AutoCompleteItem) resultValue).snippet;
            }
        };
    }
}
