/*
 * Stand-in for tess-two's TessBaseAPI (Android only, not served): hands the recognition on to the
 * machine's Tesseract command line (Debian's tesseract-ocr), with the same data folder and
 * language files.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {
    public static final int OEM_LSTM_ONLY = 1;

    private String dataPath;
    private String language;
    private int engineMode;
    private int pageSegMode = 3;
    private File image;

    /** Checks the language files under dataPath/tessdata; false when one is missing. */
    public boolean init(String dataPath, String language, int engineMode) {
        for (String lang : language.split("\\+")) {
            if (!new File(dataPath, "tessdata/" + lang + ".traineddata").isFile()) {
                return false;
            }
        }
        this.dataPath = dataPath;
        this.language = language;
        this.engineMode = engineMode;
        return true;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    public void setImage(Bitmap bitmap) {
        clear();
        try {
            image = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException("The image for recognition could not be written", e);
        }
    }

    /** The recognised text. */
    public String getUTF8Text() {
        if (dataPath == null || image == null) {
            throw new IllegalStateException("No language or image set");
        }
        try {
            // Recognition runs in a separate tesseract program found on the PATH, unlike tess-two,
            // which runs the engine inside the app; a missing program, a nonzero exit or an
            // interrupt each surface as IllegalStateException, and the program's error output is
            // dropped.
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout",
                    "--tessdata-dir", new File(dataPath, "tessdata").getPath(), "-l", language,
                    "--oem", String.valueOf(engineMode), "--psm", String.valueOf(pageSegMode))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            if (process.waitFor() != 0) {
                throw new IllegalStateException("Tesseract failed with exit code " + process.exitValue());
            }
            return text.toString(StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new IllegalStateException("Tesseract could not be run", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Recognition interrupted", e);
        }
    }

    /** Forgets the image. */
    public void clear() {
        if (image != null) {
            image.delete();
            image = null;
        }
    }

    /** Ends the engine. */
    public void recycle() {
        clear();
        dataPath = null;
        language = null;
    }
}
