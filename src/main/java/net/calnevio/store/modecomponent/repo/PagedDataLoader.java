package net.calnevio.store.modecomponent.repo;

import net.calnevio.store.bean.RequestParams;

/**
 * The local side of a paged repo: the cached copy of a request's answer.
 */
public interface PagedDataLoader<UnboxingData> {

    /**
     * The cached answer for the request, or null when there is none.
     */
    default RepoResponse<UnboxingData> loadCache(RequestParams params) {
        return null;
    }

    /**
     * Stores a successful remote answer.
     */
    default void saveToCache(RequestParams params, UnboxingData data) {
    }

    /**
     * False makes the cached answer be shown and the remote one requested as well.
     */
    default boolean isCacheValid(RepoResponse<UnboxingData> cached) {
        return true;
    }
}
