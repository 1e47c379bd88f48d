/*
 * Reads the Google Advertising ID on a worker thread and caches a non-empty ID under a fixed
 * KvStore key. It then reports the outcome through FirebaseConfigProvider.dispatchResponse, either
 * to the callback or as a broadcast. The ConfigSyncer methods send sync into that path and take
 * the name and cache key from the package and ConfigReceiver.
 */
package net.calnevio.store.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.config.ConfigRequest;
import net.calnevio.store.ahacomponent.config.ConfigResponse;
import net.calnevio.store.ahacomponent.config.ConfigSyncer;
import net.calnevio.store.thread.ThreadUtils;

public class AdIdConfigProvider implements ConfigSyncer {

  @SuppressWarnings("SameParameterValue")
  private static ConfigResponse buildResponse(ConfigRequest request, int resultCode,
                                              boolean result) {
    // The response takes the success flag first, then the request's module, then the result code.
    return new ConfigResponse(result, request.module, resultCode);
  }

  public static void fetchAdId(Context context,
                               ConfigRequest request, SyncCallback callback) {
    // AdvertisingIdClient.getAdvertisingIdInfo blocks and may not be called on the main thread, so
    // both the lookup and the reply run on the ThreadUtils executor.
    ThreadUtils.execute(() -> {
      fetchAndDispatch(callback, request);
    });
  }

  private static void fetchAndDispatch(SyncCallback callback, ConfigRequest request) {
    boolean hasAdId = false;
    try {
      loadAdvertisingId(AppContext.getApplication());
      // Set whenever no IOException escapes, so the flag is also true when a Play Services
      // exception was swallowed and no ID was read.
      hasAdId = true;
    } catch (IOException e) {
    }

    FirebaseConfigProvider.dispatchResponse(callback, request,
        buildResponse(request, 4, hasAdId));
  }

  // 获取Google Advertising id
  private static String loadAdvertisingId(Context context) throws IOException {
    String advertisingId = null;
    AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
      advertisingId = adInfo.getId();
    } catch (GooglePlayServicesNotAvailableException e) {

    } catch (GooglePlayServicesRepairableException e) {

    }

    // A null or empty ID is not written, so any ID stored earlier stays in KvStore.
    if (!TextUtils.isEmpty(advertisingId)) {
      KvStore.putString("key.google.advertise.id", advertisingId);
    }

    return advertisingId;
  }

  @Override
  public void sync(Context context,
                   ConfigRequest request, SyncCallback callback) {
    fetchAdId(context, request, callback);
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
