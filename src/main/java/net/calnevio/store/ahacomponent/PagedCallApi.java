package net.calnevio.store.ahacomponent;

public interface PagedCallApi<T> extends retrofit2.b_2<T> {
    /**
     * Returns the result for one page number. The numbering and range are up to the
     * implementation.
     */
    PageResult<T> getPage(int page);
}
