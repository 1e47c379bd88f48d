/*
 * Keeps a user agent config in step with a server. pullUserAgentIfDue asks the server only once
 * the saved next-pull time has passed, sending the saved version if there is one. A successful
 * reply sets the next pull from its interval and saves its version. A worker thread then writes
 * the reply as JSON into a fixed database row and clears the game process cache. queryDataByDb
 * reads that row back for UserAgentCache. Schedule and version live in a multi-process MMKV store,
 * so every process sees the same values.
 */
package net.calnevio.store.runtime.repo;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.api.UserAgentApi;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.storage.KvStores;
import app.storage.MmkvManager;

import dao.CommonDataDao;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.UserAgentResponse;
import net.calnevio.store.runtime.process.GameProcessClient;
import net.calnevio.store.thread.ThreadUtils;

import retrofit2.Call;

public class UserAgentDataSync {

    /**
     * Set before the call is enqueued and cleared in its callback, so a pull does not start while
     * another is in flight.
     */
    private static volatile boolean syncing = false;

    public static final boolean logEnabled = Log.isLoggable("UserAgentRepo", Log.DEBUG);


    private static boolean canRequest(long nextPullTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // A missing time reads as -1, which is always in the past, so the first call requests.
        boolean canRequest = currentTimeMillis >= nextPullTime;
        if (logEnabled) {
            Log.d("UserAgentRepo", "canRequest () ->  nextPullTime " + nextPullTime + " , currentTimeMillis " + currentTimeMillis + " canRequest " + canRequest);
        }

        return canRequest;
    }

    private static void handleRemoteResponse(BaseResponse2<UserAgentResponse> resultData, final JsonParser gson) {
        UserAgentResponse data = resultData.getData();
        if (data != null) {
            // The interval is in seconds; for example, 3600 puts the next pull 3,600,000 ms from
            // now.
            long nextPullTime = System.currentTimeMillis() + data.interval * 1000L;
            if (logEnabled) {
                Log.d("UserAgentRepo", "pullDataByRemote () -> success " + data.v + " nextPullTime " + nextPullTime);
            }
            UserAgentStore.saveNextPullTime(nextPullTime);
            Long v = data.v;
            if (v != null) {
                UserAgentStore.saveVersion(v);
            }
            // The database write runs before the process cache is cleared, both off the callback
            // thread.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    insertDataToDb(DaoProvider.getEventDao(), gson, data);
                    triggerProcessSync();
                }
            });
        }
    }

    private static void insertDataToDb(CommonDataDao commonDataDao, JsonParser dataMapper, UserAgentResponse data) {
        if (data == null) {
            return;
        }
        if (logEnabled) {
            Log.d("UserAgentRepo", "insertDataToDb ()-> data host " + data.ua);
        }

        // Replies without a ua are not stored, so the database row keeps its earlier value.
        if (data.ua == null) {
            return;
        }

        // Uses the same three keys that queryDataByDb reads.
        CommonDataTable commonDataTable = new CommonDataTable("UserAgent", "UserAgent", "138");
        commonDataTable.data = dataMapper.toJson(data);
        commonDataDao.insert(commonDataTable);
    }

    private static void pullDataByRemote(final Long v, final JsonParser dataMapper) {
        if (logEnabled) {
            Log.d("UserAgentRepo", "pullDataByRemote () ->  ");
        }
        if (syncing) {
            return;
        }
        syncing = true;
        UserAgentApi userAgentApi = HttpClientFactory.create(UserAgentApi.class);
        Call<BaseResponse2<UserAgentResponse>> userAgent = userAgentApi.getUserAgent(v);
        userAgent.enqueue(new ResultCallback<UserAgentResponse>() {

            @Override
            public void handleResult(Call<BaseResponse2<UserAgentResponse>> call, BaseResponse2<UserAgentResponse> data) {
                syncing = false;
                // Failed or empty replies save nothing, so the past next-pull time stays and the
                // next due check requests again.
                if (BaseResponse2.isSuccess(data) && data != null) {
                    handleRemoteResponse(data, dataMapper);
                }
            }
        });
    }

    public static UserAgentResponse queryDataByDb(CommonDataDao commonDataDao, JsonParser jsonParser) {
        if (logEnabled) {
            Log.d("UserAgentRepo", "queryDataByDb ()-> ");
        }
        CommonDataTable commonDataTable = commonDataDao.queryById("UserAgent", "UserAgent", "138");
        if (commonDataTable == null) {
            return null;
        }

        String json = commonDataTable.data;
        if (json == null) {
            return null;
        }
        // A parse failure throws IllegalStateException when debug logging is on, and otherwise
        // returns null.
        try {
            UserAgentResponse info = jsonParser.fromJson(json, UserAgentResponse.class);
            return info;
        } catch (Exception e) {
            if (logEnabled) {
                throw new IllegalStateException(e);
            }
        }

        return null;
    }

    /**
     * 通知ua和进程的数据发生变化
     */
    static void triggerProcessSync() {
        syncGameProcessData();
    }

    private static void syncGameProcessData() {
        if (logEnabled) {
            Log.d("UserAgentRepo", "syncGameProcessData ()-> ");
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GameProcessClient.getInstance().clearCache();
            }
        });
    }

    public static void pullUserAgentIfDue() {
        long nextPull = UserAgentStore.getNextPullTime();
        if (!canRequest(nextPull)) return;

        JsonParser jsonParser = new JsonParser();

        long currentVersion = UserAgentStore.getVersion();
        // -1 means no version was saved, so null is sent.
        Long v = currentVersion == -1 ? null : currentVersion;

        pullDataByRemote(v, jsonParser);
    }

    public static void syncProcessIfScheduled() {
        // Reads the next-pull time; -1 means no successful pull was ever saved, and any saved time
        // clears the process cache.
        long version = UserAgentStore.getNextPullTime();
        if (version != -1L) {
            syncGameProcessData();
        }
    }

    /**
     * Both keys default to -1 when absent.
     */
    public static class UserAgentStore extends KvStores {
        private static final String KEY_V = "v";
        private static final String KEY_NEXT_PULL = "nextPull";

        public static void saveVersion(Long v) {
            if (v == null) return;
            openStore().encode(KEY_V, v);
        }

        public static void saveNextPullTime(long time) {
            openStore().encode(KEY_NEXT_PULL, time);
        }

        public static long getVersion() {
            return openStore().decodeLong(KEY_V, -1);
        }

        public static long getNextPullTime() {
            return openStore().decodeLong(KEY_NEXT_PULL, -1);
        }

        private static MMKV openStore() {
            return MmkvManager.open("user_agent_kv", MMKV.MULTI_PROCESS_MODE);
        }
    }


}
