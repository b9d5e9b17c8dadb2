/*
 * Stand-in for androidx.webkit's provider adapter (not served): hands calls to the WebView's
 * boundary object.
 */
package L0;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class J_2 {
    private final WebViewProviderBoundaryInterface provider;

    public J_2(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    /** Adds a web message listener under the given name for the allowed origins. */
    public void a(String jsObjectName, String[] allowedOriginRules, Object listener) {
        provider.addWebMessageListener(jsObjectName, allowedOriginRules, listener);
    }
}
