/*
 * Stand-in for androidx.interpolator's fast-out-slow-in curve (not served): a cubic Bezier from (0, 0) to
 * (1, 1) through the control points (0.4f, 0f, 0.2f, 1f).
 */
package g0;

import android.view.animation.PathInterpolator;

public class c_2 extends PathInterpolator {

    public c_2() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
