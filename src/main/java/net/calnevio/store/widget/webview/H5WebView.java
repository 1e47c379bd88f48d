/*
 * Wraps a WebView whose client and chrome callbacks forward to the current EventListener once
 * setWebViewClient() and setWebChromeClient() are called. The listener is read anew at each
 * callback, so replacing it needs no reinstall. JavaScript and DOM storage are on from
 * construction. addJsBridge exposes objects to the page through a BridgeClient2, and clear tears
 * everything down, after which the view must not be used.
 */
package net.calnevio.store.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.RouterHolder;
import app.bridge2.BridgeClient2;
import app.bridge2.WebViewBridge;

/**
 * WebView of the H5 pages: its page and browser events go to one EventListener, and the page's
 * JS calls reach the bridge objects given to addJsBridge.
 */
public class H5WebView extends WebView {
    /** Page and browser events of an H5WebView; every callback has the WebView's default behaviour. */
    public abstract static class EventListener {
        /**
         * Returning false lets the WebView handle the console message itself.
         */
        public boolean onConsoleMessage(ConsoleMessage message) {
            return false;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        /**
         * Cancelling stops the load on any certificate error unless a subclass decides otherwise.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets the WebView fetch the resource itself; WebView calls this off
            // the main thread.
            return null;
        }

        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Cancelling answers the auth challenge with no credentials.
            handler.cancel();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the url in place.
            return false;
        }

        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Cancelling goes on without a client certificate.
            request.cancel();
        }

        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Starts as a listener with only the defaults, so forwarding never meets null before
     * setEventListener.
     */
    private EventListener eventListener = new EventListener() {
    };
    private BridgeClient2 jsBridge;

    public H5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setEventListener(EventListener listener) {
        // null restores the defaults rather than clearing the field.
        eventListener = listener != null ? listener : new EventListener() {
        };
    }

    /** Sends the page events to the EventListener. */
    public void setWebViewClient() {
        // Until this is called, no page event reaches the listener.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                eventListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                eventListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                eventListener.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                eventListener.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                eventListener.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return eventListener.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                eventListener.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the request form is forwarded, turned into its url string.
                return eventListener.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                eventListener.onReceivedClientCertRequest(view, request);
            }
        });
    }

    /** Sends the browser events (console, progress) to the EventListener. */
    public void setWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The listener's result tells the WebView whether the message was handled.
                return eventListener.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                eventListener.onProgressChanged(view, newProgress);
            }
        });
    }

    /** The page's JS calls go to these objects; host is the page they act for. */
    public void addJsBridge(Object host, Object... bridgeObjects) {
        // Each call makes a new channel for this WebView on the shared router.
        WebViewBridge channel = new WebViewBridge.WebViewBridgeBuilder(RouterHolder.getInstance())
                .withWebView(this)
                .build();
        BridgeClient2.Builder builder = new BridgeClient2.Builder(channel);
        for (Object bridgeObject : bridgeObjects) {
            builder.addBridgeObject(bridgeObject);
        }
        // The previous bridge is released and replaced, so only the objects of the latest call
        // stay attached.
        if (jsBridge != null) {
            jsBridge.release();
        }
        jsBridge = builder.build();
        jsBridge.setContext(host);
    }

    /** Stops the page, lets go of the bridge and destroys the WebView. */
    public void clear() {
        // The bridge is released and nulled first, so a second clear or a later addJsBridge finds
        // no old bridge to release.
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
        stopLoading();
        // A blank page drops the current document before the view is destroyed.
        loadUrl("about:blank");
        // destroy expects the WebView to be out of the view tree, so it is removed from its parent
        // first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
