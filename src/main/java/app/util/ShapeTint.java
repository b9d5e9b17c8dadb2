package app.util;

import android.graphics.drawable.GradientDrawable;

public final class ShapeTint {

    private ShapeTint() {
    }

    /** Drops the shape's tint so that the colour set on it next is the one shown. */
    public static void applyTint(GradientDrawable shape) {
        shape.setTintList(null);
    }
}
