package app.ui;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * Saves, restores, resets and closes cached state; restore takes the item views by number.
 */
public interface StateCache {
	void restoreState(LinkedHashMap<Integer, View> obj);
	void saveState();
	void reset();
	void close();
	
}
