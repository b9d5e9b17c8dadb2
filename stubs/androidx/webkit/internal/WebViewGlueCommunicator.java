/*
 * Stand-in for androidx.webkit's WebView glue (not served). The stand-in WebView has no support
 * library glue, so its factory refuses to make providers, as the library's factory does for such a
 * WebView.
 */
package androidx.webkit.internal;

public final class WebViewGlueCommunicator {

    private WebViewGlueCommunicator() {
    }

    public static WebViewProviderFactory getFactory() {
        return webView -> {
            throw new UnsupportedOperationException("This WebView does not support the support library");
        };
    }
}
