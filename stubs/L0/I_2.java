/*
 * Stand-in for androidx.webkit's WebView glue (not served). The stand-in WebView has no support
 * library glue, so its factory refuses to make providers, as the library's factory does for such a
 * WebView.
 */
package L0;

public final class I_2 {

    private I_2() {
    }

    public static K_2 d() {
        return webView -> {
            throw new UnsupportedOperationException("This WebView does not support the support library");
        };
    }
}
