/*
 * Holds shared easing curves for animations and three helpers that map a progress fraction onto a
 * value between two bounds.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorUtils {
    public static final TimeInterpolator linear  = new LinearInterpolator();
    public static final TimeInterpolator easeIn = new PathInterpolator(0.4f, 0f, 1f, 1f);
    public static final TimeInterpolator easeOut = new PathInterpolator(0f, 0f, 0.2f, 1f);
    public static final TimeInterpolator easeInOut = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final TimeInterpolator decelerate = new DecelerateInterpolator();

    /**
     * No clamping is done, so a t outside 0..1 extrapolates: min 10, max 20, t 1.5 gives 10 + 1.5
     * * 10 = 25.
     */
    public static float lerp(float min, float max, float t) {
        return min + t * (max - min);
    }

    /**
     * Maps t from the range a..b onto min..max, holding the ends: a 0.2, b 0.6, t 0.4 gives
     * fraction 0.5, so the result is halfway. When a equals b, the two early returns catch every
     * such t, so the division is never reached.
     */
    public static float remapClamped(float min, float max, float a, float b, float t) {
        if (t <= a) return min;
        if (t >= b) return max;
        return lerp(min, max, (t - a) / (b - a));
    }

    /**
     * Only the offset is rounded: min 0, max 3, t 0.5 gives 0 + round(1.5) = 2.
     */
    public static int lerpInt(int min, int max, float t) {
        return min + (Math.round(t * (max - min)));
    }
}
