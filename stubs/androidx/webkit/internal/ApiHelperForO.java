/*
 * Stand-in for androidx.webkit's API 26 helper (not served).
 */
package androidx.webkit.internal;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

public final class ApiHelperForO {

    private ApiHelperForO() {
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }
}
