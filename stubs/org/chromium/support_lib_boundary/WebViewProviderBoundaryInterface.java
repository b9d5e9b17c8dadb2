/*
 * Stand-in for the boundary to the system WebView (a renderer, not rebuilt here): the call the
 * provider adapter makes.
 */
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, Object listener);
}
