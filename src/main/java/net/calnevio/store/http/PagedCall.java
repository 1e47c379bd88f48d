package net.calnevio.store.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import net.calnevio.store.ahacomponent.PageResult;
import net.calnevio.store.ahacomponent.PagedCallApi;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit call that is sent again, up to the retry count (1 unless set), when it fails with an
 * I/O error. An HTTP error reply is a response, not a failure, and is not retried.
 */
final class PagedCall<T> implements PagedCallApi<T> {
    private static final int DEFAULT_RETRY_COUNT = 1;

    private volatile Call<T> delegate;
    private volatile int retryCount = DEFAULT_RETRY_COUNT;

    PagedCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public PagedCallApi<T> setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    @Override
    public PageResult<T> getPage(int page) {
        // Sends this call (a copy when it was already sent) and waits for its reply.
        final PagedCall<T> call = isExecuted() ? clone() : this;
        try {
            return new PageResult<>(page, call.execute(), null);
        } catch (IOException | RuntimeException e) {
            return new PageResult<>(page, null, e);
        }
    }

    @NonNull
    @Override
    public Response<T> execute() throws IOException {
        int attempt = 0;
        while (true) {
            try {
                return delegate.execute();
            } catch (IOException e) {
                if (attempt++ >= retryCount || delegate.isCanceled()) {
                    throw e;
                }
                delegate = delegate.clone();
            }
        }
    }

    @Override
    public void enqueue(@NonNull final Callback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            private int attempt;

            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                callback.onResponse(PagedCall.this, response);
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                if (t instanceof IOException && attempt++ < retryCount && !call.isCanceled()) {
                    // Retrofit delivers this on the callback executor; the new send goes back to
                    // OkHttp's own threads.
                    delegate = call.clone();
                    delegate.enqueue(this);
                    return;
                }
                callback.onFailure(PagedCall.this, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @NonNull
    @Override
    public PagedCall<T> clone() {
        PagedCall<T> copy = new PagedCall<>(delegate.clone());
        copy.retryCount = retryCount;
        return copy;
    }

    @NonNull
    @Override
    public Request request() {
        return delegate.request();
    }

    @NonNull
    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
