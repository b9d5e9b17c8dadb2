package app.ui;

import android.app.Activity;

/**
 * Screen contract for the title, subtitle, progress value, toasts and finishing.
 */
public interface TitleView {
	Activity getActivity();
	void finish();
	void showToast(String str);
	void setSubtitle(String title);
	CharSequence getTitle();
	int getProgress();
	void setProgress(int value);
}
