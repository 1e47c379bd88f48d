/*
 * Hosts an H5 game page in a GameBaseWebView and connects JavaScript bridges to it. initAfter
 * builds the WebViewBridge runtime for this view. addJsInterface then builds a BridgeClient2 on
 * that runtime with the game's bridge objects. attach hands an activity to that client, and
 * clearAfter releases it. Order matters: addJsInterface reads the runtime field that initAfter
 * sets, and attach does nothing until addJsInterface has run.
 */
package net.calnevio.store.runtime.web.webview;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.DownloadListener;

import app.bridge.RouterHolder;
import app.bridge2.BridgeClient2;
import app.bridge2.WebViewBridge;
import app.context.AppContext;

import ad.shield.AdShieldBridge;

import velmetro.VelmeTro;

import net.calnevio.store.ad.view.H5AdViewLoader;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.gameweb.webview.GameBaseWebView;
import net.calnevio.store.runtime.helper.loadingTrack.Path;
import net.calnevio.store.runtime.web.bridge.LoadBridge;
import net.calnevio.store.runtime.web.bridge.StorageBridge;
import net.calnevio.store.runtime.web.bridge.AuthBridge;

public class CacheWebView extends GameBaseWebView {
    /**
     * Starts as true and changes only through setCanRecycle; this class only stores it for callers
     * to read through isCanRecycle.
     */
    private boolean recyclable = true;
    private WebViewBridge jsRuntime;
    private BridgeClient2 jsBridge;

    public CacheWebView(Context context) {
        super(context);
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Injects the ad loader's bridge first, then registers five bridge objects on the runtime
     * built by initAfter. The log tag is set only when LOGGABLE is true and is null otherwise.
     */
    public void addJsInterface(VelmeTro velmeTro, int gameId) {
        H5AdViewLoader.injectJsBridge(this);
        BridgeClient2 client2 = new BridgeClient2.Builder(jsRuntime)
                .withTag((LOGGABLE ? "H5GameBridge" : null))
                .addBridgeObject(velmeTro)
                .addBridgeObject(new AdShieldBridge())
                .addBridgeObject(new LoadBridge(gameId))
                .addBridgeObject(new StorageBridge())
                .addBridgeObject(new AuthBridge())
                .build();
        jsBridge = client2;
    }

    @Override
    public Application application() {
        return AppContext.getApplication();
    }

    public void attach(BaseActivity activity) {
        if (jsBridge != null) {
            jsBridge.setContext(activity);
        }
    }

    @Override
    public void clearAfter() {
        // Copies the client to a local and clears the field before releasing it, so a later attach
        // or clearAfter sees null and does nothing.
        BridgeClient2 client2 = jsBridge;
        jsBridge = null;
        if (client2 != null) {
            client2.release();
        }
    }

    @Override
    public void initAfter() {
        jsRuntime = new WebViewBridge.WebViewBridgeBuilder(RouterHolder.getInstance())
                .withWebView(this)
                .build();
    }

    public boolean isCanRecycle() {
        return recyclable;
    }

    public void loadUrl(String url, Path path) {
        this.loadUrlInternal(url);
    }

    public void setCanRecycle(boolean recyclable) {
        this.recyclable = recyclable;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        super.setDownloadListener(downloadListener);
    }
}
