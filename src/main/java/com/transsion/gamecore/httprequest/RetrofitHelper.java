/*
 * Builds Retrofit instances and caches them by base URL, with separate caches for clients that log
 * and clients that do not. createService decides whether to log from three loggable levels: the
 * "OkHttp" tag, the "LogAll" tag and a tag made from the service's request path. A lazily created
 * GameSdkRetrofitConfig supplies the default base URL and sets up every client and Retrofit
 * builder.
 */
package com.transsion.gamecore.httprequest;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class RetrofitHelper {
    /**
     * This is the cache without logging, keyed by base URL. Reads and writes synchronize on the
     * map itself.
     */
    private static final SimpleArrayMap<String, Retrofit> retrofits = new SimpleArrayMap<>(4);
    /**
     * This cache of logging Retrofit instances is created on first use. Access to it synchronizes
     * on the class.
     */
    private static volatile SimpleArrayMap<String, Retrofit> loggingRetrofits;
    private static volatile GameSdkRetrofitConfig configInstance;

    public static <T> T createService(Class<T> service) {
        // A null base URL makes createRetrofit fall back to the configured default.
        return createService(service, null);
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        // Logging needs "OkHttp" at DEBUG. If "LogAll" is also at DEBUG, every service logs.
        // Otherwise only a service whose path tag is at DEBUG logs. For example, the path
        // "/game-sdk/api/login" gives the tag "apilogin".
        boolean logEnable = Log.isLoggable("OkHttp", Log.DEBUG);
        if (logEnable && !Log.isLoggable("LogAll", Log.DEBUG)) {
            String path = findServicePath(service);
            if (!TextUtils.isEmpty(path)) {
                path = toLogTag(path);
                logEnable = path != null && Log.isLoggable(path, Log.DEBUG);
            } else {
                logEnable = false;
            }
        }
        return createRetrofit(baseUrl, logEnable).create(service);
    }

    private static OkHttpClient buildClient(boolean logEnable, GameSdkRetrofitConfig config) {
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        if (config != null) {
            // The config adds its header interceptor before the logging interceptor is added. The
            // logged request therefore already carries the dynamic headers.
            config.configureClient(build);
        }
        if (logEnable) {
            HttpLoggingInterceptor interceptor = createLoggingInterceptor();
            build.addInterceptor(interceptor);
        }
        return build.build();
    }

    private static Retrofit buildRetrofit(GameSdkRetrofitConfig config, String baseUrl, boolean logEnable) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The Gson converter turns JSON bodies into objects such as EncryptResponseFormat, and
        // objects such as RequestFormat into JSON.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(buildClient(logEnable, config));
        if (config != null) {
            // configureRetrofit runs before baseUrl and build, so the callback executor it sets
            // ends up in the built instance.
            config.configureRetrofit(retrofitBuilder);
        }
        retrofitBuilder.baseUrl(baseUrl);
        return retrofitBuilder.build();
    }

    private static GameSdkRetrofitConfig getConfig() {
        // The config is created lazily with double-checked locking on the class, so every caller
        // shares one instance.
        GameSdkRetrofitConfig config = configInstance;
        if (config == null) {
            synchronized (RetrofitHelper.class) {
                config = configInstance;
                if (config == null) {
                    config = new GameSdkRetrofitConfig();
                    configInstance = config;
                }
            }
        }
        return config;
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, the headers and the full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    private static String findServicePath(Class<?> service) {
        String path = null;
        // getDeclaredMethods returns methods in no particular order. When a service has several
        // annotated methods, any one of their paths may be chosen.
        Method[] methods = service.getDeclaredMethods();
        for (Method method : methods) {
            path = getPathAnnotation(method);
            if (path != null) {
                break;
            }
        }
        return path;
    }

    /**
     * The annotations are checked in the order GET, POST, PUT, DELETE. Other HTTP annotations,
     * such as PATCH, give null.
     */
    private static String getPathAnnotation(Method method) {
        GET httpAnnotation = method.getAnnotation(GET.class);
        if (httpAnnotation != null) {
            return httpAnnotation.value();
        }
        POST postAnnotation = method.getAnnotation(POST.class);
        if (postAnnotation != null) {
            return postAnnotation.value();
        }
        PUT postAnnotation1 = method.getAnnotation(PUT.class);
        if (postAnnotation1 != null) {
            return postAnnotation1.value();
        }
        DELETE postAnnotation2 = method.getAnnotation(DELETE.class);
        if (postAnnotation2 != null) {
            return postAnnotation2.value();
        }
        return null;
    }

    /**
     * returns the cached retrofit for the base url, built with body logging when logEnable is set
     *
     * @param baseUrl   base url, the configured default when empty
     * @param logEnable logenable
     * @return Retrofit
     */
    public static Retrofit createRetrofit(String baseUrl, boolean logEnable) {
        // An empty or null base URL is replaced by the config default. That default is still
        // checked, and a NullPointerException is thrown if it is empty.
        if (TextUtils.isEmpty(baseUrl)) {
            GameSdkRetrofitConfig config = getConfig();
            baseUrl = config.getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException(config.getClass().getName() + " Class Method defaultBaseUrl return empty value");
            }
        }
        // Logging and non-logging instances live in separate caches. A service that logs therefore
        // never reuses a client without the logging interceptor, and the reverse holds too.
        if (logEnable) {
            return getLoggingRetrofit(baseUrl, getConfig());
        }
        return getRetrofit(baseUrl, getConfig());
    }

    /**
     * make a log tag from the last two non-empty segments of a request path
     * <p>path /A/B/C gives the log tag <i>"BC"</i>, path /C gives <i>"C"</i></p>
     *
     * @param logTag request path
     * @return log tag, or null when the path has no segment
     */
    private static String toLogTag(String logTag) {
        // Leading and repeated slashes produce empty segments, which the loop skips. For example,
        // "/" gives no segment at all, so the result is null.
        String[] array = logTag.split("/");
        String lower = null;
        String higher = null;
        String s;
        // The loop walks backward and takes the last non-blank segment first, then the one before
        // it. It stops once it has both.
        for (int i = array.length - 1; i >= 0; ) {
            s = array[i];
            if (s != null) {
                s = s.trim();
                if (s.length() > 0) {
                    if (lower == null) {
                        lower = s;
                    } else {
                        higher = s;
                        break;
                    }
                }
            }
            --i;
        }
        if (lower != null) {
            if (higher == null) {
                logTag = lower;
            } else {
                // The earlier segment comes first. For "/A/B/C", higher is "B" and lower is "C",
                // giving "BC".
                logTag = higher + lower;
            }
        } else {
            logTag = null;
        }
        return logTag;
    }

    private static Retrofit getLoggingRetrofit(String baseUrl, GameSdkRetrofitConfig config) {
        Retrofit retrofit;
        // The map is created with double-checked locking, so only one instance is ever assigned.
        if (loggingRetrofits == null) {
            synchronized (RetrofitHelper.class) {
                if (loggingRetrofits == null) {
                    loggingRetrofits = new SimpleArrayMap<>(4);
                }
            }
        }
        synchronized (RetrofitHelper.class) {
            retrofit = loggingRetrofits.get(baseUrl);
        }
        // When two threads both miss, each builds its own Retrofit, and the later put replaces the
        // earlier one. Both instances still work for their callers.
        if (retrofit == null) {
            retrofit = buildRetrofit(config, baseUrl, true);
            synchronized (RetrofitHelper.class) {
                loggingRetrofits.put(baseUrl, retrofit);
            }
        }
        return retrofit;
    }

    private static Retrofit getRetrofit(String baseUrl, GameSdkRetrofitConfig config) {
        Retrofit retrofit;
        // This follows the same pattern as the logging cache, but the lock is the map itself and
        // the client is built without logging.
        synchronized (retrofits) {
            retrofit = retrofits.get(baseUrl);
        }
        if (retrofit == null) {
            retrofit = buildRetrofit(config, baseUrl, false);
            synchronized (retrofits) {
                retrofits.put(baseUrl, retrofit);
            }
        }
        return retrofit;
    }

}
