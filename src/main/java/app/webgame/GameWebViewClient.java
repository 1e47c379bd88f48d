/*
 * Wraps an optional WebViewCallback delegate for a web game page and turns page events into
 * Session status: progress updates, a loaded event and a one-time error flag. Every event is first
 * forwarded to the delegate when one is set. For external URIs, external-app requests and
 * render-process loss, a missing delegate triggers built-in fallback handling instead. Page start
 * is recorded on the loading-trace Path for trackId, and the delegate can be swapped at any time
 * through setDelegate.
 */
package app.webgame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.context.AppContext;
import app.route.RouteRequest;
import app.webcache.WebViewCallback;
import app.webgame.event.LoadedEvent;
import status.ProgressEvent;

import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.runtime.helper.loadingTrack.Path;
import net.calnevio.store.runtime.util.ErrorReporter;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.runtime.web.session.GameLoader;
import net.calnevio.store.runtime.web.session.Session;

public class GameWebViewClient extends WebViewCallback {

    private static final boolean DEBUG = GameLoader.DEBUG;

    private final Session session;
    private final String entryUrl;
    private final int trackId;
    /**
     * Not final: setDelegate may replace or clear it after construction, and each callback reads
     * it anew.
     */
    private WebViewCallback delegate;

    public GameWebViewClient(WebViewCallback delegate, Session session, String entryUrl, int trackId) {
        this.delegate = delegate;
        this.session = session;
        this.entryUrl = entryUrl;
        this.trackId = trackId;
    }

    private void markLoaded() {
        session.updateStatus(new LoadedEvent());
    }

    /**
     * Sets the session error only when none is recorded yet, so repeated request or SSL errors
     * mark it once.
     */
    private void reportError() {
        boolean reported = session.hasError();
        if (DEBUG) {
            Log.d("GameLoader", "setStatusError () -> last error is " + reported);
        }
        if (!reported) {
            session.setError();
        }
    }

    @Override
    public void onUriReceived(Uri uri, String scheme) {
        if (delegate != null) {
            delegate.onUriReceived(uri, scheme);
        } else {
            // The fallback opens the URI with an ACTION_VIEW intent from the application context;
            // NEW_TASK is required when starting an activity from a non-activity context, and any
            // exception, such as no matching app, is swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getParams().application.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
        if (DEBUG) {
            Log.d("GameLoader", "deepLink () -> " + uri + " , scheme " + scheme);
        }
    }


    @Override
    public void onOpenExternalApp(Context context, String url) {
        if (delegate != null) {
            delegate.onOpenExternalApp(context, url);
        } else {
            // Null or empty URLs are dropped; otherwise the URL is carried as the web.url query
            // parameter of an in-app URI built with the app scheme, and RouteRequest navigates to
            // it.
            if (!TextUtils.isEmpty(url)) {
                new RouteRequest.Builder(context)
                        .navigateToUri(new Uri.Builder()
                                .scheme(AppContext.getScheme())
                                .authority("wcw")
                                .appendQueryParameter("web.url", url)
                                .build());
            }
        }
        if (DEBUG) {
            Log.d("GameLoader", "onCreateWindow () -> " + url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
        // This is posted even if progress already reached 100, so the session can receive more
        // than one LoadedEvent per page.
        markLoaded();
        if (DEBUG) {
            Log.d("GameLoader", "onPageFinished () -> " + url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The trace may hold no Path for this trackId, hence the null check.
        Path path = LoadingTrace.getPath(trackId);
        if (null != path) path.markOnPageStart();
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
        if (DEBUG) {
            Log.d("GameLoader", "onPageStarted () -> " + url);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, progress);
        }
        session.updateStatus(new ProgressEvent(progress));
        // Reaching 100 counts as loaded even before onPageFinished; the ProgressEvent is posted
        // first, so the session sees 100 before the loaded event.
        if (progress >= 100) {
            markLoaded();
        }
        if (DEBUG) {
            Log.d("GameLoader", "onProgressChanged () -> " + progress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String
            description, String failingUrl) {
        // Only forwards and logs; unlike the request and SSL variants, it leaves the session error
        // flag untouched.
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (DEBUG) {
            Log.d("GameLoader", "onReceivedError () -> " + failingUrl);
        }
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request,
                                       WebResourceError error) {
        if (delegate != null) {
            delegate.onReceivedRequestError(view, request, error);
        }
        if (DEBUG) {
            Log.d("GameLoader", "onReceivedError () -> " + request.getUrl());
        }
        reportError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        }
        reportError();
        if (DEBUG) {
            Log.d("GameLoader", "onReceivedSslError () -> ");
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageCommitVisible(view, url);
        }
        if (DEBUG) {
            Log.d("GameLoader", "onReceivedTitle () -> " + url);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // With a delegate, its answer is returned as is; otherwise the crash is reported with
        // trackId as text and true is returned.
        if (delegate != null) {
            return delegate.onRenderProcessGone(view, detail);
        } else {
            ErrorReporter.report(view, detail, String.valueOf(trackId));
        }
        return true;
    }

    @Override
    public String shouldInterceptRequest(WebResourceRequest request) {
        // Unlike the other callbacks, this one never consults the delegate.
        return H5WebGameActivity.extractUtmSource(request.getUrl().toString(), entryUrl);
    }

    public void setDelegate(WebViewCallback delegate) {
        this.delegate = delegate;
    }
}
