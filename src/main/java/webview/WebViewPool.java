/*
 * Keeps at most one idle CacheWebView ready for reuse. Pooled views are wrapped in a
 * MutableContextWrapper, so they use the application context while idle and the caller's context
 * while in use. acquire either builds a fresh view or takes the pooled one, creating a view when
 * the pool is empty. release destroys a view after 4 uses or when it cannot be recycled, and
 * otherwise clears it and returns it to the pool. If the pool is then empty, it schedules an
 * idle-time preload. Changes to the deque lock on the deque itself.
 */
package webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayDeque;
import java.util.Deque;

import app.context.AppContext;

import net.calnevio.store.runtime.web.webview.CacheWebView;

/**
 * WebView 池管理
 */
public class WebViewPool {

    /** WebView池 */
    private final Deque<CacheWebView> pool = new ArrayDeque<>(1);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static WebViewPool instance;

    private WebViewPool() {
    }

    public String url;

    /**
     * Built on the application context inside a MutableContextWrapper; an exception during
     * construction gives null, so callers must handle a null view.
     */
    private CacheWebView createWebView() {
        MutableContextWrapper contextWrapper = new MutableContextWrapper(AppContext.getApplicationOrNull());
        try {
            return new CacheWebView(contextWrapper);
        } catch (Exception e) {
            return null;
        }
    }

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载一个 WebView（仅创建，不复用）
     */
    public boolean preloadOne() {
        synchronized (pool) {
            // Returns false only when a view is already pooled; it returns true even when creation
            // failed and nothing was added.
            if (pool.size() < 1) {
                CacheWebView webView = createWebView();
                if (webView != null) {
                    pool.push(webView);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 从池中获取 WebView（获取时立即设置上下文）
     */
    private CacheWebView obtainWebView(Context context) {
        CacheWebView webView;
        // When the pool is empty, a new view is created while the lock is held.
        synchronized (pool) {
            if (!pool.isEmpty()) {
                webView = pool.pop();
            } else {
                // 池为空，同步创建
                webView = createWebView();
            }
        }
        if (webView != null) {
            // Counts pooled and newly created views alike; release uses this count to decide
            // between destroying and recycling.
            webView.incrementUseTimes();
            // 获取时切换为调用方的上下文
            Context currentContext = webView.getContext();
            // Views made by this pool carry the wrapper; switching its base lets the view run on
            // the caller's context, such as an Activity.
            if (currentContext instanceof MutableContextWrapper) {
                ((MutableContextWrapper) currentContext).setBaseContext(context);
            }
        }
        return webView;
    }

    /**
     * 回收 WebView — 清理内容并放回池中
     */
    private void recycleWebView(CacheWebView webView) {
        // Views whose context is not a MutableContextWrapper skip all of this and are not pooled.
        Context context = webView.getContext();
        if (context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) context).setBaseContext(AppContext.getApplicationOrNull());
            try {
                // 从父视图中移除
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                // 清理内容
                webView.stopLoading();
                webView.clearHistory();
                webView.clearFormData();
                // Loading empty HTML replaces the previous page, so its content is not visible on
                // the next use.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clear();
                // 放回池中
                synchronized (pool) {
                    // If another view was pooled in the meantime, this one is destroyed, keeping
                    // the pool at one.
                    if (pool.size() < 1) {
                        pool.push(webView);
                    } else {
                        webView.destroy();
                    }
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 是否有可用的 WebView
     */
    public boolean hasIdleViews() {
        synchronized (this) {
            return !pool.isEmpty();
        }
    }

    /**
     * 获取 WebView
     * @param context 使用的 Context（Activity）
     * @param createNew 是否直接新建（不使用池）
     * @return CacheWebView
     */
    public CacheWebView acquire(Context context, boolean createNew) {
        // Bypasses the pool: the view is built directly on the given context, and its use count is
        // not incremented here.
        if (createNew) {
            try {
                return new CacheWebView(context);
            } catch (Exception e) {
                return null;
            }
        }
        return obtainWebView(context);
    }

    /**
     * 使用 IdleHandler 延迟预加载
     */
    public void schedulePreload() {
        // Must run on a thread that has a Looper. The handler returns preloadOne's result, so it
        // stays registered and runs again at each idle time until a view is already pooled.
        Looper.myQueue().addIdleHandler(() -> preloadOne());
    }

    /**
     * 将 CacheWebView 对象归还
     * @param webView CacheWebView
     */
    public void release(CacheWebView webView) {
        if (webView == null) {
            return;
        }
        // Destroys views used 4 or more times or that report they cannot be recycled; for example,
        // a view whose count reached 4 through obtainWebView is destroyed here.
        if (webView.getUseTimes() >= 4 || !webView.isCanRecycle()) {
            Context context = webView.getContext();
            // Switching back to the application context before destroying releases the caller's
            // context from the view.
            if (context instanceof MutableContextWrapper) {
                ((MutableContextWrapper) context).setBaseContext(AppContext.getApplicationOrNull());
            }
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(webView);
            }
            try {
                webView.stopLoading();
                webView.clearHistory();
                webView.clearFormData();
                webView.clear();
                webView.clearCache(false);
                webView.destroy();
            } catch (Exception ignored) {
            }
        } else {
            recycleWebView(webView);
        }
        // 回收完成后，利用 IdleHandler 延迟预加载
        if (!hasIdleViews()) {
            schedulePreload();
        }
    }
}
