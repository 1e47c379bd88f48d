/*
 * Stand-in for the Cronet transport for OkHttp (the adapter library whose builder turns a Cronet
 * engine into an OkHttp interceptor), called as app.cronet.CronetAdapterBuilder by
 * app/download/DownloadEngineFactory, net/calnevio/store/http/CronetInterceptor and
 * net/calnevio/store/base/GlideConfiguration. The Cronet engine stand-in has no network stack, so the
 * interceptor hands each request on down the OkHttp chain.
 */
package app.cronet;

import org.chromium.net.CronetEngine;

import okhttp3.Interceptor;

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
