/*
 * Stand-in for androidx.webkit's provider factory (not served): makes the boundary object for a
 * WebView.
 */
package androidx.webkit.internal;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);
}
