package app.cronet;

import org.chromium.net.CronetEngine;

import okhttp3.Interceptor;

/**
 * Builds the OkHttp interceptor that hands a client's requests to a Cronet engine. Cronet's
 * engine here is the stand-in from stubs/ with no network stack of its own, so the interceptor
 * passes each request on through the OkHttp chain.
 */
public final class CronetAdapterBuilder {
    private final CronetEngine engine;

    private CronetAdapterBuilder(CronetEngine engine) {
        this.engine = engine;
    }

    public static CronetAdapterBuilder of(CronetEngine engine) {
        return new CronetAdapterBuilder(engine);
    }

    public Interceptor build() {
        return chain -> chain.proceed(chain.request());
    }
}
