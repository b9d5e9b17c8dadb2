/*
 * Stand-in for androidx.webkit's provider adapter (not served): hands calls to the WebView's
 * boundary object.
 */
package androidx.webkit.internal;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewProviderAdapter {
    private final WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, Object listener) {
        provider.addWebMessageListener(jsObjectName, allowedOriginRules, listener);
    }
}
