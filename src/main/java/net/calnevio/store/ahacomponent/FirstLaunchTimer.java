/*
 * Process-wide singleton, created lazily through the holder idiom, that reads the stored
 * first-open time from the default MMKV store. isFirstLaunch reflects the value read at
 * construction. It therefore stays true for the rest of the process, even after markFirstShown has
 * stored a time.
 */
package net.calnevio.store.ahacomponent;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;

public class FirstLaunchTimer {
    private final long firstOpenTime;
    private final long firstLaunchTime;
    private boolean hasRecorded;

    private static class Holder {
        private static final FirstLaunchTimer INSTANCE = new FirstLaunchTimer();
    }

    public static FirstLaunchTimer getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isFirstLaunch() {
        return firstOpenTime <= 0L;
    }

    public void markFirstShown() {
        if (firstOpenTime > 0L) {
            return;
        }
        // hasRecorded stops a second call in the same process from overwriting the time stored by
        // the first.
        if (hasRecorded) {
            return;
        }
        hasRecorded = true;
        KvStores.defaultStore().encode("key.user.first.open.aha.time", System.currentTimeMillis());
    }

    private FirstLaunchTimer() {
        MMKV store = KvStores.defaultStore();
        firstOpenTime = store.decodeLong("key.user.first.open.aha.time", 0L);
        long processTime = store.decodeLong("key.first.launch.aha.process", 0L);
        if (processTime <= 0L && firstOpenTime > 0L) {
            // 没有记录进程首次启动时间时，以用户首次打开时间为准
            firstLaunchTime = firstOpenTime;
        } else {
            firstLaunchTime = processTime;
        }
        // The process launch key is written only when absent: with the first-open time when one
        // exists, otherwise with the current time.
        if (processTime <= 0L) {
            store.encode("key.first.launch.aha.process", firstOpenTime <= 0L ? System.currentTimeMillis() : firstOpenTime);
        }
    }
}
