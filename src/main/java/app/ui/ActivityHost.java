/*
 * Host contract: returns its Activity, takes a result code, refreshes, hides loading.
 */
package app.ui;

import android.app.Activity;

public interface ActivityHost {
	Activity getActivity();
	void setResultCode(int resultCode);
	void refresh();
	void hideLoading();
}
