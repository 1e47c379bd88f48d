package net.calnevio.store.ahacomponent;

public interface PagedCallApi<T> extends retrofit2.Call<T> {
    /**
     * Sets how many times a failed call is sent again before the failure is reported.
     */
    PagedCallApi<T> setRetryCount(int count);

    /**
     * Returns the result for one page number. The numbering and range are up to the
     * implementation.
     */
    PageResult<T> getPage(int page);
}
