package net.calnevio.store.repo.impl;

import com.google.gson.Gson;

import app.storage.KvStores;
import net.calnevio.store.bean.GameRmdRuleResponse;
import net.calnevio.store.bean.LongTimeNoSeeResponse;

/**
 * The recommendation rules kept in the app's default store (JSON under "gameRmdRule" and
 * "longTimeNoSee"): the rule of the cached-cloud recommendation and of the long-time-no-see one;
 * null while none is kept.
 */
public final class RecommendRuleRepository {
    private RecommendRuleRepository() {
    }

    public static GameRmdRuleResponse getRuleResponse() {
        return read("gameRmdRule", GameRmdRuleResponse.class);
    }

    public static LongTimeNoSeeResponse getLongTimeNoSeeResponse() {
        return read("longTimeNoSee", LongTimeNoSeeResponse.class);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = KvStores.defaultStore().decodeString(key);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
