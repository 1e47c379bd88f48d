/*
 * Supplies the settings RetrofitHelper applies while building a Retrofit instance: the base URL
 * from HostEnv, the client timeouts, the shared header interceptor, and the executor that runs
 * callbacks.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class GameSdkRetrofitConfig implements IConfig {
    private static List<Interceptor> interceptors = new ArrayList<>();

    public String getBaseUrl() {
        return HostEnv.getBaseUrl();
    }

    public void configureClient(OkHttpClient.Builder builder) {
        // Both the connect and the read timeout are 20 seconds.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(HeaderDynamicInterceptor.getInstance());
        // Each client that gets configured puts this header again. The map keeps one value per
        // name, so repeating the put replaces the value instead of adding a copy.
        HeaderDynamicInterceptor.putHeader("X-PackageName", GameCoreInitializer.getApplication().getPackageName());
    }

    public void configureRetrofit(Retrofit.Builder builder) {
        // Retrofit callbacks, such as EncryptCB, run on the initializer's executor instead of
        // Retrofit's default.
        builder.callbackExecutor(GameCoreInitializer.getInstance().executor);
    }
}
