/*
 * A WebChromeClient that forwards page progress and titles to an optional WebViewCallback and logs
 * console output when GameBaseWebView.LOGGABLE is set. It also handles requests to open new
 * windows. Each new window gets a throwaway WebView whose client hands every URL it would load to
 * the listener's onOpenExternalApp and never loads anything itself.
 */
package app.webcache;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.calnevio.store.gameweb.webview.GameBaseWebView;

public class CacheChromeClient extends WebChromeClient {

    private WebViewCallback listener;

    public void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A 1x1 bitmap stands in for the platform's default poster shown before a video plays.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (GameBaseWebView.LOGGABLE) {
            Log.d(
                    "CacheWebView",
                    "onConsoleMessage: "
                            + consoleMessage.message()
                            + " , file path is "
                            + consoleMessage.sourceId());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * When the original view's context is a MutableContextWrapper, its base context is used both
     * to create the new WebView and as the context passed to the listener. Returning true claims
     * the window even if setup throws, in which case resultMsg is never sent.
     */
    @Override
    public boolean onCreateWindow(
            WebView webView, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
        try {
            Context webViewContext = webView.getContext();
            Context baseContext = webViewContext;
            if (baseContext instanceof MutableContextWrapper) {
                MutableContextWrapper contextWrapper = (MutableContextWrapper) baseContext;
                baseContext = contextWrapper.getBaseContext();
            }
            WebView newWebView = new WebView(baseContext);
            final Context targetContext = baseContext;
            newWebView.setWebViewClient(
                    new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(
                                WebView view, WebResourceRequest request) {
                            if (listener != null
                                    && request != null
                                    && request.getUrl() != null) {
                                String url = request.getUrl().toString();
                                listener.onOpenExternalApp(targetContext, url);
                            }
                            // Returning true stops the pop-up from loading the URL, whether or not
                            // a listener was told about it.
                            return true;
                        }
                    });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            // The page title is reported through onPageCommitVisible, in the slot where a URL
            // would otherwise go.
            listener.onPageCommitVisible(view, title);
        }
    }
}
