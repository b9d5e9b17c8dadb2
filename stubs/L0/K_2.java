/*
 * Stand-in for androidx.webkit's provider factory (not served): makes the boundary object for a
 * WebView.
 */
package L0;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface K_2 {
    WebViewProviderBoundaryInterface createWebView(WebView webView);
}
