package net.calnevio.store.utils;

import android.os.Bundle;
import android.text.TextUtils;

import app.json2.JsonParser;
import app.storage.KvStores;
import net.calnevio.store.bean.RechargeHistoryBean;
import net.calnevio.store.bean.TrafficCheckBean;
import net.calnevio.store.statistics.AthenaReporter;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.widget.TrafficCacheStore;

/**
 * Follows up a free-data recharge: the recharge stores its time; once the configured
 * "recharge_check_result_interval" has passed, the newest recharge-history record that the app
 * loads is taken as its result, reported once, and the pending check is dropped.
 */
public class TrafficCheckResult {
    private TrafficCheckBean pending;

    private static String checkKey() {
        return String.format("key.recharge.traffic.month.recharge.check_%d", DateUtil.getLastMonthIndex());
    }

    /** Loads the recharge still waiting for its result, if any. */
    public synchronized void startCheck() {
        String json = TrafficCacheStore.getTrafficCache().decodeString(checkKey());
        pending = TextUtils.isEmpty(json) ? null : new JsonParser().fromJson(json, TrafficCheckBean.class);
    }

    public synchronized void checkResponse(RechargeHistoryBean record) {
        if (pending == null || record == null) {
            return;
        }
        long waited = System.currentTimeMillis() - pending.rechargeTimestamp;
        if (waited < KvStores.defaultStore().getLong("recharge_check_result_interval", 0)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("status", record.status);
        params.putString("amounts", record.amounts);
        params.putString("data", record.data);
        params.putLong("cost", waited);
        AthenaReporter.sendEvent("aha_recharge_result", 7714, params);
        TrafficCacheStore.getTrafficCache().removeValueForKey(checkKey());
        pending = null;
    }
}
