package net.calnevio.store.ahacomponent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps any non-IO failure of the chain into an {@link IOException}.
 */
public class IoExceptionInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Throwable is caught, so Errors are wrapped as well as RuntimeExceptions.
        try {
            return chain.proceed(chain.request());
        } catch (Throwable e) {
            if (e instanceof IOException) {
                // An IOException is rethrown as is, without an extra wrapper layer.
                throw e;
            }
            // The original failure becomes the cause, which keeps its stack trace for whoever
            // handles the IOException.
            throw new IOException(e);
        }
    }
}
