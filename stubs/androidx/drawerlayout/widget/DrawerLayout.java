/*
 * Stand-in for androidx.drawerlayout's DrawerLayout (not served): the first child is the content;
 * the other children are drawers, hidden until opened.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDrawersVisibility(View.GONE);
    }

    private void setDrawersVisibility(int visibility) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    public void openDrawer(int gravity) {
        setDrawersVisibility(View.VISIBLE);
    }

    public void close() {
        setDrawersVisibility(View.GONE);
    }

    public boolean isOpen() {
        return getChildCount() > 1 && getChildAt(1).getVisibility() == View.VISIBLE;
    }
}
