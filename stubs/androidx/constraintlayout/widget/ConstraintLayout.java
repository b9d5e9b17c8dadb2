/*
 * Stand-in for androidx.constraintlayout's ConstraintLayout (not served): the root of every
 * overlay layout, laying its children out as a FrameLayout does.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
