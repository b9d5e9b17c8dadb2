/*
 * Base for overlay windows drawn over other apps. It inflates a layout into a root view, builds
 * window parameters for an overlay that lets outside touches through, and adds, moves or removes
 * that view through the window manager. The shown flag makes repeated show or close calls do
 * nothing. Touch dragging keeps the view on screen by clamping to limits recomputed at each press.
 */
package app.core;

import resources.DisplayHelper;
import resources.LayoutRes;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixviria.perfectclick.App;

import app.dialogs.DebugLog;

public abstract class FloatingWindow implements View.OnTouchListener {

    public final ConstraintLayout rootView;
    public boolean shown;
    public WindowManager.LayoutParams layoutParams;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int dragOriginX;
    public int dragOriginY;
    public float touchStartX;
    public float touchStartY;

    public FloatingWindow(Context context, int layoutId) {
        shown = false;
        dragOriginX = 0;
        dragOriginY = 0;
        touchStartX = 0;
        touchStartY = 0;

        // Only the two themed layouts get stroke and float colours applied, and this happens
        // before inflation.
        if ((layoutId == LayoutRes.themedLayoutPrimary) || (layoutId == LayoutRes.themedLayoutSecondary)) {
            ThemeColors theme = new ThemeColors();
            theme.applyStrokeAndFloat(context);
        }

        // Inflated with no parent, so the root's own layout_ attributes are dropped and its size
        // comes from the window parameters.
        LayoutInflater inflater = LayoutInflater.from(App.getAppContext());
        rootView = (ConstraintLayout) inflater.inflate(layoutId, null);

        initLayoutParams();

        rootView.setOnTouchListener(this);
    }

    public void close() {
        try {
            // Removing a view that is not attached throws IllegalArgumentException, which is only
            // logged.
            if (rootView != null && shown) {
                DisplayHelper.getWindowManager().removeView(rootView);
            }
            shown = false;
        } catch (IllegalArgumentException error) {
            DebugLog.logStackTrace("FloatingWindow.close", error.getStackTrace());
        }
    }

    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean isShown() {
        return shown;
    }

    public void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touch-modal, so keys and touches outside the view reach the app
        // beneath; the screen stays on while the view is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        else
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * Stores the offset and pushes it; before show, the push fails quietly and the offset applies
     * when the view is added.
     */
    public void moveTo(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        updateLayout();
    }

    public void show() {
        try {
            if (shown)
                return;

            DisplayHelper.getWindowManager().addView(rootView, layoutParams);
            shown = true;
        } catch (Exception e) {
            DebugLog.logStackTrace("FloatingWindow", e.getStackTrace());
        }
    }

    public void updateLayout() {
        try {
            DisplayHelper.getWindowManager().updateViewLayout(rootView, layoutParams);
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Window position is measured from the screen centre, so the limits are symmetric
                maxX = (DisplayHelper.getScreenWidth() / 2) - (rootView.getMeasuredWidth() / 2);
                maxY =  (DisplayHelper.getScreenHeight() / 2) - (rootView.getMeasuredHeight() / 2);
                minX = -maxX;
                minY = -maxY;
                dragOriginX = layoutParams.x;
                dragOriginY = layoutParams.y;

                // A window placed outside the limits starts the drag from the nearest edge
                // instead.
                if (dragOriginX < minX) {
                    dragOriginX = minX;
                } else if (dragOriginX > maxX) {
                    dragOriginX = maxX;
                }

                if (dragOriginY < minY) {
                    dragOriginY = minY;
                } else if (dragOriginY > maxY) {
                    dragOriginY = maxY;
                }

                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                // Returning false on a press lets the view's own touch handling see it too.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's travel since the press; dragging 600 px right from 0 with
                // maxX 440 ends at 440.
                int x = dragOriginX + (int) (event.getRawX() - touchStartX);
                int y = dragOriginY + (int) (event.getRawY() - touchStartY);
                x = (x >= minX) ? ((x > maxX) ? maxX : x) : minX;
                y = (y >= minY) ? ((y > maxY) ? maxY : y) : minY;
                moveTo(x, y);
                break;
            default:
                return false;
        }

        return true;
    }
}
