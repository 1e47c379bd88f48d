/*
 * Abstract base for optional web view event hooks. Every method has a no-op or fixed-value
 * default, so a subclass overrides only the events it needs.
 */
package app.webcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public abstract class WebViewCallback {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onUriReceived(Uri uri, String packageName) {
    }

    public void onOpenExternalApp(Context context, String url) {
    }

    public void onPageCommitVisible(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * Returns a String rather than a platform response object; the default is null.
     */
    public String shouldInterceptRequest(WebResourceRequest request) {
        return null;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * A request-based counterpart of onReceivedError, taking the failed request and a
     * WebResourceError instead of a code, description and URL.
     */
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /**
     * In the platform's WebViewClient method of the same name, returning true reports that the app
     * dealt with the lost renderer; this default returns true.
     */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return true;
    }
}
