package com.ixviria.perfectclick.model;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

import app.core.FileExplorer;
import app.core.ImageConverter;

/**
 * An image saved under images/, as scripts load it with Image.load(name) to find it on the screen.
 */
public class Image {
    private final String name;
    private final Bitmap bitmap;
    private Mat greyMat;
    private Mat colourMat;

    public Image(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    /** Loads images/<name>.png; a missing image logs its message and fails. */
    public static Image load(String name) {
        return new Image(name, new FileExplorer().loadImage(name));
    }

    public boolean isLoaded() {
        return bitmap != null;
    }

    public String getName() {
        return name;
    }

    /** A copy of the image as a grey or a colour Mat, as ImageConverter makes them: callers may release it. */
    public Mat getMat(boolean grey) {
        if (grey) {
            if (greyMat == null) {
                greyMat = ImageConverter.toMat(bitmap, true);
            }
            return greyMat.clone();
        }
        if (colourMat == null) {
            colourMat = ImageConverter.toMat(bitmap, false);
        }
        return colourMat.clone();
    }
}
