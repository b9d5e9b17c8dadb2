package app.webview;

import androidx.webkit.internal.WebViewFeatureInternal;

public abstract class UrlUtils {

    /**
     * Returns whether the given scheme is reported as supported.
     */
    public static boolean isSupportedScheme(String scheme) {
        // WebViewFeatureInternal.isSupported alone decides support; no check happens here.
        return WebViewFeatureInternal.isSupported(scheme);
    }
}
