/*
 * Stand-in for androidx.webkit's feature table (not served). The system WebView is a renderer that
 * is not rebuilt here: the stand-in WebView reports no support-library feature as supported.
 */
package L0;

import java.util.Set;

public final class H_2 {
    /** Features the WebView on this machine supports: none. */
    static final Set<String> SUPPORTED_BY_WEBVIEW = Set.of();

    /** The web-message-listener feature. */
    public static final H_2 U = new H_2("WEB_MESSAGE_LISTENER");

    private static final H_2[] FEATURES = {U};

    private final String name;

    private H_2(String name) {
        this.name = name;
    }

    /** Whether the WebView supports this feature. */
    public boolean c() {
        return SUPPORTED_BY_WEBVIEW.contains(name);
    }

    /** The exception for a feature the WebView does not support. */
    public static UnsupportedOperationException a() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }

    /** Whether the named feature is known and supported. */
    public static boolean b(String featureName) {
        for (H_2 feature : FEATURES) {
            if (feature.name.equals(featureName)) {
                return feature.c();
            }
        }
        return false;
    }
}
