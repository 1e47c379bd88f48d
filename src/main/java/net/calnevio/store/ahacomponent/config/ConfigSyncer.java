package net.calnevio.store.ahacomponent.config;

import android.content.Context;

/**
 * Implementations are given by class to ConfigSettings.Builder.newEntry.
 */
public interface ConfigSyncer {

    /**
     * The result arrives through the callback, not a return value.
     */
    void sync(final Context context, final ConfigRequest request, SyncCallback callback);

    /**
     * Get module name
     * @param context Context
     * @return String
     */
    String getName(final Context context);
    /**
     * Get the cache key for a request.
     * @param context Context
     * @param request request
     * @return cache key
     */
    String getCacheKey(final Context context, final ConfigRequest request);

    interface SyncCallback {
        /**
         * on data fetched
         * @param response response
         */
        void onSynced(final ConfigResponse response);
    }
}
