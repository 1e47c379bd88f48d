/*
 * Counts this app's network bytes spent on mobile connections per month and keeps the totals in a
 * key-value store. The running byte count since boot is compared with a baseline. A timer, network
 * changes and a shutdown broadcast each call recordTrafficData, which adds the difference to the
 * current month only when the time since the last record was spent on mobile. While on mobile the
 * baseline is also persisted, so init can credit bytes used after an earlier process's last
 * record. Until init runs, started stays false and every record call returns early.
 */
package net.calnevio.store.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.reflect.TypeToken;

import java.util.Map;
import java.util.Objects;

import app.context.AppContext;
import app.json2.JsonParser;
import app.storage.KvStores;
import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.bean.RechargeHistoryBean;
import net.calnevio.store.bean.StatisticTrafficConfig;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.utils.TrafficCheckResult;
import network.NetworkMonitor;

public class TrafficManager {

    /**
     * Read once when the class loads, so a log level set for the tag later has no effect until the
     * process restarts.
     */
    private static final boolean debugEnabled = Log.isLoggable("TrafficManager", Log.DEBUG);

    /**
     * Double-checked locking; volatile makes the constructed instance visible to other threads.
     */
    private static volatile TrafficManager instance;
    /**
     * Timer period in milliseconds, 300000 by default; init may replace it with a stored value of
     * at least one minute.
     */
    private long intervalTime = 5 * 60 * 1000; //5 minute ms record
    /**
     * Posts to the main looper, so the periodic record runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TrafficCheckResult checkResult = new TrafficCheckResult();
    /**
     * Set only by init and never cleared, so the timer and listeners stay active for the rest of
     * the process.
     */
    private boolean started = false;

    /**
     * Whether the current period is on a mobile network; updated in init and when a change is
     * detected.
     */
    private boolean isTraffic;
    /**
     * Received plus sent bytes for this UID at the last record, the start of the period the next
     * record measures.
     */
    private long lastTotalTraffic;

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static TrafficManager getInstance() {
        if (instance == null) {
            synchronized (TrafficManager.class) {
                if (instance == null) {
                    instance = new TrafficManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the four generation names count as mobile; any other name, including null, does not.
     */
    private boolean isMobileNetwork() {
        String name = NetworkMonitor.getGeneralName();
        return "2G".equals(name) || "3G".equals(name) || "4G".equals(name) || "5G".equals(name);
    }

    /**
     * isLastTraffic tells whether the period now ending was on mobile. Baseline 10,000,000 bytes,
     * a current count of 12,500,000 and isLastTraffic true add 2,500,000 to the month's total. A
     * zero or negative difference is never added, but the in-memory baseline still moves to the
     * new count.
     */
    private synchronized void recordTrafficData(boolean isLastTraffic) {
        if (!started) {
            return;
        }
        if (isDebugEnabled()) {
            Log.d("TrafficManager", "recordTrafficData is last traffic :" + isLastTraffic);
        }
        long totalTraffic = TrafficStats.getUidRxBytes(android.os.Process.myUid())
                + TrafficStats.getUidTxBytes(android.os.Process.myUid());
        long offsetTraffic = totalTraffic - lastTotalTraffic;

        // Both keys carry the current month, so each month starts its own total and baseline.
        final String key = String.format("key.traffic.not.wifi.bytes_%s", DateUtil.getCurrentMonthKey());
        final String keyLastTotal = String.format("key.traffic.not.wifi.last.total_%s", DateUtil.getCurrentMonthKey());
        if (offsetTraffic > 0 && isLastTraffic) {
            //正数的记录
            long preData = TrafficCacheStore.getTrafficCache().decodeLong(key, 0);
            long preTotal = preData + offsetTraffic;
            TrafficCacheStore.getTrafficCache().encode(key, preTotal);

            if (isDebugEnabled()) {
                Log.d("TrafficManager", "recordTrafficData pre traffic bytes:" + preData + " now bytes:" + preTotal + " lastTotal:" + totalTraffic);
            }
        }
        // The persisted baseline follows the current network, not the ending period, so init only
        // credits bytes after a mobile period.
        if (isMobileNetwork()) {
            TrafficCacheStore.getTrafficCache().encode(keyLastTotal, totalTraffic);
            if (isDebugEnabled()) {
                Log.d("TrafficManager", "recordTrafficData encode:" + keyLastTotal + ", totalTraffic:" + totalTraffic);
            }
        } else {
            TrafficCacheStore.getTrafficCache().removeValueForKey(keyLastTotal);
            if (isDebugEnabled()) {
                Log.d("TrafficManager", "recordTrafficData removeValueForKey:" + keyLastTotal);
            }
        }
        lastTotalTraffic = totalTraffic;

    }

    /**
     * Each run records and then posts the next run, so one chain repeats every intervalTime;
     * another call would start a second chain.
     */
    private void scheduleRecord() {
        if (!started) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordTrafficData(isTraffic);
                scheduleRecord();
            }
        }, intervalTime);
    }

    /**
     * Delegates to TrafficCheckResult; init also calls it.
     */
    public void startTrafficCheck() {
        checkResult.startCheck();
    }

    public void checkResponse(RechargeHistoryBean rechargeHistoryBean) {
        checkResult.checkResponse(rechargeHistoryBean);
    }

    /**
     * Records only on a change. Leaving mobile passes true, so the mobile period is counted.
     * The baseline is persisted while the network is mobile and removed otherwise.
     */
    public synchronized void checkWifiStateAndRecordImmediately() {
        if (!started) {
            return;
        }
        boolean isNowTraffic = isMobileNetwork();
        if (isDebugEnabled()) {
            Log.d("TrafficManager", "TrafficManager checkWifiStateAndRecordImmediately nowIsTraffic:" + isNowTraffic + " isTraffic:" + isTraffic);
        }
        // Passing !isNowTraffic is the same as passing the old isTraffic. Moving from wifi to
        // mobile passes false, so the wifi period is not counted, but the mobile baseline is
        // stored.
        if (isNowTraffic != isTraffic) {
            recordTrafficData(!isNowTraffic);
            isTraffic = isNowTraffic;
        }
    }

    /**
     * Removes only last month's byte total; last month's baseline key stays.
     */
    public void clearLastMonthData() {
        String key = DateUtil.getLastMonthKey();
        if (isDebugEnabled()) {
            Log.d("TrafficManager", "clearLastMonthDataAndRecord " + key);
        }
        key = String.format("key.traffic.not.wifi.bytes_%s", key);
        TrafficCacheStore.getTrafficCache().removeValueForKey(key);
    }

    /**
     * Bytes divided by 1024 twice; 2,621,440 bytes gives 2.5.
     */
    public double getNotWifiTrafficMB() {
        String key = String.format("key.traffic.not.wifi.bytes_%s", DateUtil.getCurrentMonthKey());
        return TrafficCacheStore.getTrafficCache().decodeLong(key, 0) / 1024.0 / 1024.0;
    }

    public double getLastMonthTrafficMB() {
        String key = String.format("key.traffic.not.wifi.bytes_%s", DateUtil.getLastMonthKey());
        return TrafficCacheStore.getTrafficCache().decodeLong(key, 0) / 1024.0 / 1024.0;
    }

    public long getLastMonthTrafficBytes() {
        String key = String.format("key.traffic.not.wifi.bytes_%s", DateUtil.getLastMonthKey());
        return TrafficCacheStore.getTrafficCache().decodeLong(key, 0);
    }

    /**
     * Looks up the device's country in a stored JSON map keyed by country code. With no stored
     * JSON and country NG, it returns a built-in rate and currency sign. A country missing from
     * the map gives null, as does any exception while parsing.
     */
    @SuppressWarnings("unchecked")
    public StatisticTrafficConfig getStatisticTrafficConfig() {
        String keyConfig = "traffic_statistic_country_list";
        String config = KvStores.defaultStore().decodeString(keyConfig);
        if (TextUtils.isEmpty(config) && Objects.equals(CountryProvider.getCountryCode(), "NG")) {
            StatisticTrafficConfig statisticTrafficConfig = new StatisticTrafficConfig();
            statisticTrafficConfig.exchangeRate = 0.83;
            statisticTrafficConfig.currency = "\u20a6";
            return statisticTrafficConfig;
        }

        try {
            TypeToken<Map<String, StatisticTrafficConfig>> datalistbean = new TypeToken<Map<String, StatisticTrafficConfig>>() {
            };
            JsonParser j = new JsonParser();
            Map<String, StatisticTrafficConfig> datalistbeans = (Map<String, StatisticTrafficConfig>) j.fromJson(config, datalistbean.getType());
            return datalistbeans.get(CountryProvider.getCountryCode());
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Input is in megabytes. Values above 1024 are shown in GB with two decimals, so 1536 gives
     * 1.50GB, while exactly 1024 stays 1024.00MB; zero or negative gives 0.00MB.
     */
    public String formatTraffic(double traffic) {
        if (traffic <= 0) {
            return "0.00MB";
        }
        String unit = "MB";
        if (traffic > 1024) {
            unit = "GB";
            traffic = traffic / 1024;
        }
        return String.format("%.2f" + unit, traffic);
    }

    /**
     * Runs once; later calls return at the started check. It first credits bytes since a baseline
     * saved by an earlier run, then sets the live state, the timer, the network observer and the
     * shutdown receiver.
     */
    public void init() {
        if (started) {
            return;
        }
        started = true;

        lastTotalTraffic = TrafficStats.getUidRxBytes(android.os.Process.myUid())
                + TrafficStats.getUidTxBytes(android.os.Process.myUid());
        final String keyLastTotal = String.format("key.traffic.not.wifi.last.total_%s", DateUtil.getCurrentMonthKey());
        // The baseline from an earlier run's mobile period under this month's key; this local
        // shadows the field, which now holds the live count.
        long lastTotalTraffic = TrafficCacheStore.getTrafficCache().decodeLong(keyLastTotal);
        long offsetTraffic = this.lastTotalTraffic - lastTotalTraffic;

        if (isDebugEnabled()) {
            Log.d("TrafficManager", "keyLastTotal:" + keyLastTotal + " lastTotalTraffic:" + lastTotalTraffic + " currentRecordTraffic:" + this.lastTotalTraffic);
        }

        String currentMonthKey = DateUtil.getCurrentMonthKey();

        // Credits only a stored baseline with a gain between 1 byte and 100 MiB (104,857,600
        // bytes). A current count below the stored baseline gives a negative offset and is
        // skipped. Stored 50,000,000 and a current count of 60,000,000 add 10,000,000.
        if (lastTotalTraffic > 0 && offsetTraffic > 0 && offsetTraffic < 100 * 1024 * 1024) { //只获取100M以下的流量
            //正数的记录
            String key = String.format("key.traffic.not.wifi.bytes_%s", currentMonthKey);
            long preData = TrafficCacheStore.getTrafficCache().decodeLong(key);
            long newData = preData + offsetTraffic;
            TrafficCacheStore.getTrafficCache().encode(key, newData);

            if (isDebugEnabled()) {
                Log.d("TrafficManager", "init add traffic pre bytes:" + preData + " offsetTraffic:" + offsetTraffic);
            }
        }

        isTraffic = isMobileNetwork();
        if (isDebugEnabled()) {
            Log.d("TrafficManager", "init isTraffic:" + isTraffic);
        }
        if (isTraffic) {
            String key = String.format("key.traffic.not.wifi.last.total_%s", currentMonthKey);
            TrafficCacheStore.getTrafficCache().encode(key, this.lastTotalTraffic);
        } else {
            String key = String.format("key.traffic.not.wifi.last.total_%s", currentMonthKey);
            TrafficCacheStore.getTrafficCache().removeValueForKey(key);
        }

        // The stored interval is used only if it is at least 60,000 ms; smaller values keep the
        // current interval.
        long intervalTimeInterval = KvStores.defaultStore().getLong("traffic_statistic_interval_time", intervalTime);
        if (intervalTimeInterval >= 60 * 1000) { //大于一分钟的
            intervalTime = intervalTimeInterval;
        }

        if (isDebugEnabled()) {
            Log.d("TrafficManager", "init intervalTime:" + intervalTimeInterval + " INTERVAL_STATISTIC_TRAFFIC_TIME:" + intervalTime);
        }
        scheduleRecord();
        // Every change the monitor reports triggers a state check; the observer is never removed.
        NetworkMonitor.observeForever(new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                checkWifiStateAndRecordImmediately();
            }
        });

        if (isDebugEnabled()) {
            Log.d("TrafficManager", "TrafficManager init currentRecordTraffic:" + this.lastTotalTraffic + " network " + " isTraffic:" + isTraffic);
        }

        //监听关机广播，关机前记录一次流量
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        // On shutdown, the state check first closes a period if the network type changed;
        // recordTrafficData then credits the time since the last record if the network is mobile.
        AppContext.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isDebugEnabled()) {
                    Log.d("TrafficManager", "receive shutdown action and checkWifiStateAndRecordImmediately");
                }
                checkWifiStateAndRecordImmediately();
                recordTrafficData(isTraffic);
            }
        }, intentFilter);

        checkResult.startCheck();
    }
}
