/*
 * Captures the device screen through MediaProjection into an ImageReader and keeps the newest
 * frame as a Bitmap for pixel reads and crops. startCapture sets a frame-throttling mode and
 * starts a background HandlerThread. It then builds the projection from a stored result intent and
 * mirrors the screen onto a virtual display whose surface belongs to the reader. On that thread,
 * each kept image is copied into latestFrame, and the read methods fall back to black or 0 when no
 * frame exists. A screen change rebuilds the reader at the new size, and stopping the projection
 * releases the display, reader and thread.
 */
package app.core;

import resources.Constants;
import resources.DisplayHelper;
import resources.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixviria.perfectclick.App;

import app.dialogs.DebugLog;

import java.nio.ByteBuffer;

public class ScreenCapture implements ImageReader.OnImageAvailableListener,DisplayHelper.ScreenListener{

    public VirtualDisplay virtualDisplay = null;
    public ImageReader imageReader = null;
    /**
     * acquireFrame replaces this whole object on the background thread while other callers read
     * it. It is null until the first kept frame and again after each screen change.
     */
    public Bitmap latestFrame = null;

    /**
     * Recreated on each start because a quit thread cannot be started again; the instance made in
     * the constructor is replaced before use.
     */
    public HandlerThread handlerThread;
    public Handler backgroundHandler;
    public final ProjectionCallback projectionCallback;
    public final DisplayCallback displayCallback;
    public boolean running;

    public int width;
    public int height;

    /**
     * True while the reader is being swapped or capture is paused; onImageAvailable leaves images
     * unread while it is set.
     */
    public volatile boolean resizing;

    public boolean throttleEnabled = true;

    /**
     * Counts images dropped since the last kept one. With interval 15, images 1 to 15 are dropped
     * and the 16th is kept, so one image in 16 is kept.
     */
    public byte frameCounter = 0;
    public byte frameInterval;
    /**
     * Static, so every instance shares it; ProjectionCallback and stopCapture act on this shared
     * projection.
     */
    public static MediaProjection mediaProjection;
    public final MediaProjectionManager projectionManager;

    public ScreenCapture() {
        handlerThread = new HandlerThread(ScreenCapture.class.getSimpleName());
        projectionCallback = new ProjectionCallback();
        displayCallback = new DisplayCallback();
        projectionManager = (MediaProjectionManager) App.getAppContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Called by DisplayHelper on a screen change and acts only once a display exists. The old
     * reader is detached, and a new reader at the new size is attached to the resized display.
     * Only then is the old reader closed, so the display has moved off the old surface before it
     * closes.
     */
    @Override
    public void onScreenChanged() {
        resizing = true;
        if(imageReader != null && virtualDisplay != null) {

            imageReader.setOnImageAvailableListener(null, null);
            ImageReader previousReader = imageReader;
            width = DisplayHelper.getScreenWidth();
            height = DisplayHelper.getScreenHeight();

            // Clearing the frame makes readers get black rather than a frame of the old size until
            // a new image arrives.
            latestFrame = null;
            // maxImages 3 is how many images this reader can hold at once; acquireLatestImage
            // closes the older ones.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
            imageReader.setOnImageAvailableListener(this, backgroundHandler);

            int density = App.getAppContext().getResources().getDisplayMetrics().densityDpi;
            try {
                virtualDisplay.resize(width, height, density);
                virtualDisplay.setSurface(imageReader.getSurface());
            } catch (Exception exc) {
                DebugLog.logStackTrace("ScreenCaptureModel.onOrientationChanged", exc.getStackTrace());

            }
            previousReader.close();
        }
        resizing = false;
    }

    /**
     * Runs when the projection stops, including after stopCapture. It releases the display and
     * reader, quits the background looper and clears running, so startCapture can begin again.
     */
    public class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            if (virtualDisplay!=null)
                virtualDisplay.release();
            if(imageReader!=null) {
                imageReader.setOnImageAvailableListener(null, null);
                imageReader.close();
            }
            mediaProjection.unregisterCallback(projectionCallback);
            backgroundHandler.getLooper().quit();
            handlerThread.getLooper().quit();
            running = false;
        }
    }
    /**
     * Pause and resume defer to the base class; when the virtual display stops, the whole capture
     * is stopped.
     */
    public class DisplayCallback extends VirtualDisplay.Callback {
        @Override
        public void onPaused() {
            super.onPaused();
        }
        @Override
        public void onResumed() {
            super.onResumed();
        }
        @Override
        public void onStopped() {
            stopCapture();
            super.onStopped();
        }
    }
    /**
     * Needs mediaProjection, width, height and backgroundHandler set first; a failure is logged
     * and leaves virtualDisplay unset.
     */
    public final void createVirtualDisplay() {
        try {
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            imageReader.setOnImageAvailableListener(this, backgroundHandler);

            int density = App.getAppContext().getResources().getDisplayMetrics().densityDpi;
            // AUTO_MIRROR makes the display show the default screen's content, which then flows
            // into the reader's surface.
            virtualDisplay = mediaProjection.createVirtualDisplay("PerfectClickScreenCap", width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), displayCallback, backgroundHandler);
        }catch (Exception exc) {
            DebugLog.logStackTrace("ScreenCaptureModel.createVirtualDisplay", exc.getStackTrace());
        }

    }

    /**
     * Returns the live frame itself; with no frame, it returns a new black bitmap of the current
     * screen size.
     */
    public Bitmap getLatestBitmap() {
        if(latestFrame != null)
            return latestFrame;
        else{
            Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLACK);
            return b;
        }
    }

    /**
     * Builds a square (2*size+1) pixels wide, with size raised to at least 1, and fills pixels
     * outside the frame with black. Example: x=100, y=50, size=2 gives a 5x5 bitmap whose top-left
     * source pixel is (97,47).
     */
    public Bitmap cropAround(int x,int y, int size) {
        if(size < 1) size = 1;

        x -= size + 1;
        y -= size + 1;
        size = size*2+1;

        Bitmap croppedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        if(latestFrame == null){
            croppedBitmap.eraseColor(Color.BLACK);
            return croppedBitmap;
        }

        for(int y1 = 0; y1 < size; y1++, y++){
            for(int x1 = 0, x2 = x; x1 < size; x1++, x2++){
                if (x2 >= 0 && x2 < latestFrame.getWidth()-1 && y >= 0 && y < latestFrame.getHeight()-1) {
                    croppedBitmap.setPixel(x1, y1, latestFrame.getPixel(x2, y));
                } else {
                    croppedBitmap.setPixel(x1, y1, Color.BLACK);
                }
            }
        }
        return croppedBitmap;
    }

    /**
     * Clamps the point into width x height before reading; returns 0 when there is no frame or the
     * read throws, e.g. when the stored frame is smaller than the clamped point.
     */
    public int getPixel(int x,int y) {
        if (x < 0)
            x = 0;
        if (x >= width)
            x = width - 1;
        if (y < 0)
            y = 0;
        if (y >= height)
            y = height - 1;
        if (latestFrame == null)
            return 0;
        else{
            try {
                return latestFrame.getPixel(x, y);
            }catch (Exception exc){
                return 0;
            }
        }
    }

    /**
     * The result is sized from the unclamped rectangle, so right must exceed left and bottom must
     * exceed top. The bounds are then clamped to the screen and copied column by column. The
     * method returns early at the first failed read, leaving the uncopied pixels black.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable", "UselessAssignment"})
    public Bitmap cropRegion(int left, int top, int right, int bottom){
        Bitmap croppedBitmap = Bitmap.createBitmap(right-left,bottom-top, Bitmap.Config.ARGB_8888);

        if(left > width) left = width;
        if(top > height) top = height;

        if(right > width) right = width;
        if(bottom > height) bottom = height;

        if(left < 0) left = 0;
        if(top < 0) top = 0;
        if(right < 0) right = 60;
        if(bottom < 0) bottom = 60;

        if(latestFrame != null){
            croppedBitmap.eraseColor(Color.BLACK);
            for(int x1 = left, x2 = 0; x1 < right; x1++,x2++) {
                for(int y1 = top, y2 = 0; y1 < bottom; y1++, y2++) {
                    try {
                        croppedBitmap.setPixel(x2, y2, latestFrame.getPixel(x1, y1));
                    }catch (Exception exc){
                        return croppedBitmap;
                    }
                }
            }
        }else croppedBitmap.eraseColor(Color.BLACK);
        return croppedBitmap;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Builds the projection from the intent returned by Constants.LogBuffer.getPendingIntent().
     * Returns false when none is stored, or when the manager returns null or throws. On success,
     * the stop callback is registered on the background handler and the virtual display is
     * created.
     */
    public final boolean initMediaProjection() {
        Intent dataIntent = Constants.LogBuffer.getPendingIntent();
        if(dataIntent == null)
            return false;
        try {
            mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, Constants.LogBuffer.getPendingIntent());
        } catch (RuntimeException exc) {
            DebugLog.logStackTrace("ScreenCapture.mediaProjectionInit", exc.getStackTrace());
            mediaProjection = null;
        }
        if (mediaProjection == null)
            return false;
        mediaProjection.registerCallback(projectionCallback, backgroundHandler);
        createVirtualDisplay();
        return true;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!resizing)
            acquireFrame();
    }

    /**
     * Runs on the background thread. The image is closed either in the throttle branch or by the
     * try-with-resources block.
     */
    public final void acquireFrame() {
        Image image = imageReader.acquireLatestImage();
        if (image == null) return;
        if(throttleEnabled) {
            if (frameCounter < frameInterval) {
                frameCounter++;
                image.close(); // descartamos este frame
                return;
            }else frameCounter = 0;
        }
        try (image) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();

                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be longer than width pixels, and the extra bytes become extra columns.
                // Example: width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32 bytes,
                // so the bitmap is 1088 pixels wide.
                int rowPadding = rowStride - pixelStride * width;

                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);

                // Assigned only after the copy completes, replacing the previous frame.
                latestFrame = bitmap; // reference swap

            } catch (Exception exc) {
                DebugLog.logStackTrace("ScreenCapture.tryGetImage", exc.getStackTrace());
            }
    }

    /**
     * The priority sets throttling even when capture is already running; the rest of the setup
     * runs only when it is not. If the start fails, the thread is quit and a failure message is
     * appended to Constants.LogBuffer.
     */
    public void startCapture(CapturePriority priority) {

        switch (priority){
            case ECONOMY -> {
                throttleEnabled = true;
                frameInterval = FRAME_INTERVAL_TWO_HZ;
            }
            case NORMAL -> {
                throttleEnabled = true;
                frameInterval = FRAME_INTERVAL_FOUR_HZ;
            }
            case MAX_PRODUCTIVITY -> {
                throttleEnabled = false;
            }
        }

        resizing = false;
        if (!running) {
            width = DisplayHelper.getScreenWidth();
            height = DisplayHelper.getScreenHeight();
            // Registered before the projection starts; onScreenChanged does nothing until both the
            // reader and the display exist.
            DisplayHelper.addListener(this);
            try {
                handlerThread = new HandlerThread(ScreenCapture.class.getSimpleName());
                handlerThread.start();
                backgroundHandler = new Handler(handlerThread.getLooper());
                running = initMediaProjection();
            } catch (Exception exc) {
                DebugLog.logStackTrace("ScreenCapture.startScreenCapture", exc.getStackTrace());
            }
            if(!running) {
                handlerThread.quit();
                Constants.LogBuffer.append(App.getAppContext().getString(StringRes.CAPTURE_START_FAILED));
            }
        }
    }

    private static final byte FRAME_INTERVAL_TWO_HZ = 30;
    private static final byte FRAME_INTERVAL_FOUR_HZ = 15;

    /**
     * Only stops frames from being read; the projection and display stay active, and the next
     * startCapture clears the flag.
     */
    public void pauseCapture() {
        resizing = true;
    }

    /**
     * Stopping the projection triggers ProjectionCallback.onStop, which does the actual cleanup.
     */
    public void stopCapture() {

        DisplayHelper.removeListener(this);

        if (mediaProjection != null) mediaProjection.stop();
    }

    /**
     * ECONOMY keeps one image in 31 and NORMAL one in 16; MAX_PRODUCTIVITY turns throttling off
     * and keeps every image.
     */
    public enum CapturePriority{
        ECONOMY,
        NORMAL,
        MAX_PRODUCTIVITY;
    }
}
