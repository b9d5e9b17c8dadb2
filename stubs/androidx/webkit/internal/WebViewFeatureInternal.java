/*
 * Stand-in for androidx.webkit's feature table (not served). The system WebView is a renderer that
 * is not rebuilt here: the stand-in WebView reports no support-library feature as supported.
 */
package androidx.webkit.internal;

import java.util.Set;

public final class WebViewFeatureInternal {
    /** Features the WebView on this machine supports: none. */
    static final Set<String> SUPPORTED_BY_WEBVIEW = Set.of();

    public static final WebViewFeatureInternal WEB_MESSAGE_LISTENER = new WebViewFeatureInternal("WEB_MESSAGE_LISTENER");

    private static final WebViewFeatureInternal[] FEATURES = {WEB_MESSAGE_LISTENER};

    private final String name;

    private WebViewFeatureInternal(String name) {
        this.name = name;
    }

    public boolean isSupportedByWebView() {
        return SUPPORTED_BY_WEBVIEW.contains(name);
    }

    public static UnsupportedOperationException getUnsupportedOperationException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }

    /** Whether the named feature is known and supported. */
    public static boolean isSupported(String featureName) {
        for (WebViewFeatureInternal feature : FEATURES) {
            if (feature.name.equals(featureName)) {
                return feature.isSupportedByWebView();
            }
        }
        return false;
    }
}
