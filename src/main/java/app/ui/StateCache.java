package app.ui;

import java.util.LinkedHashMap;

/**
 * Saves, restores, resets and closes cached state; restore takes a raw map.
 */
public interface StateCache {
	void restoreState(LinkedHashMap obj);
	void saveState();
	void reset();
	void close();
	
}
