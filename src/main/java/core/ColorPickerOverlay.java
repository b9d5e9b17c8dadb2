/*
 * Runs a floating color picker over a live screen capture. Dragging the handle reads the finger's
 * position on the screen, shows a zoomed crop around it in the magnifier, paints the swatch with
 * the pixel under it, and records that point and color. The two copy buttons put the recorded
 * color or point on the clipboard. The seek bar only changes the radius that later crops use. The
 * constructor finds the views, starts the capture and then shows the window; close stops the
 * capture before the window goes and then notifies the capture service.
 */
package core;

import app.core.Broadcasts;
import app.core.Clipboard;
import app.core.FloatingWindow;
import app.core.ScreenCapture;

import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;

public class ColorPickerOverlay extends FloatingWindow {
    /**
     * Started in the constructor and stopped in close, so it samples the screen for as long as the
     * window is open.
     */
    public final ScreenCapture sampler;
    /**
     * Set once any event reports more than one pointer, and cleared only on up or cancel, so moves
     * are ignored until that whole gesture ends.
     */
    public boolean multiTouch;
    /**
     * Half-size of the crop passed to cropAround. A smaller radius puts fewer screen pixels into
     * the same magnifier, so the zoom is stronger.
     */
    public int sampleRadius = 15;

    /**
     * A value of -1 means no point has been picked yet; onAddPointClick refuses to copy while
     * either coordinate is negative.
     */
    public int pickedX = -1;
    public int pickedY = -1;
    /**
     * onSaveClick treats 0 as nothing picked, so a sampled pixel whose int value is exactly 0 is
     * reported the same way.
     */
    public int pickedColor = 0;

    public TextView colorSwatch;
    public TextView coordLabel;
    public TextView valueLabel;
    public TextView zoomLabel;
    public ImageView magnifier;

    public Drawable zoomDrawable;
    public Bitmap snapshot;

    public ColorPickerOverlay(Context ctx) {
        super(ctx, LayoutRes.colorPicker);
        initViews();
        sampler = new ScreenCapture();
        sampler.startCapture(ScreenCapture.CapturePriority.NORMAL);
        show();
    }

    private void initViews() {
        magnifier = (ImageView) findView(ViewRes.pickerMagnifier);
        var dragHandle = (ImageButton) findView(ViewRes.pickerDragHandle);
        var closeBtn = (ImageButton) findView(ViewRes.pickerClose);
        var saveBtn = (ImageButton) findView(ViewRes.pickerCopyColor);
        var addBtn = (ImageButton) findView(ViewRes.pickerCopyPoint);
        coordLabel = (TextView) findView(ViewRes.pickerCoords);
        valueLabel = (TextView) findView(ViewRes.pickerValue);
        colorSwatch = (TextView) findView(ViewRes.pickerSwatch);
        zoomLabel = (TextView) findView(ViewRes.pickerZoomLabel);
        dragHandle.setOnTouchListener(makeTouchListener());
        closeBtn.setOnClickListener(makeCloseListener());
        saveBtn.setOnClickListener(makeSaveListener());
        addBtn.setOnClickListener(makeAddListener());
        SeekBar zoomBar = (SeekBar) findView(ViewRes.pickerZoomBar);
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int level, boolean fromUser) {
                // Level 1 gives radius 5 and level 2 gives radius 2. Any other level, including 0,
                // falls back to radius 15.
                switch (level) {
                    case 1:
                        sampleRadius = 5;
                        zoomLabel.setText("x3");
                        return;
                    case 2:
                        sampleRadius = 2;
                        zoomLabel.setText("x7");
                        return;
                    default:
                        sampleRadius = 15;
                        zoomLabel.setText("x0");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public final View.OnTouchListener makeTouchListener() {
        return (v, event) -> onMagnifierTouch(v, event);
    }

    public final View.OnClickListener makeCloseListener() {
        return v -> onCloseClick(v);
    }

    public final View.OnClickListener makeSaveListener() {
        return v -> onSaveClick(v);
    }

    public final View.OnClickListener makeAddListener() {
        return v -> onAddPointClick(v);
    }

    public final void onCloseClick(View v) {
        close();
    }

    public final void onSaveClick(View v) {
        if (pickedColor == 0) {
            Broadcasts.showMessageRes(StringRes.nothingPicked);
            return;
        }
        new Clipboard().copyColor(pickedColor);
        Broadcasts.showMessageRes(StringRes.colorCopied);
    }

    public final void onAddPointClick(View v) {
        if (pickedX < 0 || pickedY < 0) {
            Broadcasts.showMessageRes(StringRes.nothingPicked);
            return;
        }
        new Clipboard().copyPoint(pickedX, pickedY);
        Broadcasts.showMessageRes(StringRes.pointCopied);
    }

    public final boolean onMagnifierTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, not to the handle, so the sample follows the
        // finger across the whole display.
        int rx = (int) event.getRawX();
        int ry = (int) event.getRawY();
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    return false;
                }
                // The crop is centred one pixel right of and below the touch point, while the
                // swatch color is read at the exact point.
                snapshot = sampler.cropAround(rx + 1, ry + 1, sampleRadius);
                zoomDrawable = new BitmapDrawable(App.getAppContext().getResources(), snapshot);
                // Turning off bitmap filtering scales the small crop with hard pixel edges instead
                // of blurring it.
                zoomDrawable.setFilterBitmap(false);
                magnifier.setImageDrawable(zoomDrawable);
                int px = sampler.getPixel(rx, ry);
                colorSwatch.setBackgroundColor(px);
                pickedX = rx;
                pickedY = ry;
                pickedColor = px;
                // Shows the negated color int. Opaque colors have the top alpha bit set and are
                // negative ints; for example, opaque black 0xFF000000 is -16777216 and is shown as
                // 16777216.
                valueLabel.setText(String.valueOf(px * (-1)));
                String coords = pickedX + "," + pickedY;
                coordLabel.setText(coords);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                multiTouch = false;
                return true;
            default:
                // Returning true for ACTION_DOWN and other actions keeps the handle receiving the
                // rest of the gesture, including moves.
                return true;
        }
    }

    @Override
    public void close() {
        // The sampler is stopped before the window closes; after that the service is told the
        // overlay is gone.
        if (sampler != null) {
            sampler.stopCapture();
        }
        super.close();
        ScreenCaptureService.onOverlayClosed();
    }

    @Override
    public void show() {
        super.show();
    }
}
