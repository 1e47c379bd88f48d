/*
 * Opens an SQLCipher-encrypted database and hands it out as a SupportSQLiteDatabase, retrying on
 * lock contention, not-a-database errors and passphrase read failures. getDatabase first checks
 * the cached slots under the read lock. Otherwise getDatabaseSafely loops while the database is
 * locked and calls getOrOpenDatabase, which runs openWithRetry under the write lock and caches the
 * wrapped result. openWithRetry may convert the file once through DbMigrator or reload the
 * passphrase once through the key hook, queuing DbStatistic entries that onOpen later passes to
 * the reporter. Lifecycle callbacks forward to the supplied Callback only when the stored version
 * matches what they expect.
 */
package app.cipher;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.calnevio.store.datamanager.bean.DbStatistic;
import net.calnevio.store.datamanager.db.PassphraseException;
import net.calnevio.store.datamanager.db.PassphraseReadException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher open helper exposed as SupportSQLiteDatabase through getDatabase. Slot 0 of databases
 * holds the opened database and slot 1 a shared placeholder used after a failed open. Calling
 * getReadableDatabase or getWritableDatabase directly throws.
 */
class SecureDbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "Db_OpenHelper";

    private final Context context;
    private final String dbName;
    private final byte[] passphrase;
    /**
     * Passed to the superclass constructor as the hook and also used by conversion and the
     * passphrase reload.
     */
    private final DatabaseKeyHook passphraseProvider;
    private final SupportSQLiteOpenHelper.Callback callback;
    private final StatisticsListener reporter;

    /**
     * Its password, Base64-encoded, goes into the exception message when a failed open is
     * rethrown; may be null.
     */
    private final PasswordProvider traceProvider;
    /**
     * Created lazily by conversion or passphrase retry; onOpen takes and clears it, and null means
     * nothing is pending.
     */
    private List<DbStatistic> pendingStatistics;

    private final SupportSQLiteDatabase[] databases;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * Set after the first create call loads the native libraries, so later calls skip loading.
     */
    private static boolean librariesLoaded = false;

    private SecureDbOpenHelper(Context context, String dbName, byte[] passphrase, DatabaseKeyHook passphraseProvider, SupportSQLiteOpenHelper.Callback callback, StatisticsListener reporter, PasswordProvider traceProvider) {
        // The schema version comes from the callback, and the key hook is given as the superclass
        // hook argument.
        super(context, dbName, null, callback.version, passphraseProvider);
        this.context = context;
        this.dbName = dbName;
        this.callback = callback;
        this.passphrase = passphrase;
        this.passphraseProvider = passphraseProvider;
        this.reporter = reporter;
        this.traceProvider = traceProvider;
        this.databases = new SupportSQLiteDatabase[2];
        // Both locks come from one ReentrantReadWriteLock, so slot lookups can share access while
        // an open excludes them.
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        this.readLock = readWriteLock.readLock();
        this.writeLock = readWriteLock.writeLock();
    }

    /**
     * Holding the write lock across the open makes concurrent callers wait and then reuse slot 0
     * instead of opening a second time. The raw result is wrapped in DatabaseWrapper before it is
     * cached. If openWithRetry throws, slot 0 stays null.
     */
    private SupportSQLiteDatabase getOrOpenDatabase(boolean writeable) throws SQLiteException, IllegalStateException {
        SupportSQLiteDatabase db;
        try {
            writeLock.lock();
            db = databases[0];
            if (db == null) {
                db = openWithRetry(writeable, passphrase);
                db = databases[0] = new DatabaseWrapper(db);
            }
        } finally {
            writeLock.unlock();
        }
        return db;
    }

    public static SecureDbOpenHelper create(Context context, String dbName, final String encryptedPassphraseBase64, SupportSQLiteOpenHelper.Callback callback, StatisticsListener listener, PasswordProvider tracer) {
        // The same array instance is kept as the helper's passphrase field and handed to the key
        // hook.
        byte[] passphrase = newPassphrase();
        DatabaseKeyHook hook = new DatabaseKeyHook(context, passphrase, encryptedPassphraseBase64);
        if (!librariesLoaded) {
            // loadLibs passes the library names to this loader, which loads each one through
            // ReLinker.
            SQLiteDatabase.loadLibs(context, context.getFilesDir(), (libs) -> {
                loadNativeLibs(context, libs);
            });
            librariesLoaded = true;
        }
        return new SecureDbOpenHelper(context, dbName, passphrase, hook, callback, listener, tracer);
    }

    private static byte[] newPassphrase() {
        byte[] passphrase = new byte[16];
        Arrays.fill(passphrase, (byte) 0xFF);
        return passphrase;
    }

    /**
     * Walks to the deepest cause of rootCause and attaches newCause there, so the earlier
     * exception stays reachable at the end of the chain; a null rootCause is ignored.
     */
    private static void chainCause(Throwable rootCause, Throwable newCause) {
        Throwable cause;
        while (rootCause != null && (cause = rootCause.getCause()) != null) {
            rootCause = cause;
        }
        if (rootCause != null) {
            rootCause.initCause(newCause);
        }
    }

    /**
     * Integer division shows values of at least one million nanoseconds as whole milliseconds,
     * e.g. 2,500,000 becomes "2 ms"; 999,999 stays "999999 nanos".
     */
    private static String formatCost(long nanos) {
        if (nanos >= 1_000_000) {
            nanos /= 1_000_000;
            return nanos + " ms";
        } else {
            return nanos + " nanos";
        }
    }

    public SupportSQLiteDatabase getDatabase(boolean writeable) {
        return getDatabaseInternal(writeable);
    }

    /**
     * Slot 1 is checked before slot 0, so once a placeholder exists every caller keeps receiving
     * it until close clears both slots.
     */
    private SupportSQLiteDatabase getDatabaseInternal(boolean writeable) {
        SupportSQLiteDatabase db;
        readLock.lock();
        db = databases[1];
        if (db == null) {
            db = databases[0];
        }
        readLock.unlock();
        if (db != null) {
            return db;
        }

        // On failure db stays null. The error becomes an IllegalStateException only when
        // CipherOpenHelperFactory.shouldRethrow() is true or the device reports a monkey run;
        // otherwise it is dropped and the placeholder path below runs.
        try {
            long start = System.currentTimeMillis();
            db = getDatabaseSafely(writeable);
            Log.d(TAG, "getDatabaseInternal()-> " + (writeable ? "getWritableDatabase = " : "getReadableDatabase = ") + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            if (CipherOpenHelperFactory.shouldRethrow() || ActivityManager.isUserAMonkey()) {
                String key = null;
                if (traceProvider != null) {
                    key = traceProvider.getPassword();
                    // Non-empty values are Base64-encoded with NO_WRAP; a null or empty value goes
                    // into the message unchanged.
                    if (!TextUtils.isEmpty(key)) {
                        key = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    }
                }
                throw new IllegalStateException("trace for db open fail ( " + key + " )", e);
            }
        }
        // Opening failed: hand out a shared placeholder database instead
        if (db == null) {
            // Slot 0 is rechecked under the write lock because another thread may have opened the
            // database meanwhile. A new EmptySupportDatabase is created only when both slots are
            // empty, so all callers share a single placeholder.
            writeLock.lock();
            db = databases[0];
            if (db == null) {
                db = databases[1];
                if (db == null) {
                    db = new EmptySupportDatabase();
                    databases[1] = db;
                }
            }
            writeLock.unlock();
        }
        return db;
    }

    /**
     * Each recovery runs at most once: one conversion for a not-a-database SQLiteException and one
     * passphrase reload for PassphraseReadException. Any other exception ends the loop. The first
     * failure, as replaced by the conversion result, is the one rethrown; e.g. if conversion
     * succeeds but the reopen fails differently, the earlier exception is still thrown.
     */
    private SupportSQLiteDatabase openWithRetry(boolean writeable, byte[] passphrase) {
        long start = SystemClock.elapsedRealtimeNanos();
        SQLiteDatabase db = null;
        RuntimeException exception = null;
        int passphraseRetries = 0;
        int convertRetries = 0;
        while (true) {
            boolean shouldRetry = false;
            try {
                db = openCipherDatabase(writeable);
                break;
            } catch (RuntimeException e) {
                if (e instanceof SQLiteException) {
                    if (DbMigrator.isNotDatabaseError(e) && convertRetries < 1) {
                        convertRetries++;
                        Object[] tryConvert = tryConvertToCipher(e, passphrase);
                        // Slot 0 says whether to reopen; slot 1 is the original exception after a
                        // successful conversion, or a wrapping RuntimeException after a failed
                        // one.
                        shouldRetry = (boolean) tryConvert[0];
                        e = (RuntimeException) tryConvert[1];
                    }
                } else if (e instanceof PassphraseReadException) {
                    if (passphraseRetries < 1) {
                        passphraseRetries++;
                        // The message of the innermost cause is recorded as the reason in the
                        // retry statistic.
                        shouldRetry = retryWithPassphrase(rootCause(e).getMessage());
                    }
                }
                if (exception == null) {
                    exception = e;
                }
                if (shouldRetry) {
                    continue;
                }
                break;
            }
        }
        Log.d(TAG, "getDatabase: writeable = " + writeable + " , cost = " + formatCost(SystemClock.elapsedRealtimeNanos() - start));
        if (db != null) {
            return db;
        }
        // For a full-disk failure, the free space of the databases directory is logged before
        // rethrowing.
        if (exception instanceof SQLiteFullException) {
            logDiskSpace(context);
        }
        throw exception;
    }

    /**
     * Retries only SQLiteExceptions whose message contains "database is locked"; any other
     * exception propagates. The loop ends on success or on such another exception, and the trace
     * section is closed either way.
     */
    private SupportSQLiteDatabase getDatabaseSafely(boolean writeable) throws SQLiteException, IllegalStateException {
        Trace.beginSection("getDatabaseSafely");
        SupportSQLiteDatabase db = null;
        boolean tryAgain;
        int tryCount = 0;
        try {
        do {
            try {
                tryAgain = false;
                if (tryCount > 0) {
                    Log.d(TAG, "getDatabaseSafely()-> tryCount = " + tryCount);
                }
                db = getOrOpenDatabase(writeable);
                if (tryCount > 0) {
                    Log.d(TAG, "getDatabaseSafely()-> try " + tryCount + " count are successful");
                }
            } catch (SQLiteException e) {
                // While the database is locked, retry with a growing delay
                String msg = e.getMessage();
                if (msg != null && msg.contains("database is locked")) {
                    tryCount++;
                    // The delay is 20 ms times the attempt count, capped at 160 ms: attempt 3
                    // sleeps 60 ms, and from attempt 8 on every sleep is 160 ms.
                    int tryTime = Math.min(20 * 8, tryCount * 20);
                    SystemClock.sleep(tryTime);
                    tryAgain = true;
                } else {
                    throw e;
                }
            }
        } while (tryAgain);
        } finally {
            Trace.endSection();
        }
        return db;
    }

    /**
     * Follows getCause recursively to the innermost throwable; a throwable with no cause is
     * returned as is.
     */
    private Throwable rootCause(Throwable t) {
        if (t.getCause() == null) {
            return t;
        }
        return rootCause(t.getCause());
    }

    /**
     * Calls the superclass open methods directly, since this class's own overrides throw.
     */
    private SQLiteDatabase openCipherDatabase(boolean writeable) throws IllegalStateException, PassphraseException, SQLiteException {
        if (writeable) {
            return super.getWritableDatabase(passphrase);
        } else {
            return super.getReadableDatabase(passphrase);
        }
    }

    private static void loadNativeLibs(Context context, String[] libs) {
        for (String lib : libs) {
            ReLinker.loadLibrary(context, lib);
        }
    }

    /**
     * When DbMigrator.convertDatabase returns null, the result is {true, original exception} and
     * the caller reopens. A non-null message or a thrown Throwable yields {false, new
     * RuntimeException} built from the message and that cause. If the migrator threw, the original
     * exception is appended at the end of the thrown one's cause chain, so both appear in the
     * trace.
     */
    private Object[] tryConvertToCipher(RuntimeException exception, byte[] passphrase) {
        boolean[] finishType = new boolean[1];
        String cant = null;
        Throwable t = exception;
        try {
            cant = DbMigrator.convertDatabase(context, dbName, passphrase, passphraseProvider, finishType);
            if (cant != null) {
                cant = "try convert to cipher db fail" + ": " + cant;
            }
        } catch (Throwable e) {
            t = e;
            cant = "try convert to cipher db fail";
        }

        if (cant == null) {
            // The migrator sets finishType[0]; when it is set, a Delete/Success statistic is
            // queued for onOpen.
            if (finishType[0]) {
                DbStatistic statistic = new DbStatistic();
                statistic.action = "Delete";
                statistic.actionResult = "Success";
                if (pendingStatistics == null) {
                    pendingStatistics = new LinkedList<>();
                }
                pendingStatistics.add(statistic);
            }
            return new Object[]{true, exception};
        } else {
            if (t != exception) {
                chainCause(t, exception);
            }
            exception = new RuntimeException(cant, t);
            return new Object[]{false, exception};
        }
    }

    /**
     * Uses the data directory's databases folder on API 24 and up, and otherwise the parent of the
     * files directory. It logs and returns if that folder is missing or is not a directory.
     */
    private static void logDiskSpace(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dir = new File(context.getDataDir(), "databases");
        } else {
            dir = new File(context.getFilesDir().getParentFile(), "databases");
        }
        if (!dir.exists() || !dir.isDirectory()) {
            Log.d(TAG, "printDiskSpace()-> <" + dir.getAbsolutePath() + "> is not exists or is not dir");
            return;
        }
        StatFs statFs = new StatFs(dir.getPath());
        Log.d(TAG, "diskFull()-> availableBytes = " + statFs.getAvailableBytes());
    }

    /**
     * The hook reloads the passphrase only when DbMigrator.checkCipherState returns a non-null
     * array. An exception from either step means no retry. A Retry statistic carrying errMsg is
     * queued only after a successful reload and when the array has at least three entries.
     */
    private boolean retryWithPassphrase(String errMsg) {
        boolean retrySuc = false;
        boolean[] passphraseElementId = null;
        try {
            passphraseElementId = DbMigrator.checkCipherState(context, dbName);
        } catch (Throwable ignore) {}
        if (passphraseElementId != null) {
            try {
                passphraseProvider.retryGetPassphrase();
                retrySuc = true;
            } catch (IOException | GeneralSecurityException ignore) {
            }
        }
        if (retrySuc && passphraseElementId.length >= 3) {
            DbStatistic statistic = new DbStatistic();
            statistic.formatElementId(passphraseElementId);
            statistic.reason = errMsg;
            statistic.action = "Retry";
            statistic.actionResult = "Success";
            if (pendingStatistics == null) {
                pendingStatistics = new LinkedList<>();
            }
            pendingStatistics.add(statistic);
        }
        return retrySuc;
    }

    /**
     * Clearing both slots makes the next getDatabase call reopen instead of returning a closed
     * instance.
     */
    @Override
    public synchronized void close() {
        databases[0] = null;
        databases[1] = null;
        super.close();
    }

    @Override
    public final SQLiteDatabase getReadableDatabase(byte[] passphrase) {
        // Both public open methods throw so that every open from outside goes through getDatabase,
        // with its locking, caching and retries.
        throw new UnsupportedOperationException("use getDatabase(boolean writeable)");
    }

    @Override
    public final SQLiteDatabase getWritableDatabase(byte[] passphrase) {
        throw new UnsupportedOperationException("use getDatabase(boolean writeable)");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        Log.d(TAG, "OpenHelper onConfigure()-> ");
        callback.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        int nowVersion = db.getVersion();
        Log.d(TAG, "OpenHelper onCreate()-> nowVersion = " + nowVersion);
        // Creation is forwarded only when the stored version is 0, so a database that already
        // carries a version is not created again.
        if (nowVersion != 0) {
            return;
        }
        callback.onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int nowVersion = db.getVersion();
        Log.d(TAG, "OpenHelper onDowngrade()-> nowVersion = " + nowVersion + " , oldVersion = " + oldVersion + " , newVersion = " + newVersion);
        // Forwarded only while the stored version still equals oldVersion, so the callback is
        // skipped if the version has already moved.
        if (nowVersion != oldVersion) {
            return;
        }
        callback.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Log.d(TAG, "OpenHelper onOpen()-> ");
        callback.onOpen(db);

        // Pending statistics are swapped out under the monitor and reported outside it, after the
        // callback's onOpen. Without a reporter they stay queued.
        if (reporter != null) {
            List<DbStatistic> toReport;
            synchronized (this) {
                toReport = pendingStatistics;
                pendingStatistics = null;
            }
            if (toReport != null) {
                for (DbStatistic dbStatistic : toReport) {
                    reporter.onStatistic(dbStatistic);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int nowVersion = db.getVersion();
        Log.d(TAG, "OpenHelper onUpgrade()-> nowVersion = " + nowVersion + " , oldVersion = " + oldVersion + " , newVersion = " + newVersion);
        // Same guard as downgrade: the upgrade callback runs only when the stored version equals
        // oldVersion.
        if (nowVersion != oldVersion) {
            return;
        }
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}
