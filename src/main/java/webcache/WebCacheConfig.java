/*
 * Immutable settings for web resource interception, created through Builder. Builder collects
 * interceptors in call order, a normalized tag and a cache directory. build copies the interceptor
 * list and creates a WebResourceHandler from the new config, so the handler sees the interceptors
 * exactly as they were at build time.
 */
package webcache;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.webcache.CacheUtils;
import intercept.WebInterceptor;
import handler.CacheAssetHandler;
import handler.UrlRuleHandler;

public class WebCacheConfig {

    private final Application application;
    private final WebResourceHandler webHandler;
    private final List<WebInterceptor> interceptors;
    private final String tag;
    private final String cacheDir;

    public Application getApplication() {
        return application;
    }

    public WebResourceHandler getWebHandler() {
        return webHandler;
    }

    public List<WebInterceptor> getInterceptors() {
        return interceptors;
    }

    public String getTag() {
        return tag;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    private WebCacheConfig(WebCacheConfig.Builder builder) {
        this.application = builder.application;
        this.tag = builder.tag;
        this.cacheDir = builder.cacheDir;
        // The list is copied so that later calls on the same Builder cannot change a built config.
        // When no interceptor was added it stays null, and WebResourceHandler accepts that.
        if (builder.interceptors != null) {
            this.interceptors = new ArrayList<>(builder.interceptors);
        } else {
            this.interceptors = null;
        }
        // Created last because the handler's constructor reads getInterceptors from this object,
        // which must already have its fields assigned.
        webHandler = new WebResourceHandler(this);
    }

    public static class Builder {

        private final Application application;
        private List<WebInterceptor> interceptors;
        private String tag;
        private String cacheDir;

        /**
         * tag and cacheDir start as empty strings, so they are not null unless a setter is given
         * null.
         */
        public Builder(Application context) {
            this.tag = "";
            this.cacheDir = "";
            this.application = context;
        }

        /**
         * Null interceptors are ignored. The order of calls sets the order of the list, and
         * WebResourceHandler keeps that order ahead of its FallbackHandler.
         */
        public WebCacheConfig.Builder addInterceptor(WebInterceptor interceptor) {
            if (interceptor != null) {
                if (interceptors == null) {
                    interceptors = new ArrayList<>();
                }
                interceptors.add(interceptor);
            }
            return this;
        }

        public WebCacheConfig build() {
            return new WebCacheConfig(this);
        }

        /**
         * Same as withHandler with null rules.
         */
        public WebCacheConfig.Builder withDefaultHandler() {
            withHandler(null);
            return this;
        }

        /**
         * Each call adds a new CacheAssetHandler, so calling it twice puts two in the chain.
         */
        public WebCacheConfig.Builder withHandler(CacheRules rules) {
            CacheAssetHandler handler = new CacheAssetHandler(application, rules);
            addInterceptor(handler);
            return this;
        }

        public WebCacheConfig.Builder addUrlRule(String originPrefix) {
            UrlRuleHandler driver = new UrlRuleHandler(originPrefix);
            addInterceptor(driver);
            return this;
        }

        /**
         * Only the result of CacheUtils.getNormalizedPath is kept; the raw argument is dropped.
         */
        public WebCacheConfig.Builder setTag(String tag) {
            this.tag = CacheUtils.getNormalizedPath(tag);
            return this;
        }

        public WebCacheConfig.Builder setCacheDir(String path) {
            this.cacheDir = path;
            return this;
        }
    }
}
