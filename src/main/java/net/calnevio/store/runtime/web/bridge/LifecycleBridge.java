/*
 * Lets the page control its hosting activity and WebView: force dark rendering, finish the
 * activity, and receive the activity's lifecycle events through a callback.
 */
package net.calnevio.store.runtime.web.bridge;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import annotations.BridgeMethod;
import annotations.BridgeParam;
import callback.BridgeCallback;
import callback.BridgeContext;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bridgecore.BridgeResult;

public class LifecycleBridge {
    private final BaseActivity activity;

    public LifecycleBridge(BaseActivity activity) {
        this.activity = activity;
    }

    @BridgeMethod(path = "/status/setForceDark", scheduler = 1)
    public static boolean setForceDark(
            BridgeContext ctx,
            @BridgeParam("dark") int mode
    ) {
        WebView webView = ctx.getWebView();
        // Returns false and leaves settings unchanged when there is no WebView or force dark is
        // not supported.
        if (webView == null || !WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            return false;
        }
        // Only mode 1 turns force dark on; 0, 2 or any other value turns it off.
        if (mode == 1) {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        } else {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
        }
        return true;
    }

    @BridgeMethod(path = "/lifecycle/finish", scheduler = 1)
    public boolean finish() {
        // Returns false rather than finishing again when the activity is already going away.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        activity.finish();
        return true;
    }

    @BridgeMethod(path = "/lifecycle/activity", scheduler = 1)
    public void lifecycle(final BridgeCallback callback) {
        final Lifecycle lifecycle = activity.getLifecycle();
        // Each call registers a new observer; a new observer is first brought up to the current
        // state, so events already past are reported too.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                // Each event is sent as its enum ordinal; ON_DESTROY is still reported before the
                // observer removes itself, and then the callback gets no more events.
                if (Lifecycle.Event.ON_ANY != event && callback != null) {
                    callback.complete(new BridgeResult.Builder()
                            .put("status", event.ordinal()).build(), true);
                }
                if (Lifecycle.Event.ON_DESTROY == event) {
                    lifecycle.removeObserver(this);
                }

            }
        });
    }

}
