/*
 * Answers a config sync request from AhaConfigManager without forcing a fetch, so a fresh cache is
 * reused, and replies through FirebaseConfigProvider.dispatchResponse.
 */
package net.calnevio.store.config;

import android.content.Context;

import net.calnevio.store.ahacomponent.config.ConfigRequest;
import net.calnevio.store.ahacomponent.config.ConfigResponse;
import net.calnevio.store.ahacomponent.config.ConfigSyncer;

public class CacheConfigProvider implements ConfigSyncer {

  public static void fetchConfig(Context context,
                                 ConfigRequest request, SyncCallback callback) {
    AhaConfigManager.getInstance().requestConfig(false, (resultCode, result) -> {
      onConfigFetched(request, callback, resultCode, result);
    });
  }

  private static void onConfigFetched(ConfigRequest request, SyncCallback callback, int resultCode,
                                      Boolean result) {
    // Only code 4 produces a reply. Code 1, given when the cache is still fresh and no fetch has
    // succeeded in this process, ends here without calling the callback or sending a broadcast.
    if (resultCode != 4) {
      return;
    }
    // A null flag is reported as false.
    FirebaseConfigProvider.dispatchResponse(callback, request,
        new ConfigResponse(result == null ? false : result, request.module, resultCode));
  }

  @Override
  public void sync(Context context,
                   ConfigRequest request, SyncCallback callback) {
    fetchConfig(context, request, callback);
  }

  @Override
  public String getName(Context context) {
    return context.getPackageName();
  }

  @Override
  public String getCacheKey(Context context, ConfigRequest request) {
    return ConfigReceiver.getCacheKey(context);
  }

}
