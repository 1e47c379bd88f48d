/*
 * Fetches local push rules from a server and caches them in the LocalPushStorage MMKV store, along
 * with per-rule JS content stored under a key built from each rule id. requestRules sends the ids
 * whose content is cached, plus the last server timestamp. When a response succeeds with a new
 * timestamp and non-empty rules, it deletes the content listed in rmIds, saves the rule JSON and
 * timestamp, starts downloads for missing content, and hands the rules to LocalPushEngine for
 * preloading on a background thread. getJsContent returns cached content, or starts a download and
 * returns what it read when nothing is cached.
 */
package net.calnevio.store.runtime.localpush;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.LocalPushApi;
import app.json2.JsonParser;
import reflect.TypeReference;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.storage.KvStores;
import network.NetworkMonitor;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;
import net.calnevio.store.runtime.bean.LocalPushRulesRequest;
import net.calnevio.store.runtime.bean.LocalRulesResponse;
import net.calnevio.store.thread.ThreadUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalPushV3Handler extends LocalPushHandler {

    /**
     * An entry is downloaded only when it is non-null, has no inline js and has a url. Each
     * download is enqueued and this loop does not wait for any of them.
     */
    private void downloadJsContents(List<LocalNotifyMsgResponse> list) {
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "start  asyncDownloadCndJs list=" + list);
        }
        for (LocalNotifyMsgResponse localNotifyMsgResponse : list) {
            if (localNotifyMsgResponse == null || !TextUtils.isEmpty(localNotifyMsgResponse.js)) {
                continue;
            }
            if (TextUtils.isEmpty(localNotifyMsgResponse.url)) {
                continue;
            }
            downloadJsContent(localNotifyMsgResponse);
        }
    }

    /**
     * A null list is ignored and null ids are skipped. Only ids in the given list are removed, so
     * content for ids outside it stays cached.
     */
    private void deleteAllData(List<Integer> idList) {
        if (idList == null) {
            return;
        }
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "start deleteAll Data");
        }
        for (Integer id : idList) {
            if (id == null) {
                continue;
            }
            if (debugLogEnabled) {
                Log.d("LocalPushRules", "start deleteAll Data id:" + id);
            }
            MMKV mmv = LocalPushStorage.getStore();
            String key = String.format("key.local.push.content.%d", id);
            mmv.removeValueForKey(key);
        }
    }

    private void deleteInvalidData(List<Integer> allIds, ArrayList<Integer> invalidIds) {
        if (invalidIds == null) {
            return;
        }
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "start deleteInValidData:" + invalidIds);
        }
        for (Integer id : invalidIds) {
            if (id == null) {
                continue;
            }
            // -1 marks every cached content as invalid
            if (id == -1) {
                // For example, invalidIds [5, -1, 9] removes 5, then every id in allIds, and then
                // stops, so 9 is removed only if it is in allIds.
                deleteAllData(allIds);
                break;
            }
            if (debugLogEnabled) {
                Log.d("LocalPushRules", "start deleteInValidData id:" + id);
            }
            MMKV mmv = LocalPushStorage.getStore();
            String key = String.format("key.local.push.content.%d", id);
            mmv.removeValueForKey(key);
        }
    }

    /**
     * Checks whether the key exists, not whether the stored string is non-empty.
     */
    public static boolean hasJsContent(long pushId) {
        MMKV mmv = LocalPushStorage.getStore();
        String key = String.format("key.local.push.content.%d", pushId);
        boolean exist = mmv.contains(key);
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "existJsContent push id=" + pushId + " exist=" + exist);
        }
        return exist;
    }

    /**
     * Builds the ids sent to the server: saved rules whose content key exists. Each id is cast
     * from long to int for the request.
     */
    private List<Integer> getExistingIds() {
        List<LocalNotifyMsgResponse> data = getSavedRules();
        List<Integer> ids = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (LocalNotifyMsgResponse localNotifyMsgResponse : data) {
                if (localNotifyMsgResponse == null) {
                    continue;
                }
                if (hasJsContent(localNotifyMsgResponse.id)) {
                    ids.add((int) localNotifyMsgResponse.id);
                }
            }
        }
        return ids;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public List<LocalNotifyMsgResponse> getSavedRules() {
        // Returns null both when nothing is saved and when the stored JSON fails to parse, so
        // callers must handle null as well as an empty list.
        try {
            MMKV mmv = LocalPushStorage.getStore();
            String data = mmv.decodeString("key.local.push.rules.data");
            if (debugLogEnabled) {
                Log.d("LocalPushRules", "Read Saved Local Push Data:" + data);
            }
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            List<LocalNotifyMsgResponse> response = new JsonParser().fromJson(data, new TypeReference<List<LocalNotifyMsgResponse>>() {
            }.getType());
            return response;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void requestRules() {
        // MMKV returns 0 here until a timestamp has been saved by saveDataAndRecordTime.
        final long lastTs = LocalPushStorage.getStore().decodeLong("key.local.push.rules.last.ts");
        LocalPushRulesRequest param = new LocalPushRulesRequest();
        List<Integer> ids = getExistingIds();
        param.ids = ids;
        param.lastTs = lastTs;
        // Passed to LocalPushStats.reportRequestSuccess once new rules have been saved.
        final long startTime = SystemClock.elapsedRealtime();
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "request param ids=" + ids + " lastTs=" + lastTs);
        }
        // -1: no network available
        if (NetworkMonitor.getNetType() == -1) {
            if (debugLogEnabled) {
                Log.d("LocalPushRules", "network is lost");
            }
            // Returning here, before the next line, means offline attempts leave the recorded
            // attempt time unchanged.
            return;
        }
        // Records the attempt time in the default store. saveLastRequestTime writes a separate
        // key, and only from inside handleResult.
        KvStores.defaultStore().encode("key.last.request.local.push.time", System.currentTimeMillis());
        Call<BaseResponse2<LocalRulesResponse>> call = HttpClientFactory.create(LocalPushApi.class).pushLocalRules(param);
        call.enqueue(new ResultCallback<LocalRulesResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<LocalRulesResponse>> call, BaseResponse2<LocalRulesResponse> baseResponse) {
                if (debugLogEnabled) {
                    try {
                        Log.d("LocalPushRules", "api response data:" + new JsonParser().toJson(baseResponse));
                    } catch (Exception ignored) {
                        Log.d("LocalPushRules", "api response data: error " + ignored.getMessage());
                    }
                }
                // An unsuccessful response returns without calling saveLastRequestTime, so the
                // next request sends the same ids and lastTs.
                if (!BaseResponse2.isSuccess(baseResponse) || baseResponse == null) {
                    return;
                }
                long ts = baseResponse.getTimestamp();
                // Equal timestamps mean the rules are unchanged. Only the request time is saved,
                // and the cached rules and content stay as they are.
                if (Objects.equals(lastTs, ts)) {
                    if (debugLogEnabled) {
                        Log.d("LocalPushRules", "postRules lastTs==ts ts=" + ts);
                    }
                    saveLastRequestTime(System.currentTimeMillis());
                    return;
                }
                LocalRulesResponse response = baseResponse.getData();
                if (response == null) {
                    saveLastRequestTime(System.currentTimeMillis());
                    return;
                }
                // An empty parsed list keeps the old rules and does not save ts, so the next
                // request repeats the current lastTs.
                final List<LocalNotifyMsgResponse> list = LocalPushRuleParser.buildNotifyMessages(response);
                if (list == null || list.isEmpty()) {
                    saveLastRequestTime(System.currentTimeMillis());
                    return;
                }
                // Uses the ids sent in this request, so a -1 in rmIds clears only content that was
                // cached when the request began.
                deleteInvalidData(ids, response.rmIds);
                String json = new JsonParser().toJson(list);
                // If serialization yields an empty string, nothing is saved, and the last request
                // time is not recorded either.
                if (!TextUtils.isEmpty(json)) {
                    // The content downloads and the preload task both run asynchronously, and
                    // neither waits for the other.
                    saveDataAndRecordTime(ts, json);
                    LocalPushStats.reportRequestSuccess(startTime);
                    downloadJsContents(list);
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            LocalPushEngine.getInstance().handleMessages("preload", list, null);
                        }
                    });
                }


            }
        });
    }

    /**
     * The saved ts becomes the lastTs of the next requestRules call, which is what the equality
     * check compares against.
     */
    private void saveDataAndRecordTime(long ts, String json) {
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "saveDataAndRecordTime ts:" + ts + " data:" + json);
        }
        MMKV mmv = LocalPushStorage.getStore();
        // Replaces the whole saved rule list, so rules missing from this response disappear from
        // getSavedRules.
        mmv.encode("key.local.push.rules.data", json);
        mmv.encode("key.local.push.rules.last.ts", ts);
        saveLastRequestTime(System.currentTimeMillis());
    }

    /**
     * Synchronized on the class. When the key is missing or empty, it enqueues a download and
     * returns that null or empty value. Later calls see the content once saveLocalPushJsContent
     * has stored it. param must be non-null.
     */
    public static synchronized String getJsContent(LocalNotifyMsgResponse param) {
        MMKV mmv = LocalPushStorage.getStore();
        // Uses the same key pattern as hasJsContent, the delete methods and
        // saveLocalPushJsContent, so all of them address one entry per id.
        String key = String.format("key.local.push.content.%d", param.id);
        String jsContent = mmv.decodeString(key);
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "getJsContent id=" + param.id + " jsContent=" + jsContent);
        }
        if (TextUtils.isEmpty(jsContent)) {
            downloadJsContent(param);
        }
        return jsContent;
    }

    /**
     * No url or no network makes this return quietly. Nothing here retries; a later getJsContent
     * or requestRules call starts a new attempt.
     */
    private static void downloadJsContent(final LocalNotifyMsgResponse param) {
        if (TextUtils.isEmpty(param.url)) {
            return;
        }
        if (NetworkMonitor.getNetType() == -1) {
            if (debugLogEnabled) {
                Log.d("LocalPushRules", "network is lost");
            }
            return;
        }
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "start  asyncDownloadCndJs msgId=" + param.id + " msgUrl=" + param.url);
        }
        Call<ResponseBody> call = HttpClientFactory.create(LocalPushApi.class).downloadFile(param.url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response, or a null response, stores nothing.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                // content stays null if reading the body throws. The empty check below then
                // returns, so a failed read is never cached.
                String content = null;
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    content = body.string();
                } catch (Exception ignored) {
                    if (debugLogEnabled) {
                        Log.d("LocalPushRules", "asyncDownloadCndJs error msgId=" + param.id);
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (debugLogEnabled) {
                    Log.d("LocalPushRules", "asyncDownloadCndJs success msgId=" + param.id);
                }
                saveLocalPushJsContent(param.id, content);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (debugLogEnabled) {
                    Log.d("LocalPushRules", "asyncDownloadCndJs pushId=" + param.id + " error=" + t.getMessage());
                }
            }
        });
    }

    /**
     * Overwrites any content already stored for the id.
     */
    private static void saveLocalPushJsContent(long pushId, String jsContent) {
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "saveLocalPushJsContent push id=" + pushId);
        }
        MMKV mmv = LocalPushStorage.getStore();
        String key = String.format("key.local.push.content.%d", pushId);
        mmv.encode(key, jsContent);
    }
}
