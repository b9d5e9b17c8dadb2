/*
 * Shows a small square of a configured colour at a configured screen spot, as a floating overlay
 * that ignores touches. Placement turns top-left screen coordinates into centre-based offsets.
 * Then, while the service state is visible and a navigation bar exists, it shifts by the status
 * bar height along the axis that the current rotation picks.
 */
package app.core;

import resources.Constants;
import resources.DisplayHelper;
import resources.LayoutRes;
import resources.ServiceState;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class EdgeWindow extends FloatingWindow {

    public EdgeWindow(Context context) {
        super(context, LayoutRes.edgeWindowLayout);
        // Runs before show, so the layout update inside fails quietly and the coordinates take
        // effect when the view is added.
        positionWindow();
        show();
    }

    public final void positionWindow() {
        // Replaces the inherited flags, dropping outside-touch watching and keep-screen-on.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        layoutParams.width = layoutParams.height = Constants.LogBuffer.markSize;
        rootView.setBackgroundColor(Constants.LogBuffer.markColor);

        Point screenSize = new Point();
        DisplayHelper.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        // Example: a 1080-wide screen and markX 100 give x = 100 - 540 = -440.
        int x = Constants.LogBuffer.markX + (int) (-screenSize.x * 0.5);
        int y = Constants.LogBuffer.markY + (int) (-screenSize.y * 0.5);

        if (ServiceState.visible) {
            int statusBarHeight = DisplayHelper.getStatusBarHeight();
            int rotation = DisplayHelper.getRotation();
            int nbSize;

            switch (rotation) {
                case Surface.ROTATION_90:
                    nbSize = DisplayHelper.getNavigationBarSize(Surface.ROTATION_90);
                    if (nbSize > 0)
                        x += statusBarHeight;
                    break;
                case Surface.ROTATION_270:
                    nbSize = DisplayHelper.getNavigationBarSize(Surface.ROTATION_270);
                    if (nbSize > 0)
                        x -= statusBarHeight;
                    break;
                case Surface.ROTATION_180:
                case 0:
                    nbSize = DisplayHelper.getNavigationBarSize(rotation);
                    if (nbSize > 0)
                        y += statusBarHeight;
                    break;
            }
        }

        moveTo(x, y);
        updateLayout();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Not consuming touches replaces the base class dragging, so the square stays put.
        return false;
    }
}
