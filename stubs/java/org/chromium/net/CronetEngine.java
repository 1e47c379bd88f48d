/*
 * Stand-in for Cronet's org.chromium.net.CronetEngine and its Builder, built by
 * net/calnevio/store/ahacomponent/CronetEngineHolder and held by app/download/DownloadEngineFactory and
 * net/calnevio/store/base/GlideConfiguration. Cronet's native network stack can't load on the JVM:
 * build() makes an engine that carries no network stack of its own; requests stay with OkHttp, to
 * which the app's Cronet adapters hand them on.
 */
package org.chromium.net;

import android.content.Context;

public class CronetEngine {

    protected CronetEngine() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableQuic(boolean value) {
            return this;
        }

        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableBrotli(boolean value) {
            return this;
        }

        public CronetEngine build() {
            return new CronetEngine();
        }
    }
}
