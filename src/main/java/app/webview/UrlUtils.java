package app.webview;

import L0.H_2;

public abstract class UrlUtils {

    /**
     * Returns whether the given scheme is reported as supported.
     */
    public static boolean isSupportedScheme(String scheme) {
        // H_2.b alone decides support; no check happens here.
        return H_2.b(scheme);
    }
}
