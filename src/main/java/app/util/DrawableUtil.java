package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * The drawable as resources hand it out: it is not mutated, so a colour set on it is shared by
     * every view that loads the same resource later.
     */
    public static Drawable loadDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
