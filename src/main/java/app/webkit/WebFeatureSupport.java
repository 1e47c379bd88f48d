/*
 * Reports whether a WebView feature, named by its androidx feature string, is supported.
 */
package app.webkit;

import androidx.webkit.internal.WebViewFeatureInternal;

public class WebFeatureSupport {

    /**
     * 功能支持检查
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeatureInternal.isSupported(feature);
    }
}
