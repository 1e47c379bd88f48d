/*
 * WebViewClient that keeps the default WebView behaviour and, after calling super, forwards
 * page-finished and error callbacks to WebViewMonitor.INSTANCE.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoggingWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The favicon is read from the view when the page finishes, not taken from onPageStarted.
        WebViewMonitor.INSTANCE.onPageFinished(view, url, view.getFavicon());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From API 23 the request-based onReceivedError does the reporting, and its super call can
        // route main-frame errors here, so this overload returns early to avoid reporting them
        // twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        WebViewMonitor.INSTANCE.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebViewMonitor.INSTANCE.onHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the load, so the monitor is told after the error has
        // already been refused.
        super.onReceivedSslError(view, handler, error);
        WebViewMonitor.INSTANCE.onSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        WebViewMonitor.INSTANCE.onResourceError(view, request, error);
    }
}
