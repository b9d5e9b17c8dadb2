/*
 * Robolectric tests of the WebView helpers. One checks that adding a web message listener throws
 * UnsupportedOperationException and that UrlUtils.isSupportedScheme answers false for the
 * listener's feature name and for an unknown name. Others check that the current package info is
 * the very object the WebView shadow reports, and that a Config built from null bytes throws
 * NullPointerException.
 */
package app.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WebViewCompatTest {

    @Test
    public void documentStartScriptIsRefusedOnThisWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        try {
            // The listener lambda is never called; only the exception from adding it matters.
            WebViewCompat.addWebMessageListener(webView, "bridge", Set.of("*"), (view, config, uri, flag, reply) -> { });
            fail();
        } catch (UnsupportedOperationException expected) {
            // the web-message-listener feature is not supported here
        }
        assertFalse(UrlUtils.isSupportedScheme("WEB_MESSAGE_LISTENER"));
        assertFalse(UrlUtils.isSupportedScheme("NO_SUCH_FEATURE"));
    }

    @Test
    public void currentPackageInfoIsTheReportedWebViewPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.webview";
        // The shadow's current WebView package is set so getCurrentPackageInfo has something to
        // return.
        ShadowWebView.setCurrentWebViewPackage(info);
        assertSame(info, WebViewCompat.getCurrentPackageInfo());
    }

    @Test(expected = NullPointerException.class)
    public void configFromNullBytesThrows() {
        // The cast picks the byte[] constructor for the null argument.
        new Config((byte[]) null, new RuleEntry[0]);
    }
}
