package net.calnevio.store.ahacomponent;

import androidx.annotation.Nullable;

import retrofit2.Response;

/**
 * What one page request of a PagedCallApi gave: the page number with the response, or the error
 * that ended it.
 */
public class PageResult<T> {
    public final int page;
    @Nullable public final Response<T> response;
    @Nullable public final Throwable error;

    public PageResult(int page, @Nullable Response<T> response, @Nullable Throwable error) {
        this.page = page;
        this.response = response;
        this.error = error;
    }
}
