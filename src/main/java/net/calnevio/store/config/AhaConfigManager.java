/*
 * Fetches the remote configuration one request at a time, stores it in MMKV, and answers callers
 * either from the cached copy or after the network round trip. requestConfig decides under the
 * instance lock whether to fetch, queue the listener or answer at once. The fetch callback goes to
 * dispatchResult, which records the outcome and takes the queued listeners, then a worker saves
 * the response before notifying them. The shared int state is 0 before any request, 1 after an
 * expiry check or a failed fetch, 2 while a fetch is in flight, and 3 after a successful one.
 */
package net.calnevio.store.config;

import android.util.ArrayMap;

import com.tencent.mmkv.MMKV;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import api.ConfigApi;

import net.calnevio.store.ahacomponent.config.ConfigReader;
import net.calnevio.store.bean.AhaConfigResponse;
import net.calnevio.store.bean.ConfigLocalPushResponse;
import net.calnevio.store.bean.H5ZipUpgrade;
import net.calnevio.store.bean.H5ZipUpgradeResponse;
import net.calnevio.store.bean.PopAdConfig;
import net.calnevio.store.bean.SelfUpgrade;
import net.calnevio.store.bean.SplashAdConfig;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AdConfig;
import net.calnevio.store.runtime.bean.BannerAdConfig;
import net.calnevio.store.runtime.bean.GameLoadingConfigResponse;
import net.calnevio.store.bean.PushGlobalConfigResponse;
import net.calnevio.store.thread.ThreadUtils;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import app.game.AdConfigProto;
import app.game.BannerPosProto;
import app.game.GameLoadingProto;
import app.game.PopupAdProto;

import app.storage.KvStores;

public class AhaConfigManager {

  /**
   * Only changed while holding this instance's lock; the value 2 keeps a second fetch from
   * starting.
   */
  private volatile int state;
  /**
   * Listeners waiting for the in-flight fetch; created lazily, touched only under the lock, and
   * handed off whole by drainListeners, so each one is notified once.
   */
  private List<ConfigReader.BooleanCallback> pendingListeners;

  private void addListener(ConfigReader.BooleanCallback listener) {
    if (pendingListeners == null) {
      pendingListeners = new LinkedList<>();
    }
    pendingListeners.add(listener);
  }

  private static void clearCache(MMKV preferences) {
    // Reached only when saveConfig gets a null response; the fetch path passes a non-null response
    // whenever it saves.
    preferences.removeValuesForKeys(new String[] {
        "_timeStamp",
        "updateInterval",
        "autoUpdateInterval",
        "lastUpdateVersion",
        "ahaUpgrade",
        "workInterval",
        "localPushConfig",
        "pushGlobalConfig",
        "h5OfflineIntervalTime",
        "popupAd",
        "networkAb",
        "dnsAb",
        "useNewDomain",
        "maxUploadDelayTime",
        "adShieldDayCount",
    });
  }

  public static AhaConfigManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private void dispatchResult(boolean success, AhaConfigResponse response) {
    final List<ConfigReader.BooleanCallback> listeners;
    // The state change and the draining happen in one locked step, so a racing requestConfig
    // either joins this batch or sees the new state and is answered directly.
    synchronized (this) {
      if (success) {
        state = 3;
      } else {
        state = 1;
      }
      listeners = drainListeners();
    }
    // Saving and notifying run off the network callback thread; the save comes first so listeners
    // that read the store see the new values.
    ThreadUtils.execute(() -> dispatchToListeners(success, response, listeners));
  }

  private static void notifyListener(ConfigReader.BooleanCallback listener, int resultCode) {
    // Immediate answers always carry TRUE; only the code (1 or 4) tells callers whether a fetch
    // has succeeded in this process.
    listener.onValue(resultCode, Boolean.TRUE);
  }

  private void dispatchToListeners(boolean init, AhaConfigResponse response,
                                   List<ConfigReader.BooleanCallback> listener) {
    // A failed fetch leaves the stored config untouched and still notifies the listeners with
    // false.
    if (init) {
      saveResponse(response);
    }
    notifyListeners(listener, init);
  }

  private void notifyListeners(List<ConfigReader.BooleanCallback> listeners, boolean result) {
    int size = 0;
    if (listeners != null) {
      size = listeners.size();
    }
    if (size <= 0) {
      return;
    }
    for (ConfigReader.BooleanCallback listener : listeners) {
      if (listener != null) {
        // Queued listeners always get code 4, with the fetch's success flag as the value.
        listener.onValue(4, result);
      }
    }
  }

  private List<ConfigReader.BooleanCallback> drainListeners() {
    List<ConfigReader.BooleanCallback> copy = pendingListeners;
    pendingListeners = null;
    return copy;
  }

  private void fetchRemoteConfig() {
    Map<String, String> options = new ArrayMap<>();
    options.put("bac", "2");
    options.put("glac", "1");
    HttpClientFactory.create(ConfigApi.class)
      .getConfig(options)
      .setRetryCount(3)
      .enqueue(new ResultCallback<AhaConfigResponse>() {
        @Override
        public void handleResult(retrofit2.Call<BaseResponse2<AhaConfigResponse>> call,
                                 BaseResponse2<AhaConfigResponse> parsed) {
          boolean success = BaseResponse2.isSuccess(parsed);
          AhaConfigResponse data = null;
          if (success) {
            data = BaseResponse2.extractData(parsed);
            // A successful reply with no data becomes an empty response, so saveConfig writes
            // default values instead of taking the null branch that clears keys.
            if (data == null) {
              data = new AhaConfigResponse();
            }
          }
          dispatchResult(success, data);
        }
      });
  }

  private void saveResponse(AhaConfigResponse response) {
    MMKV kvStore = KvStores.defaultStore();
    saveConfig(response, kvStore);
  }

  private static void saveAdConfig(AhaConfigResponse response, MMKV kvStore) {
    AdConfig raw = response.ad;
    if (raw == null) {
      kvStore.removeValueForKey("adConfig");
      return;
    }
    // Ad settings are stored as protobuf bytes; a banner entry is added only when pos has at least
    // one value, so an empty array leaves the banner unset.
    AdConfigProto.Builder adProto = AdConfigProto.newBuilder();
    BannerAdConfig banner = raw.banner;
    if (banner != null) {
      int[] pos = banner.pos;
      if (pos != null && pos.length > 0) {
        BannerPosProto.Builder bannerProto = BannerPosProto.newBuilder();
        for (int i : banner.pos) {
          bannerProto.addPos(i);
        }
        adProto.setBanner(bannerProto.build());
      }
    }
    GameLoadingConfigResponse gameLoading = raw.gameLoading;
    if (gameLoading != null) {
      // sw is always copied; minLoadingTime is boxed and set only when present, otherwise the
      // proto default remains.
      GameLoadingProto.Builder loadingProto = GameLoadingProto.newBuilder().setSw(gameLoading.sw);
      Long minLoadingTime = gameLoading.minLoadingTime;
      if (minLoadingTime != null) {
        loadingProto.setMinLoadingTime(minLoadingTime);
      }
      adProto.setGameLoading(loadingProto.build());
    }
    kvStore.encode("adConfig", adProto.build().toByteArray());
  }

  public static void saveConfig(AhaConfigResponse response, MMKV kvStore) {
    if (response == null) {
      clearCache(kvStore);
      return;
    }
    // Scalar fields are written unconditionally; each nested object below is either written or has
    // its key removed, so no stale value from an earlier response remains.
    kvStore.encode("_timeStamp", response._timeStamp);
    kvStore.encode("updateInterval", response.updateInterval);
    kvStore.encode("autoUpdateInterval", response.autoUpdateInterval);
    kvStore.encode("lastUpdateVersion", response.lastUpdateVersion);
    kvStore.encode("workInterval", response.workInterval);
    kvStore.encode("h5OfflineIntervalTime", response.h5OfflineIntervalTime);
    kvStore.encode("networkAb", response.networkType);
    kvStore.encode("dnsAb", response.cornet);
    kvStore.encode("useNewDomain", response.isUseNewDomain);
    kvStore.encode("maxUploadDelayTime", response.maxUploadDelayTime);
    kvStore.encode("adShieldDayCount", response.adShieldDayCount);

    saveAdConfig(response, kvStore);

    PopAdConfig popAdConfig = response.popAdConfig;
    if (popAdConfig == null) {
      kvStore.removeValueForKey("popupAd");
    } else {
      Integer rate = popAdConfig.hiSavanaShowRate;
      // The popup proto is written even when the rate is null, in which case it holds the default
      // value.
      PopupAdProto.Builder builder = PopupAdProto.newBuilder();
      if (rate != null) {
        builder.setHiSavanaShowRate(rate);
      }
      kvStore.encode("popupAd", builder.build().toByteArray());
    }

    SelfUpgrade ahaUpgrade = response.ahaUpgrade;
    if (ahaUpgrade != null) {
      kvStore.encode("ahaUpgrade", ahaUpgrade);
    } else {
      kvStore.removeValueForKey("ahaUpgrade");
    }

    ConfigLocalPushResponse localPush = response.localPush;
    if (localPush != null) {
      kvStore.encode("localPushConfig", localPush);
    } else {
      kvStore.removeValueForKey("localPushConfig");
    }

    PushGlobalConfigResponse pushGlobalConfig = response.pushGlobalConfig;
    if (pushGlobalConfig != null) {
      kvStore.encode("pushGlobalConfig", pushGlobalConfig);
    } else {
      kvStore.removeValueForKey("pushGlobalConfig");
    }

    SplashAdConfig splash = response.splashAdConfig;
    if (splash == null) {
      kvStore.removeValueForKey("splashAdConfig");
    } else {
      kvStore.encode("splashAdConfig", splash);
    }

    List<H5ZipUpgrade> h5Upgrade = response.h5ZipUpgrade;
    if (h5Upgrade == null) {
      kvStore.removeValueForKey("HZUK");
    } else {
      kvStore.encode("HZUK", new H5ZipUpgradeResponse(h5Upgrade));
    }
  }

  /**
   * The cache is stale when more than updateInterval minutes have passed since _timeStamp, or when
   * lastUpdateVersion is below 130. Example: a _timeStamp of 1,000,000 ms and an updateInterval of
   * 30 give a limit of 1,800,000 ms; at 2,900,000 ms the elapsed time is 1,900,000, so the cache
   * is expired. With nothing stored, MMKV returns 0 for both values, so any positive elapsed time
   * counts as expired.
   */
  private static boolean isCacheExpired() {
    MMKV kvStore = KvStores.defaultStore();
    long ts = kvStore.decodeLong("_timeStamp");
    long updateInterval = kvStore.decodeLong("updateInterval");
    long elapsed = System.currentTimeMillis() - ts;
    if (elapsed > updateInterval * 60L * 1000L) {
      return true;
    }
    int currentUpdate = kvStore.decodeInt("lastUpdateVersion");
    return currentUpdate < 130;
  }

  public void requestConfig(boolean force, ConfigReader.BooleanCallback listener) {
    int resultCode = 1;
    boolean needFetch = false;
    boolean enqueue = false;
    int snapshotState;
    synchronized (this) {
      int state = this.state;
      // A fetch is already running, so the listener is queued and that fetch answers it, even when
      // force is set.
      if (state == 2) {
        enqueue = true;
      } else if (force) {
        enqueue = true;
        needFetch = true;
      } else {
        if (state == 0) {
          // The first request moves 0 to 1 so the expiry check below runs.
          this.state = state = 1;
        }
        // State 3 skips this check: after a successful fetch, a non-forced request is answered at
        // once without looking at expiry.
        if (state == 1) {
          enqueue = isCacheExpired();
          needFetch = enqueue;
        }
      }
      if (needFetch) {
        // Marked in flight under the lock so concurrent callers queue instead of starting their
        // own fetch.
        this.state = 2;
      }
      snapshotState = this.state;
      if (enqueue) {
        addListener(listener);
      }
    }

    if (needFetch) {
      // Started outside the lock; its callback takes the lock again in dispatchResult.
      fetchRemoteConfig();
    }

    if (!enqueue) {
      // Code 4 when a fetch has succeeded in this process, otherwise 1, meaning the cache was
      // still fresh.
      if (snapshotState == 3) {
        resultCode = 4;
      }
      int finalCode = resultCode;
      ThreadUtils.execute(() -> notifyListener(listener, finalCode));
    }
  }

  private AhaConfigManager() {
  }

  /**
   * The holder class gives lazy, thread-safe creation on the first getInstance call through JVM
   * class initialisation.
   */
  private static class SingletonHolder {
    private static final AhaConfigManager INSTANCE = new AhaConfigManager();
  }
}
