/*
 * Stand-in for OpenCV's Android bitmap helper (not in the served OpenCV build, which has no
 * Android part): copies pixels between a Bitmap and an RGBA Mat.
 */
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public final class Utils {

    private Utils() {
    }

    /** The bitmap as a CV_8UC4 RGBA Mat. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[4 * i] = (byte) Color.red(pixels[i]);
            rgba[4 * i + 1] = (byte) Color.green(pixels[i]);
            rgba[4 * i + 2] = (byte) Color.blue(pixels[i]);
            rgba[4 * i + 3] = (byte) Color.alpha(pixels[i]);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** A CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat into a bitmap of its size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        if (bitmap.getWidth() != width || bitmap.getHeight() != height || mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat and bitmap differ in size, or the Mat is not 8-bit");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int at = i * channels;
            int r = data[at] & 0xFF;
            int g = channels == 1 ? r : data[at + 1] & 0xFF;
            int b = channels == 1 ? r : data[at + 2] & 0xFF;
            int a = channels == 4 ? data[at + 3] & 0xFF : 255;
            pixels[i] = Color.argb(a, r, g, b);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
