package app.webview;

import androidx.webkit.internal.ApiHelperForO;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;
import androidx.webkit.internal.WebViewProviderFactory;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;

/**
 * Static helper for interacting with the system's WebView.
 */
public abstract class WebViewCompat {

    /**
     * Callback passed to {@link #addWebMessageListener}.
     */
    public interface InvokeCallback {
        void invoke(WebView webView, Config config, Uri uri, boolean flag, ScriptResult scriptResult) throws IllegalAccessException, InvocationTargetException, JSONException;
    }

    /**
     * Hands the JavaScript object name, the allowed origin rules and the callback to the WebView's provider adapter.
     * Throws when the required feature is not supported by the WebView.
     */
    public static void addWebMessageListener(WebView webview, String jsObjectName, Set allowedOriginRules, InvokeCallback callback) {
        // The feature check runs first, so an unsupported WebView throws before any provider or
        // adapter is created.
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        WebViewProviderAdapter adapter = getProviderAdapter(webview);
        // toArray copies the rules into a String array, so a non-String element throws
        // ArrayStoreException.
        adapter.addWebMessageListener(
                jsObjectName, (String[]) allowedOriginRules.toArray(new String[0]),
                callback);
    }

    /**
     * Creates a {@link WebViewProviderBoundaryInterface}.
     */
    public static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        // Every call asks the factory for a new boundary object wrapping this WebView.
        return getProviderFactory().createWebView(webView);
    }

    /**
     * Returns the PackageInfo of the WebView which is used for rendering web content,
     * or null when it cannot be looked up.
     */
    public static PackageInfo getCurrentPackageInfo() {
        // From API 26 the lookup goes through ApiHelperForO; earlier releases fall back to reflection.
        if (Build.VERSION.SDK_INT >= 26) {
            return ApiHelperForO.getCurrentWebViewPackage();
        }
        try {
            return loadPackageInfoReflectively();
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // A reflection failure yields null instead of propagating, so callers must handle
            // null.
            return null;
        }
    }


    public static WebViewProviderFactory getProviderFactory() {
        return WebViewGlueCommunicator.getFactory();
    }

    public static PackageInfo loadPackageInfoReflectively() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
        // Pre-oreo, use `getLoadedPackageInfo`
        Method getLoadedPackageInfoMethod = webViewFactoryClass.getMethod("getLoadedPackageInfo");
        // getLoadedPackageInfo is static, so invoke is given a null receiver.
        Object info = getLoadedPackageInfoMethod.invoke(null);
        return (PackageInfo) info;
    }

    public static final Uri EMPTY_URL = Uri.parse("");

    public static WebViewProviderAdapter getProviderAdapter(WebView webview) {
        // Each call wraps a freshly created provider in a new WebViewProviderAdapter; nothing is cached.
        return new WebViewProviderAdapter(createProvider(webview));
    }

    public static final Uri ALL_URLS = Uri.parse("*");

    public interface Marker {};

}
