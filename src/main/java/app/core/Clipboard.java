package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixviria.perfectclick.App;

/**
 * The system clipboard, as texts a script can use: a colour as the number pfc.getColor returns and
 * the eyedropper shows (the negated colour int), a point as the arguments of Point.get.
 */
public class Clipboard {

    private ClipboardManager manager() {
        return (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copy(String text) {
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void copyColor(int color) {
        copy(String.valueOf(-color));
    }

    public void copyPoint(int x, int y) {
        copy(x + ", " + y);
    }

    /** The clipboard's text, or "" when it holds none. */
    public String paste() {
        ClipData clip = manager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(App.getAppContext());
        return text == null ? "" : text.toString();
    }
}
