/*
 * Stand-in for androidx.interpolator's linear-out-slow-in curve (not served): a cubic Bezier from (0, 0) to
 * (1, 1) through the control points (0f, 0f, 0.2f, 1f).
 */
package g0;

import android.view.animation.PathInterpolator;

public class a_2 extends PathInterpolator {

    public a_2() {
        super(0f, 0f, 0.2f, 1f);
    }
}
