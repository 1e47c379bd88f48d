package app.error;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The switch in front of a client's alternative network stack (the Cronet interceptors): while
 * enabled, requests go to the given delegate; once disabled (FallbackInterceptor does so after
 * repeated failures), or without a delegate, they go on through OkHttp's own chain. The tag names
 * the client in the log.
 */
public class NetworkInterceptor implements Interceptor {
    private final Interceptor delegate;
    private final String tag;
    private volatile boolean enabled = true;

    public NetworkInterceptor(Interceptor delegate, int mode, boolean debug, String tag,
                              boolean trace, boolean fallback) {
        this.delegate = delegate;
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (enabled && delegate != null) {
            return delegate.intercept(chain);
        }
        if (Log.isLoggable("NetworkInterceptor", Log.DEBUG)) {
            Log.d("NetworkInterceptor", tag + ": " + chain.request().url());
        }
        return chain.proceed(chain.request());
    }
}
