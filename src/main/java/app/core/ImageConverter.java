/*
 * Turns an Android bitmap into an OpenCV matrix, optionally reduced to a single grey channel.
 */
package app.core;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public abstract class ImageConverter {

    public static Mat toMat(Bitmap image, boolean greyScale) {
        // Copying leaves the caller's bitmap unchanged and gives bitmapToMat an ARGB_8888 bitmap,
        // a format it accepts.
        Bitmap bmp32 = image.copy(Bitmap.Config.ARGB_8888, true);
        Mat matImage = new Mat(bmp32.getWidth(), bmp32.getHeight(), CvType.CV_8UC3);
        Utils.bitmapToMat(bmp32, matImage);

        if (greyScale) {
            Imgproc.cvtColor(matImage, matImage, Imgproc.COLOR_RGB2GRAY);
        }

        return matImage;
    }
}
