/*
 * Stand-in for androidx.interpolator's fast-out-linear-in curve (not served): a cubic Bezier from (0, 0) to
 * (1, 1) through the control points (0.4f, 0f, 1f, 1f).
 */
package g0;

import android.view.animation.PathInterpolator;

public class b_2 extends PathInterpolator {

    public b_2() {
        super(0.4f, 0f, 1f, 1f);
    }
}
