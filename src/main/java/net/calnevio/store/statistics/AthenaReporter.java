/*
 * Sends analytics events to AthenaAnalytics, gated on a GDPR permission flag and a shared set of
 * extra parameters. sendEvent merges the global extras into the caller's bundle. It then sends
 * through createEvent, hands the event to EventBuffer, or drops it, depending on consent and
 * buffer state. The singleton is created lazily through a holder class, and its constructor makes
 * several AthenaAnalytics calls for metric 7714. createEvent calls AthenaAnalytics.N once per
 * process for each other metric id, guarded by a read-write lock.
 */
package net.calnevio.store.statistics;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.collection.SimpleArrayMap;

import com.transsion.ga.AthenaAnalytics;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.context.AppContext;
import app.context.AppInfo;

import analytics.AnalyticsEventBuilder;

import app.tracking2.EventBuffer;

public class AthenaReporter {

    public static boolean isGdprGranted() {
        // Only a positive result is cached. Once consent is seen it is never rechecked, while a
        // missing or non-reportable ActivityReporter is looked up again on every call.
        if (gdprChecked) {
            return true;
        }
        final AppInfo params = AppContext.requireParams();
        final ActivityReporter reporter = (ActivityReporter) params.getExtra("key_GDPR_permission");
        gdprChecked = reporter != null && reporter.isReportable();
        return gdprChecked;
    }

    private final ReentrantReadWriteLock.ReadLock readLock;

    private final ReentrantReadWriteLock.WriteLock writeLock;

    private static boolean gdprChecked;

    /**
     * Metric ids already passed to AthenaAnalytics.N; read under readLock and written under
     * writeLock.
     */
    private final SparseBooleanArray reportedIds = new SparseBooleanArray(1);

    /**
     * Process-wide key/value pairs copied into every outgoing event bundle; guarded by
     * synchronizing on the map itself.
     */
    private static final SimpleArrayMap<String, String> extraParams = new SimpleArrayMap<>();

    private static class AthenaReporterHolder {
        private static final AthenaReporter INSTANCE = new AthenaReporter();
    }

    public static AthenaReporter getInstance() {
        return AthenaReporterHolder.INSTANCE;
    }

    public static void reportGdprGrant(boolean first) {
        // Nothing happens unless first is true.
        if (first) {
            AthenaAnalytics.N(AppContext.getApplication(), AppContext.requireParams().channel, 4987, false, false);
        }
    }

    private void reportOnce(int metric) {
        writeLock.lock();
        // The check repeats under the write lock. Two threads that both missed the id in
        // createEvent therefore still call AthenaAnalytics.N only once for it.
        if (reportedIds.indexOfKey(metric) < 0) {
            AthenaAnalytics.N(AppContext.getApplication(), AppContext.requireParams().channel, metric, false, false);
            reportedIds.put(metric, true);
        }
        writeLock.unlock();
    }

    public static void putExtra(String name, String value) {
        final SimpleArrayMap<String, String> params = extraParams;
        synchronized (params) {
            params.put(name, value);
        }
    }

    public static void removeExtra(String name) {
        final SimpleArrayMap<String, String> params = extraParams;
        synchronized (params) {
            params.remove(name);
        }
    }

    public static void sendEvent(String category, int metric, Bundle values) {
        boolean enabled = false;
        final StatisticsSwitch checker = StatisticsSwitchHolder.getSwitch();
        // A missing switch counts as disabled.
        if (checker != null && checker.isEnabled()) {
            enabled = true;
        }
        sendEventInternal(category, metric, values, enabled);
    }

    private static void sendEventInternal(String category, int metric, Bundle values, boolean enabled) {
        final SimpleArrayMap<String, String> params = extraParams;
        SimpleArrayMap<String, String> clone = null;
        // The extras are copied under the lock and written into the bundle outside it, so putExtra
        // and removeExtra are not blocked while the bundle is filled. Global extras overwrite
        // caller keys of the same name.
        synchronized (params) {
            if (params.size() > 0) {
                clone = new SimpleArrayMap<>(params);
            }
        }
        if (clone != null) {
            int length = clone.size();
            for (int i = 0; i < length; i++) {
                values.putString(clone.keyAt(i), clone.valueAt(i));
            }
        }
        final AthenaReporter reporter = AthenaReporterHolder.INSTANCE;
        // Without consent, a replaying buffer sends only the events it accepts. A buffer that is
        // not replaying queues the event when it can replay, and otherwise the event is dropped.
        if (isGdprGranted()) {
            reporter.createEvent(category, metric).attachParams(values, null).send();
        } else {
            final EventBuffer buffer = EventBuffer.getInstance();
            if (buffer.isRepayEnabled()) {
                if (buffer.isValidEvent(category, values)) {
                    reporter.createEvent(category, metric).attachParams(values, null).send();
                }
            } else if (buffer.canRepay()) {
                buffer.add(category, metric, values);
            }
        }
    }

    public AnalyticsEventBuilder createEvent(String category, int metric) {
        // 7714 is skipped here because the constructor already passes it to AthenaAnalytics.N.
        if (metric != 7714) {
            boolean reported;
            readLock.lock();
            reported = reportedIds.indexOfKey(metric) >= 0;
            readLock.unlock();
            if (!reported) {
                reportOnce(metric);
            }
        }
        return new AnalyticsEventBuilder(category, metric);
    }

    /**
     * Runs on first access to AthenaReporterHolder, so these AthenaAnalytics calls happen once,
     * the first time getInstance or sendEvent is used.
     */
    private AthenaReporter() {
        AthenaAnalytics.N(AppContext.getApplication(), AppContext.requireParams().channel, 7714, false, true);
        AthenaAnalytics.W(false);
        AthenaAnalytics.H(7714);
        AthenaAnalytics.V(false);
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
    }
}
