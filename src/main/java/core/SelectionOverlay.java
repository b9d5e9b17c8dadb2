/*
 * Runs a resizable frame window whose layoutParams x and y give the window centre's offset from
 * the screen centre. The public left, top, right and bottom fields mirror that position in
 * absolute screen pixels; ControlPanel reads them to crop. Single-step methods move or resize the
 * frame by one pixel, and dragging the resize handle changes the size while keeping the top-left
 * corner still. Other touches go to FloatingWindow's own handling. Any change to position or size
 * must be followed by updateBounds before the bounds are read. showOverlay and hideOverlay add the
 * view to and remove it from the window manager directly.
 */
package core;

import app.core.FloatingWindow;

import resources.DisplayHelper;
import resources.LayoutRes;
import resources.ViewRes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixviria.perfectclick.model.Point;

public class SelectionOverlay extends FloatingWindow implements View.OnTouchListener {
    /**
     * Recorded on every press as the centre minus half the size, which is the left and top edges
     * in centre-relative coordinates.
     */
    public int dragOffsetX;
    public int dragOffsetY;
    /**
     * Set only when the resize handle is pressed, so they stay 0 until then. moveRight and
     * moveDown still use them as the frame size in their limits.
     */
    public int dragStartWidth;
    public int dragStartHeight;
    public final int minWidth = 20;
    public final int minHeight = 20;
    public int top;
    public int left;
    public int bottom;
    public int right;
    public float touchDownX = 0f;
    public float touchDownY = 0f;

    public SelectionOverlay(Context ctx) {
        super(ctx, LayoutRes.selectionFrame);
        // Starts at the screen centre. initLayout derives right and bottom from these values, and
        // they match the window position only after updateBounds first runs.
        this.left = (int) (DisplayHelper.getScreenWidth() * 0.5);
        this.top = (int) (DisplayHelper.getScreenHeight() * 0.5);
        initLayout();
    }

    private void initLayout() {
        WindowManager.LayoutParams lp = this.layoutParams;
        // The frame takes no key focus and may cover the whole screen area. It is also told about
        // touches that land outside it.
        lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.width = 250;
        lp.height = 250;
        moveTo(130, 0);
        ImageView resizeHandle = (ImageView) findView(ViewRes.selectionResizeHandle);
        resizeHandle.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
        this.right = this.left + this.layoutParams.width;
        this.bottom = this.top + this.layoutParams.height;
        super.show();
    }

    public void moveUp() {
        // Keeps y above minus half the screen height. For example, on a 1920-high screen y stops
        // at -959.
        if (this.layoutParams.y - 1 > -DisplayHelper.getScreenHeight() * 0.5) {
            moveTo(this.layoutParams.x, --this.layoutParams.y);
        }
        updateBounds();
    }

    public void moveDown() {
        // Adds dragStartHeight to y, so the frame cannot be moved down past half the screen
        // height.
        if (this.layoutParams.y + 1 + dragStartHeight < DisplayHelper.getScreenHeight() * 0.5) {
            moveTo(this.layoutParams.x, ++this.layoutParams.y);
        }
        updateBounds();
    }

    public void moveLeft() {
        if (this.layoutParams.x - 1 > -DisplayHelper.getScreenWidth() * 0.5) {
            moveTo(--this.layoutParams.x, this.layoutParams.y);
        }
        updateBounds();
    }

    public void moveRight() {
        if (this.layoutParams.x + dragStartWidth + 1 < DisplayHelper.getScreenWidth() * 0.5) {
            moveTo(++this.layoutParams.x, this.layoutParams.y);
        }
        updateBounds();
    }

    public void growWidth() {
        // Growing has no upper limit, while shrinking stops at minWidth and minHeight.
        this.layoutParams.width += 1;
        updateLayout();
        updateBounds();
    }

    public void growHeight() {
        this.layoutParams.height += 1;
        updateLayout();
        updateBounds();
    }

    public void shrinkWidth() {
        if (this.layoutParams.width > minWidth) {
            this.layoutParams.width -= 1;
            updateLayout();
            updateBounds();
        }
    }

    public void shrinkHeight() {
        if (this.layoutParams.height > minHeight) {
            this.layoutParams.height -= 1;
            updateLayout();
            updateBounds();
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            default:
                return super.onTouch(v, event);
            case MotionEvent.ACTION_DOWN:
                // Recorded for every press, including drags of the frame body, but only the handle
                // branch uses it.
                dragOffsetX = this.layoutParams.x - (int) (this.layoutParams.width * 0.5);
                dragOffsetY = this.layoutParams.y - (int) (this.layoutParams.height * 0.5);
                if (v.getId() == ViewRes.selectionResizeHandle) {
                    dragStartWidth = this.layoutParams.width;
                    dragStartHeight = this.layoutParams.height;
                    // Raw coordinates keep the deltas in screen pixels even though the handle
                    // itself moves as the frame grows.
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    return true;
                }
                return super.onTouch(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves do not refresh the bounds, so they are recomputed once the gesture ends.
                updateBounds();
                return super.onTouch(v, event);
            case MotionEvent.ACTION_MOVE:
                if (v.getId() == ViewRes.selectionResizeHandle) {
                    // Example: start at width 250 and x 0, so dragOffsetX is -125. A 40 px drag
                    // gives width 290 and x = -125 + 145 = 20; the left edge is still 20 - 145 =
                    // -125.
                    int widthDelta = (int) (event.getRawX() - touchDownX);
                    int heightDelta = (int) (event.getRawY() - touchDownY);
                    int newWidth = dragStartWidth + widthDelta;
                    int newHeight = dragStartHeight + heightDelta;
                    if (newWidth < minWidth) {
                        newWidth = minWidth;
                    }
                    if (newHeight < minHeight) {
                        newHeight = minHeight;
                    }
                    this.layoutParams.width = newWidth;
                    this.layoutParams.height = newHeight;
                    // Keep the top-left corner fixed while resizing around the window's center
                    this.layoutParams.x = dragOffsetX + (int) (newWidth * 0.5);
                    this.layoutParams.y = dragOffsetY + (int) (newHeight * 0.5);
                    updateLayout();
                    return true;
                }
                return super.onTouch(v, event);
        }
    }

    public void showOverlay() {
        try {
            // Adding a view that is already attached throws, and so does removing one that is not
            // attached. Swallowing both makes repeated show or hide calls harmless.
            DisplayHelper.getWindowManager().addView(rootView, layoutParams);
        } catch (Exception ignored) {
        }
    }

    public void hideOverlay() {
        try {
            DisplayHelper.getWindowManager().removeViewImmediate(rootView);
        } catch (Exception ignored) {
        }
    }

    // Converts the center-relative window position into absolute screen bounds
    public final void updateBounds() {
        // For example, with a screen width of 1080, a width of 250 and x = 0, left is 540 - 125 =
        // 415, and right is 415 + 250 = 665.
        this.left = (int) (DisplayHelper.getScreenWidth() * 0.5 - this.layoutParams.width * 0.5) + this.layoutParams.x;
        this.top = (int) (DisplayHelper.getScreenHeight() * 0.5 - this.layoutParams.height * 0.5) + this.layoutParams.y;
        this.right = this.left + this.layoutParams.width;
        this.bottom = this.top + this.layoutParams.height;
    }

    public Point getSize() {
        // Width goes in x and height in y. The size comes straight from layoutParams, so it is
        // current even before updateBounds runs.
        return new Point(this.layoutParams.width, this.layoutParams.height);
    }
}
