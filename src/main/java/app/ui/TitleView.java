package app.ui;

import android.app.Activity;

/**
 * Screen contract for the script name shown as the title, the script text, the cursor position and
 * finishing.
 */
public interface TitleView {
	Activity getActivity();
	void finish();
	void setTitleText(String title);
	void setScriptText(String text);
	CharSequence getScriptText();
	int getCursorPosition();
	void setCursorPosition(int value);
}
