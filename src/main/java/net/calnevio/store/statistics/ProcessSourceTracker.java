/*
 * Records what brought the app to the foreground, an icon tap or an externally supplied source,
 * and keeps it in a pluggable SourceStore for up to 12 hours. Values are stored as an 8-byte
 * elapsedRealtime timestamp followed by UTF-8 text. updateSource writes a pending "stash" entry
 * while no activity is started. The first onActivityStarted promotes a stash younger than 5
 * seconds, or else an icon-derived value, to the active entry that getProcessSource reads. Once
 * install has run, both entries are cleared when the last activity stops with no process in the
 * foreground, and on any uncaught exception.
 */
package net.calnevio.store.statistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.context.AppContext;
import app.context.AppInfo;

public class ProcessSourceTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Byte storage supplied by the app; the implementing class is named by an AppInfo extra keyed
     * with this interface's name.
     */
    public interface SourceStore {

        void put(String key, byte[] value);

        byte[] get(String key);

        void remove(String key);

        boolean contains(String key);
    }

    /**
     * True when any process returned by getRunningAppProcesses has foreground importance; a null
     * or empty list gives false.
     */
    public static boolean isAppInForeground(Context context){
        boolean isAppForeground = false;

        // 获取当前前台进程
        int processInfoSize = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList != null) {
            processInfoSize = appProcessInfoList.size();
        }
        if (processInfoSize > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppForeground = true;
                    break;
                }
            }
        }
        return isAppForeground;
    }

    private static class ProcessTrackerHolder {
        private static final ProcessSourceTracker INSTANCE;

        static {
            final SourceStore saver = createSaver();
            INSTANCE = new ProcessSourceTracker(saver);
        }

    }

    /**
     * The extra must be a SourceStore class with an accessible no-argument constructor. Reflection
     * failures are rethrown as RuntimeException when the holder first initializes.
     */
    private static SourceStore createSaver() {
        final AppInfo params = AppContext.getParams();
        final Class<?> cls = (Class<?>) params.getExtra(SourceStore.class.getName());
        try {
            return (SourceStore) cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The last decoded text, kept with its re-encoded bytes so readSource can skip decoding when
     * the stored payload is unchanged.
     */
    private static class CachedSource {
        private final byte[] bytes;
        private final String text;

        public CachedSource(byte[] bytes, String text) {
            this.bytes = bytes;
            this.text = text;
        }
    }

    private static final String KEY_PULL_SOURCE = "puller_source";

    private static final String KEY_STASH_PULL_SOURCE = "puller_stash_source";

    /**
     * Lifetime of the active entry: 12 hours, or 43,200,000 ms.
     */
    private final long expiryMillis;

    private final SourceStore saver;

    /**
     * Activities currently started. Stashing is allowed only at 0, and promotion happens on the
     * move to 1.
     */
    private int startedCount;

    private CachedSource cachedSource;

    public static String getProcessSource() {
        return ProcessTrackerHolder.INSTANCE.readSource();
    }

    /**
     * Returns null unless the entry has text beyond the timestamp, that is, more than 8 bytes; it
     * does not check expiry. Example: "Icon" is stored as 12 bytes, and bytes 8–11 decode back to
     * "Icon".
     */
    private String readSource() {
        final byte[] stats = saver.get(KEY_PULL_SOURCE);
        int length = stats == null ? 0 : stats.length;
        if (length > 8) {
            final CachedSource cached = cachedSource;
            if (cached != null && matchesCache(stats, length - 8, cached)) {
                return cached.text;
            }
            synchronized (this) {
                final String src = new String(stats, 8, length - 8, StandardCharsets.UTF_8);
                cachedSource = new CachedSource(src.getBytes(StandardCharsets.UTF_8), src);
                return src;
            }
        }
        return null;
    }

    /**
     * Compares the stored payload after the 8-byte timestamp with the cached bytes, so a new
     * timestamp with the same text still hits the cache.
     */
    private static boolean matchesCache(byte[] stats, int length, CachedSource cached) {
        if (length != cached.bytes.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (stats[i + 8] != cached.bytes[i]) return false;
        }
        return true;
    }

    /**
     * Missing entries and entries shorter than the timestamp count as expired, which lets a new
     * value be written.
     */
    private boolean isSourceExpired() {
        if (!saver.contains(KEY_PULL_SOURCE)) {
            return true;
        }
        final byte[] pull = saver.get(KEY_PULL_SOURCE);
        int length = pull == null ? 0 : pull.length;
        if (length < 8) {
            return true;
        }
        return isExpired(ByteBuffer.wrap(pull), expiryMillis);
    }

    /**
     * The timestamp is read from the first 8 bytes as a big-endian long, ByteBuffer's default. A
     * non-positive difference, such as a stored time later than now, also counts as expired;
     * otherwise an entry expires once it is older than the limit.
     */
    private static boolean isExpired(ByteBuffer wrap, long expiryMillis) {
        final long diff = SystemClock.elapsedRealtime() - wrap.getLong(0);
        if (diff <= 0) {
            return true;
        }
        return diff > expiryMillis;
    }

    /**
     * Registers the singleton for lifecycle callbacks and wraps the default uncaught-exception
     * handler, so both entries are removed before any earlier handler runs.
     */
    public static void install(Application app) {
        final ProcessSourceTracker tracker = ProcessTrackerHolder.INSTANCE;
        app.registerActivityLifecycleCallbacks(tracker);
        final Thread.UncaughtExceptionHandler orig = Thread.getDefaultUncaughtExceptionHandler();
        final SourceStore saver = tracker.saver;
        Thread.UncaughtExceptionHandler dispatch = orig != null ? (t, e) -> handleUncaught(saver, orig, t, e)
                : (t, e) -> clearOnCrash(saver, t, e);
        Thread.setDefaultUncaughtExceptionHandler(dispatch);
    }

    /**
     * Used when no earlier handler exists: the entries are removed and nothing else is done with
     * the crash.
     */
    private static void clearOnCrash(SourceStore saver, Thread t, Throwable e) {
        saver.remove(KEY_STASH_PULL_SOURCE);
        saver.remove(KEY_PULL_SOURCE);
    }

    private static void handleUncaught(SourceStore store, Thread.UncaughtExceptionHandler orig, Thread t, Throwable e) {
        store.remove(KEY_STASH_PULL_SOURCE);
        store.remove(KEY_PULL_SOURCE);
        orig.uncaughtException(t, e);
    }

    /**
     * A stash is usable for only 5 seconds after it is written.
     */
    private boolean isStashExpired() {
        final byte[] stash = saver.get(KEY_STASH_PULL_SOURCE);
        final int length = stash == null ? 0 : stash.length;
        if (length < 8) {
            return true;
        }
        return isExpired(ByteBuffer.wrap(stash), 5000L);
    }

    public static void updateSource(String source) {
        ProcessTrackerHolder.INSTANCE.stashSource(source);
    }

    /**
     * Writes only when no activity is started, no fresh stash exists and the active entry has
     * expired; otherwise the call is ignored. A blank or null source stores a bare 8-byte
     * timestamp, which later promotes to an entry with no text.
     */
    private void stashSource(String source) {
        if (startedCount == 0) {
            if (isStashExpired()) {
                if (isSourceExpired()) {
                    ByteBuffer buffer;
                    if (source != null && !source.trim().isEmpty()) {
                        final byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
                        buffer = ByteBuffer.allocate(bytes.length + 8);
                        buffer.putLong(SystemClock.elapsedRealtime());
                        buffer.put(bytes);
                    } else {
                        buffer = ByteBuffer.allocate(8);
                        buffer.putLong(SystemClock.elapsedRealtime());
                    }
                    saver.put(KEY_STASH_PULL_SOURCE, buffer.array());
                }
            }
        }
    }

    /**
     * Gives "Icon" when the launching intent has source bounds, else "Icon_rest"; a null intent
     * also gives "Icon_rest".
     */
    private static String getIconSource(Intent intent) {
        String source = "Icon_rest";
        if (intent == null) {
            return source;
        }
        if (intent.getSourceBounds() != null) {
            source = "Icon";
        }
        return source;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start can set a source, and only when the active entry has expired. Once
        // this branch runs, the stash is removed whether or not it is used.
        if (startedCount == 1) {
            if (isSourceExpired()) {
                final byte[] stash = saver.get(KEY_STASH_PULL_SOURCE);
                saver.remove(KEY_STASH_PULL_SOURCE);
                int length = stash == null ? 0 : stash.length;
                ByteBuffer buffer;
                // A fresh stash with text is reused as-is, keeping its original timestamp; a fresh
                // stash without text is replaced by a new bare timestamp. Example: stashed at 1000
                // ms and started at 3000 ms gives 2000 ≤ 5000, so the stash is used.
                if (length >= 8 && !isExpired(buffer = ByteBuffer.wrap(stash), 5000L)) {
                    if (length == 8) {
                        buffer = ByteBuffer.allocate(8);
                        buffer.putLong(SystemClock.elapsedRealtime());
                    }
                } else {
                    final byte[] bytes = getIconSource(activity.getIntent()).getBytes(StandardCharsets.UTF_8);
                    buffer = ByteBuffer.allocate(8 + bytes.length);
                    buffer.putLong(SystemClock.elapsedRealtime());
                    buffer.put(bytes);
                }
                final byte[] data = buffer.array();
                // Expiry is checked again before writing, so a valid entry present at this point
                // is never overwritten.
                if (isSourceExpired()) {
                    saver.put(KEY_PULL_SOURCE, data);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            // Both entries are dropped only if no process is in the foreground; otherwise they
            // survive the stop.
            final boolean foreground = isAppInForeground(activity.getApplication());
            if (!foreground) {
                saver.remove(KEY_STASH_PULL_SOURCE);
                saver.remove(KEY_PULL_SOURCE);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private ProcessSourceTracker(SourceStore saver) {
        Objects.requireNonNull(saver, "saver is null");
        this.saver = saver;
        // Fixed at construction and used for the active entry, while stash checks use a literal
        // 5000 ms.
        this.expiryMillis = TimeUnit.HOURS.toMillis(12);
    }
}
