/*
 * Prepares WebView instances and reports how long a page was shown. setupWebView sizes and hides
 * the view, lets the listener adjust it, and applies default settings unless the listener opts
 * out. It then ties the view to the owner's lifecycle, so pause and resume reach the WebView and
 * destroy tears it down. reportPageDuration sends a statistics event only for URLs that ask for
 * one.
 */
package net.calnevio.store.helpers;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import common.app.kit.web.WebViewListener;

import net.calnevio.store.base.AppConfig;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.viewcomponent.ViewContext;

public class WebViewManager {

    private final WebViewListener listener;

    public WebViewManager(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same WebView once configured, or null if any step throws; the exception is only
     * logged.
     */
    public WebView setupWebView(LifecycleOwner owner, WebView webView) {
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            // 初始化隐藏
            webView.setVisibility(View.INVISIBLE);
            // 配置 listener
            if (listener != null) {
                // The listener sees the view before the settings below are applied.
                listener.onWebViewCreated(webView);
            }
            // 远程调测
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging through Chrome DevTools is enabled only when the build is not a
                // release build.
                WebView.setWebContentsDebuggingEnabled(!AppConfig.isRelease);
            }
            // 设置，listener 可决定是否使用默认配置
            WebSettings webSettings = webView.getSettings();
            // Defaults apply when there is no listener, or when useDefaultSettings returns true. A
            // listener returning false keeps full control of the settings.
            if (listener == null || listener.useDefaultSettings(webSettings)) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setTextZoom(100);
                webSettings.setDomStorageEnabled(true);
                // 允许新窗口或者控制是否允许webpage在新窗口中打开
                webSettings.setSupportMultipleWindows(false);
                //设置是否允许webview中的JavaScript打开新的webpage
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            }
            // 生命周期管理
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_DESTROY == event) {
                        // The observer is removed first, so no later event reaches the destroyed
                        // view.
                        source.getLifecycle().removeObserver(this);
                        // 清除记录
                        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        webView.clearHistory();
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        // 销毁
                        webView.destroy();
                    } else if (Lifecycle.Event.ON_RESUME == event) {
                        // Failures in onResume or onPause are only printed, so they never escape
                        // the lifecycle callback.
                        try {
                            webView.onResume();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Lifecycle.Event.ON_PAUSE == event) {
                        try {
                            webView.onPause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return webView;
        } catch (Exception e) {
            Log.e("WebViewManager", "H5Activity -> createWebView -> new WebView Exception:" + e.getMessage());
        }
        return null;
    }

    public void reportPageDuration(ViewContext viewComponent, String fullUrl, long startTimeMS) {
        // Duration is measured from the caller's start time to now. For example, a start of 1000
        // and a current time of 4500 give 3500 ms.
        long duration = System.currentTimeMillis() - startTimeMS;
        Uri uri = Uri.parse(fullUrl);
        String durationCount = uri.getQueryParameter("durTime");

        // The event is sent only when the URL carries durTime=1. A missing parameter yields null,
        // which isEmpty rejects, and any other value is ignored.
        if (!TextUtils.isEmpty(durationCount) && durationCount.equals("1")) {
            // 上报页面停留时长
            StatisticsManager.getInstance().newEvent().component(viewComponent)
                    .immediate(true)
                    .event("DurTime")
                    .category("Page")
                    .url(fullUrl)
                    .duration(duration)
                    .send();
        }
    }
}
