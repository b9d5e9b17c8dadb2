/*
 * Stand-in for androidx.webkit's API 26 helper (not served).
 */
package L0;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

public final class i_2 {

    private i_2() {
    }

    public static PackageInfo a() {
        return WebView.getCurrentWebViewPackage();
    }
}
