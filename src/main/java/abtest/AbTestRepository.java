/*
 * Caches A/B test experiments in the MMKV store and refreshes them from the server.
 * scheduleRefresh checks the stored last update time, then watches NetworkMonitor until a value
 * other than null or -1 arrives, fires one fetch and stops watching. A successful response
 * replaces the stored entries: each experiment is saved as JSON under its expFlag, entries missing
 * from the new list are deleted, and the set of current flags is saved under "flag.list.key".
 * parseAbInfo reads those entries back for AbTestHelper.
 */
package abtest;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.mmkv.MMKV;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.json2.JsonParser;
import api.AbTestApi;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import network.NetworkMonitor;
import net.calnevio.store.ahacomponent.bean.ABInfo;
import net.calnevio.store.ahacomponent.bean.ABRequest;
import net.calnevio.store.ahacomponent.bean.ABResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;
import reflect.TypeReference;
import retrofit2.Call;

public class AbTestRepository {
    static void refresh() {
        fetchFromNetwork();
    }

    static void markUpdated() {
        saveLastUpdateTime();
    }

    private static void saveValue(String key, String value) {
        getKv().encode(key, value);
    }

    private static boolean shouldRefresh() {
        Set<String> flags = loadFlagList();
        if (flags == null) {
            flags = new HashSet<>();
        }
        // -1 is the decodeLong default, so it means no successful fetch has been recorded yet.
        long last = getLastUpdateTime();
        boolean firstUse = flags.isEmpty();
        long now2 = System.currentTimeMillis();
        boolean neverUpdated = last == -1;
        // Example: an update 25 hours ago gives an elapsed time of 90,000,000 ms, which is more
        // than 86,400,000, so a refresh is due.
        long elapsed = now2 - last;
        // refresh at most once a day
        if (neverUpdated || elapsed > 86400000L) {
            return true;
        }
        return false;
    }

    /**
     * Called after a batch of writes, so MMKV's in-memory values are dropped and later reads load
     * what was just saved.
     */
    static void clearCache() {
        getKv().clearMemoryCache();
    }

    /**
     * Parses the JSON stored under expFlag as ABInfo. A null parser is replaced with a new
     * JsonParser. A missing key or any parse exception gives null, and the switch classes treat
     * null as "use the default".
     */
    static ABInfo parseAbInfo(String expFlag, JsonParser jsonParser) {
        if (jsonParser == null) {
            jsonParser = new JsonParser();
        }
        try {
            String json = getKv().decodeString(expFlag);
            return jsonParser.fromJson(json, ABInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static MMKV getKv() {
        return AbTestKvStore.getAbTestKv();
    }

    /**
     * Returns the flag set written by the last saveAbInfos. It returns null when nothing is
     * stored, the stored string is empty, or parsing throws.
     */
    private static Set<String> loadFlagList() {
        String raw = getKv().decodeString("flag.list.key");
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            // The anonymous subclass keeps the generic Set<String> type available at runtime so
            // the parser can build the right collection.
            Set<String> result = new JsonParser().fromJson(raw, new TypeReference<Set<String>>() {
            }.getType());
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static long getLastUpdateTime() {
        return getKv().decodeLong("last.update.key", -1L);
    }

    /**
     * Replaces the stored experiments with the given list. Each flag in the new list is removed
     * from oldFlags, so whatever remains is stale and gets deleted. Example: stored {a,b} with new
     * list [b,c] leaves {a}; a is removed, b and c are written, and the flag list becomes [b,c]. A
     * null list, or entries with a null or empty expFlag, add nothing, so those entries cause
     * every stored flag to be deleted.
     */
    private static void saveAbInfos(List<ABInfo> abInfos) {
        Set<String> oldFlags = loadFlagList();
        if (oldFlags == null) {
            oldFlags = new HashSet<>();
        }
        Set<String> newFlags = new HashSet<>();
        Map<String, ABInfo> dataMap = new ArrayMap<>();
        if (abInfos != null) {
            for (ABInfo info : abInfos) {
                if (info != null && !TextUtils.isEmpty(info.expFlag)) {
                    oldFlags.remove(info.expFlag);
                    newFlags.add(info.expFlag);
                    // When an expFlag appears twice, the later entry overwrites the earlier one,
                    // so the last one in the list is stored.
                    dataMap.put(info.expFlag, info);
                }
            }
        }
        JsonParser jsonParser = new JsonParser();
        if (!oldFlags.isEmpty()) {
            for (String expFlag : oldFlags) {
                if (TextUtils.isEmpty(expFlag)) {
                    continue;
                }
                removeFlag(expFlag);
            }
        }
        for (String expFlag2 : newFlags) {
            if (TextUtils.isEmpty(expFlag2)) {
                continue;
            }
            ABInfo info2 = dataMap.get(expFlag2);
            if (info2 == null) {
                continue;
            }
            String json = jsonParser.toJson(info2);
            saveValue(expFlag2, json);
        }
        // Saved after the entries. On the next save, loadFlagList reads this set to find out which
        // entries to delete.
        String flatJson = jsonParser.toJson(newFlags);
        saveFlagList(flatJson);
    }

    private static void saveLastUpdateTime() {
        getKv().encode("last.update.key", System.currentTimeMillis());
    }

    private static void removeFlag(String key) {
        getKv().remove(key);
    }

    private static void saveFlagList(String flatJson) {
        getKv().encode("flag.list.key", flatJson);
    }

    /**
     * Sends an empty ABRequest asynchronously. A failed or null response leaves both the cache and
     * the last update time untouched, so the next scheduleRefresh tries again.
     */
    private static void fetchFromNetwork() {
        ABRequest request = new ABRequest();
        AbTestApi api = HttpClientFactory.getInstance().createService(AbTestApi.class);
        Call<BaseResponse2<ABResponse>> call = api.fetchAbTest(request);
        call.enqueue(new ResultCallback<ABResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<ABResponse>> call, BaseResponse2<ABResponse> response) {
                if (!BaseResponse2.isSuccess(response)) {
                    return;
                }
                if (response == null) {
                    return;
                }
                ABResponse data = response.getData();
                // A successful response with null data is treated like an empty list: every stored
                // experiment is removed, but the update is still marked.
                saveAbInfos(data == null ? null : data.list);
                markUpdated();
                clearCache();
            }
        });
    }

    /**
     * Returns at once when the data is fresh. Otherwise it registers a forever observer whose
     * callbacks run on ThreadUtils' executor.
     */
    static void scheduleRefresh() {
        if (!shouldRefresh()) {
            return;
        }
        NetworkMonitor.observeForever(new LiveDataPlus.ExecutorObserver<Integer>(ThreadUtils.getExecutor(), true) {
            @Override
            public void onChanged(Integer variant) {
                // Null and -1 values keep the observer registered, so it reacts again on the next
                // network change.
                if (variant == null) {
                    return;
                }
                // -1: no network available yet
                if (variant.intValue() == -1) {
                    return;
                }
                // Exceptions from starting the fetch are swallowed. The observer is removed either
                // way, so each scheduleRefresh call makes at most one attempt.
                try {
                    refresh();
                } catch (Exception e) {
                }
                NetworkMonitor.removeObserver(this);
            }

        });
    }
}
