/*
 * Stand-in for Cronet's org.chromium.net.CronetEngine and its Builder, subclassed by
 * app/melrinix/StaleDnsCronetBuilder.kt and held by app/download/DownloadEngineFactory,
 * net/calnevio/store/base/GlideConfiguration and app/melrinix/FallbackInterceptor.kt. Cronet's native
 * network stack can't load on the JVM: the builder keeps the settings it is given and build() makes
 * an engine that carries no network stack of its own; requests stay with OkHttp, to which the app's
 * Cronet adapters hand them on.
 */
package org.chromium.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CronetEngine {
    private final ICronetEngineBuilder settings;
    private final List<RequestFinishedInfo.Listener> requestFinishedListeners = new ArrayList<>();

    protected CronetEngine(ICronetEngineBuilder settings) {
        this.settings = settings;
    }

    public void addRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        synchronized (requestFinishedListeners) {
            requestFinishedListeners.add(listener);
        }
    }

    public static class Builder {
        public static final int HTTP_CACHE_DISABLED = 0;
        public static final int HTTP_CACHE_IN_MEMORY = 1;
        public static final int HTTP_CACHE_DISK_NO_HTTP = 2;
        public static final int HTTP_CACHE_DISK = 3;

        protected final ICronetEngineBuilder mBuilderDelegate;

        public Builder(Context context) {
            mBuilderDelegate = new ICronetEngineBuilder();
        }

        /** Loads the native library in the real Cronet; nothing is loaded here. */
        public abstract static class LibraryLoader {
            public abstract void loadLibrary(String libName);
        }

        public Builder setUserAgent(String userAgent) {
            mBuilderDelegate.userAgent = userAgent;
            return this;
        }

        public Builder setStoragePath(String value) {
            mBuilderDelegate.storagePath = value;
            return this;
        }

        public Builder setLibraryLoader(LibraryLoader loader) {
            return this;
        }

        public Builder enableQuic(boolean value) {
            mBuilderDelegate.quic = value;
            return this;
        }

        public Builder enableHttp2(boolean value) {
            mBuilderDelegate.http2 = value;
            return this;
        }

        public Builder enableBrotli(boolean value) {
            mBuilderDelegate.brotli = value;
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            mBuilderDelegate.httpCacheMode = cacheMode;
            mBuilderDelegate.httpCacheMaxSize = maxSize;
            return this;
        }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            mBuilderDelegate.quicHints.add(host + ":" + port + ":" + alternatePort);
            return this;
        }

        public Builder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains, Date expirationDate) {
            mBuilderDelegate.pinnedHosts.add(hostName);
            return this;
        }

        public Builder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) {
            return this;
        }

        public Builder setThreadPriority(int priority) {
            mBuilderDelegate.threadPriority = priority;
            return this;
        }

        public Builder enableNetworkQualityEstimator(boolean value) {
            return this;
        }

        public Builder setDnsOptions(DnsOptions dnsOptions) {
            mBuilderDelegate.dnsOptions = dnsOptions;
            return this;
        }

        public Builder setDnsOptions(DnsOptions.Builder dnsOptionsBuilder) {
            return setDnsOptions(dnsOptionsBuilder.build());
        }

        public CronetEngine build() {
            return new CronetEngine(mBuilderDelegate);
        }
    }
}
