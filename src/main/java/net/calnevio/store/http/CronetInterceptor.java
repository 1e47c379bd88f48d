package net.calnevio.store.http;

import java.io.IOException;

import app.cronet.CronetAdapterBuilder;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.chromium.net.CronetEngine;

/**
 * For a client built before the Cronet engine exists: asks the provider on every request and uses
 * the engine's adapter once there is one, else the OkHttp chain of the bound client.
 */
public class CronetInterceptor implements Interceptor {
    private final CronetEngineProvider provider;
    private volatile OkHttpClient client;

    public CronetInterceptor(CronetEngineProvider provider) {
        this.provider = provider;
    }

    public void bindClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        CronetEngine engine = provider.getEngine();
        if (engine != null && client != null) {
            return CronetAdapterBuilder.of(engine).build().intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
