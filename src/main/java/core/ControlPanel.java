/*
 * Runs a floating control panel that steers a SelectionOverlay frame and captures the screen area
 * under it. Each button click goes through onClick, which either nudges or resizes the frame by
 * one step or starts captureRegion. The capture vibrates, hides the frame, waits, clamps the frame
 * to the screen and shifts it for the navigation bar, then crops the live capture. A dialog then
 * offers to save the crop under a typed name, and every way out of the dialog shows the frame
 * again. Closing stops the capture, closes the frame and notifies the capture service.
 */
package core;

import app.core.FileExplorer;
import app.core.FloatingWindow;
import app.core.ScreenCapture;

import resources.DisplayHelper;
import resources.LayoutRes;
import resources.ServiceState;
import resources.ViewRes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.model.Point;
import com.ixviria.perfectclick.service.ScreenCaptureService;

public class ControlPanel extends FloatingWindow implements View.OnClickListener {
    /**
     * Created after the capture has started. Capture reads its left, top, right and bottom fields,
     * which stay current only through its updateBounds.
     */
    public final SelectionOverlay selector;
    public final ScreenCapture capturer;

    public ControlPanel(Context ctx) {
        super(ctx, LayoutRes.capturePanel);
        initButtons();
        capturer = new ScreenCapture();
        capturer.startCapture(ScreenCapture.CapturePriority.MAX_PRODUCTIVITY);
        selector = new SelectionOverlay(ctx);
        show();
    }

    /**
     * Runs twice during construction: once directly and once through show. Each run sets the same
     * listeners and calls moveTo again.
     */
    private void initButtons() {
        View captureBtn = (ImageView) findView(ViewRes.panelCapture);
        View closeBtn = (ImageView) findView(ViewRes.panelClose);
        View moveLeftBtn = findView(ViewRes.panelMoveLeft);
        View moveRightBtn = findView(ViewRes.panelMoveRight);
        View moveUpBtn = findView(ViewRes.panelMoveUp);
        View moveDownBtn = findView(ViewRes.panelMoveDown);
        View widenBtn = findView(ViewRes.panelWiden);
        View narrowBtn = findView(ViewRes.panelNarrow);
        View tallerBtn = findView(ViewRes.panelTaller);
        View shorterBtn = findView(ViewRes.panelShorter);
        tallerBtn.setOnClickListener(this);
        shorterBtn.setOnClickListener(this);
        moveLeftBtn.setOnClickListener(this);
        moveRightBtn.setOnClickListener(this);
        moveUpBtn.setOnClickListener(this);
        moveDownBtn.setOnClickListener(this);
        widenBtn.setOnClickListener(this);
        narrowBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        moveTo(-200, -15);
    }

    @Override
    public void close() {
        capturer.stopCapture();
        if (selector != null) {
            selector.close();
        }
        super.close();
        ScreenCaptureService.onOverlayClosed();
    }

    @Override
    public void show() {
        initButtons();
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Capture is checked first. An interrupted wait ends the click without a crop and without
        // showing the frame again.
        if (id == ViewRes.panelCapture) {
            try {
                captureRegion();
                return;
            } catch (InterruptedException ignored) {
                return;
            }
        }
        if (id == ViewRes.panelMoveLeft) {
            selector.moveLeft();
        } else if (id == ViewRes.panelMoveRight) {
            selector.moveRight();
        } else if (id == ViewRes.panelMoveUp) {
            selector.moveUp();
        } else if (id == ViewRes.panelMoveDown) {
            selector.moveDown();
        } else if (id == ViewRes.panelWiden) {
            selector.growWidth();
        } else if (id == ViewRes.panelNarrow) {
            selector.shrinkWidth();
        } else if (id == ViewRes.panelTaller) {
            selector.growHeight();
        } else if (id == ViewRes.panelShorter) {
            selector.shrinkHeight();
        } else if (id == ViewRes.panelClose) {
            close();
        }
    }

    /**
     * Both dialog paths, and a cancel by back key or outside tap, re-add the frame that
     * captureRegion removed.
     */
    public final void onDialogCancel(AlertDialog dlg, View v) {
        dlg.dismiss();
        selector.showOverlay();
    }

    /**
     * The typed text goes to saveImage exactly as entered, with no check for an empty name.
     */
    public final void onDialogSave(EditText inputField, Bitmap img, AlertDialog dlg, View v) {
        new FileExplorer().saveImage(inputField.getText().toString(), img);
        dlg.dismiss();
        selector.showOverlay();
    }

    public final void captureRegion() throws InterruptedException {
        // A 300 ms vibration signals that the capture has begun.
        var vib = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(300L);
        // Removes the frame so that it does not appear in the crop. The 800 ms sleep then blocks
        // the thread that delivered the click before the frame is cropped.
        selector.hideOverlay();
        Thread.sleep(800L);
        Point size = selector.getSize();
        // Slides the frame back inside the screen and keeps its size, one side per axis. For
        // example, with width 1080 and size 250, left -30 becomes 0..250, and right 1100 becomes
        // 830..1080.
        if (selector.left < 0) {
            selector.left = 0;
            selector.right = size.x;
        } else if (selector.right > DisplayHelper.getScreenWidth()) {
            selector.right = DisplayHelper.getScreenWidth();
            selector.left = DisplayHelper.getScreenWidth() - size.x;
        }
        if (selector.top < 0) {
            selector.top = 0;
            selector.bottom = size.y;
        } else if (selector.bottom > DisplayHelper.getScreenHeight()) {
            selector.bottom = DisplayHelper.getScreenHeight();
            selector.top = DisplayHelper.getScreenHeight() - size.y;
        }
        // Local copies let the offset below change the crop without moving the frame's stored
        // bounds.
        int cropLeft = selector.left;
        int cropRight = selector.right;
        int cropTop = selector.top;
        int cropBottom = selector.bottom;
        // Shift the crop region by the bar offset depending on the screen rotation
        if (ServiceState.visible) {
            int orientation = DisplayHelper.getRotation();
            int navSize = DisplayHelper.getNavigationBarSize(orientation);
            if (navSize > 0) {
                int navOffset = ServiceState.interval > 0 ? ServiceState.interval : DisplayHelper.getStatusBarHeight();
                switch (orientation) {
                    case 0:
                    case 2:
                        cropTop -= navOffset;
                        cropBottom -= navOffset;
                        break;
                    case 1:
                        cropLeft -= navOffset;
                        cropRight -= navOffset;
                        break;
                    case 3:
                        cropLeft += navOffset;
                        cropRight += navOffset;
                        break;
                    default:
                        break;
                }
            }
        }
        Bitmap cropped = capturer.cropRegion(cropLeft, cropTop, cropRight, cropBottom);
        LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(LayoutRes.saveImageDialog, null);
        EditText inputField = dialogLayout.findViewById(ViewRes.saveDialogName);
        // okBtn holds the cancel view and noBtn the save view. The listeners below follow these
        // view ids, not the variable names.
        View okBtn = dialogLayout.findViewById(ViewRes.saveDialogCancel);
        View noBtn = dialogLayout.findViewById(ViewRes.saveDialogSave);
        AlertDialog dialog = new AlertDialog.Builder(App.getAppContext()).create();
        dialog.setView(dialogLayout);
        // The dialog is built from the application context, so it must be an overlay window.
        // Before API 26 that is TYPE_PHONE; from API 26 on it is TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < 26) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        okBtn.setOnClickListener((v) -> onDialogCancel(dialog, v));
        noBtn.setOnClickListener((v) -> onDialogSave(inputField, cropped, dialog, v));
        dialog.setOnCancelListener((d) -> selector.showOverlay());
        dialog.show();
    }
}
