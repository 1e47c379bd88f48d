/*
 * Opens MMKV stores by id, initializing MMKV on the first open in the process. When the app
 * parameters name a MigrationSource class, it also brings stored data up to that source's version.
 * Every open variant funnels into openWithRoot, which runs initStorage once under a lock before
 * delegating to MMKV.mmkvWithID. The current version lives in a per-package store and is checked,
 * then checked again under MMKV's cross-process lock, so a process that waited finds the version
 * already written and skips the migrations.
 */
package app.storage;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

import java.util.List;

import app.context.AppContext;

/**
 * Opens MMKV instances and runs versioned migrations on first use.
 */
public class MmkvManager {
    /**
     * Set only after initStorage returns, so if initialization throws, the next open attempts it
     * again.
     */
    private static volatile boolean initialized;

    /**
     * Reads the app parameter keyed by MigrationSource's class name, and anything other than a
     * Class counts as no source. A Class is instantiated through its no-arg constructor, with
     * access or instantiation failures rethrown as IllegalStateException.
     */
    private static MigrationSource loadMigrationSource() {
        final Object value = AppContext.getParams().getExtra(MigrationSource.class.getName());
        final Class<?> migrationClass = value instanceof Class ? (Class<?>) value : null;
        if (migrationClass == null) {
            return null;
        }
        try {
            return (MigrationSource) migrationClass.newInstance();
        } catch (IllegalAccessException | InstantiationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * The mode is passed straight to MMKV, where 1 and 2 are its single-process and multi-process
     * modes, matching how KvStores maps its boolean.
     */
    public static MMKV open(String id, int mode) {
        return openWithKey(id, mode, null);
    }

    public static MMKV openWithKey(String id, int mode, String cryptKey) {
        return openWithRoot(null, id, mode, cryptKey);
    }

    public static MMKV openNamed(String namespace, String id, int mode) {
        return openWithKey(id, mode, null);
    }

    /**
     * Double-checked initialization: the volatile flag avoids locking once set, and the recheck
     * inside the lock stops a second thread from repeating initStorage.
     */
    public static MMKV openWithRoot(String rootDir, String id, int mode, String cryptKey) {
        if (!initialized) {
            synchronized (KvStores.class) {
                if (!initialized) {
                    initStorage(AppContext.getApplication());
                    initialized = true;
                }
            }
        }
        // A null or empty rootDir opens the store in MMKV's default root directory.
        if (TextUtils.isEmpty(rootDir)) {
            return MMKV.mmkvWithID(id, mode, cryptKey);
        }
        return MMKV.mmkvWithID(id, mode, cryptKey, rootDir);
    }

    /**
     * MMKV is initialized first because the version store below is itself an MMKV instance. Native
     * libraries are loaded through ReLinker instead of the default loader.
     */
    private static void initStorage(Context context) {
        MMKV.initialize(context, name -> loadLibrary(context, name));
        final MigrationSource source = loadMigrationSource();
        if (source == null) {
            return;
        }
        final int targetVersion = source.version();
        // The current version lives in a per-package store opened in multi-process mode, so all
        // processes of the app share one record.
        final String migrationStoreName = context.getPackageName() + "_version_control";
        final MMKV migrationStore = MMKV.mmkvWithID(migrationStoreName, 2);
        // A cheap unlocked read skips locking when no migration is due, for example when the
        // stored version is 3 and the target is 3.
        if (migrationStore.decodeInt("kv_cur_vesion", 0) < targetVersion) {
            final long begin = SystemClock.elapsedRealtime();
            // MMKV's lock is exclusive across processes. Re-reading the version after acquiring it
            // means a process that waited sees the version another process already wrote and runs
            // nothing.
            migrationStore.lock();
            try {
                final int currentVersion = migrationStore.decodeInt("kv_cur_vesion", 0);
                if (currentVersion < targetVersion) {
                    runMigrations(context, source, currentVersion, targetVersion);
                    // Written only after every migration returns. If one throws, the finally block
                    // still unlocks and the old version remains, so the migrations run again on
                    // the next start.
                    migrationStore.putInt("kv_cur_vesion", targetVersion);
                }
            } finally {
                migrationStore.unlock();
            }
        }
    }

    private static void loadLibrary(Context context, String libraryName) {
        ReLinker.loadLibrary(context, libraryName);
    }

    /**
     * Each non-null migration gets the overall fromVersion and targetVersion rather than its own
     * step's bounds, and all of them share one callback wrapping a single ArrayMap. A null or
     * empty list returns at once, and an exception from a migration propagates to the caller.
     */
    private static void runMigrations(Context context, MigrationSource source, int fromVersion, int targetVersion) {
        final List<Migration> migrations = source.getMigrations(fromVersion, targetVersion);
        final int migrationCount = migrations == null ? 0 : migrations.size();
        if (migrationCount <= 0) {
            return;
        }
        final ArrayMap callbackResults = new ArrayMap<>(1);
        final Migration.Callback callback = new MigrationCallbackImpl(callbackResults);
        for (Migration migration : migrations) {
            if (migration != null) {
                final long begin = SystemClock.elapsedRealtime();
                migration.migrate(context, fromVersion, targetVersion, callback);
            }
        }
    }
}
