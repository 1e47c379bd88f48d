package net.calnevio.store.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import app.account.UserManagerProxy;
import app.config.HostConfig;

import net.calnevio.store.ahacomponent.PagedCallApi;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the store's API services on one Retrofit over the "ahaApi" host that HostConfig picks
 * for the current environment. Services that return PagedCallApi get calls that are sent again
 * on failure (see PagedCall); replies are parsed with Gson into the services' envelope types and
 * handed to callbacks on the main thread. When the environment changes, the next call builds a
 * new Retrofit for the new host.
 */
public final class HttpClientFactory {
    private static volatile HttpClientFactory instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private HttpClientFactory(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                // the logged-in user's token goes with each call, as it stands when the call is made (a call made
                // before a logout, such as the account deletion, still goes as that user): the backend tells users apart by it
                .callFactory(request -> {
                    String token = UserManagerProxy.getInstance().getToken();
                    return client.newCall(TextUtils.isEmpty(token) ? request : request.newBuilder().header("token", token).build());
                })
                .callbackExecutor(main::post)
                .addCallAdapterFactory(new PagedCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Scheme and "ahaApi" host of the current environment, ending in a slash. */
    public static String getBaseUrl() {
        return HostConfig.getScheme() + "://" + new HostConfig().getPayload().params.get("ahaApi") + "/";
    }

    public static HttpClientFactory getInstance() {
        final String baseUrl = getBaseUrl();
        HttpClientFactory factory = instance;
        if (factory == null || !factory.baseUrl.equals(baseUrl)) {
            synchronized (HttpClientFactory.class) {
                factory = instance;
                if (factory == null || !factory.baseUrl.equals(baseUrl)) {
                    factory = new HttpClientFactory(baseUrl);
                    instance = factory;
                }
            }
        }
        return factory;
    }

    public static Retrofit getRetrofit() {
        return getInstance().retrofit;
    }

    public static <T> T create(Class<T> service) {
        return getInstance().getApi(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T createApi(Class<T> service) {
        return create(service);
    }

    public <T> T getApi(Class<T> service) {
        return retrofit.create(service);
    }

    /** Turns a service's Call into a PagedCall where the method is declared as PagedCallApi. */
    private static final class PagedCallAdapterFactory extends CallAdapter.Factory {
        @Nullable
        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            if (getRawType(returnType) != PagedCallApi.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, PagedCallApi<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public PagedCallApi<Object> adapt(@NonNull Call<Object> call) {
                    return new PagedCall<>(call);
                }
            };
        }
    }
}
