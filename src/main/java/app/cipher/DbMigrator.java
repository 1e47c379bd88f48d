/*
 * Runs two operations on an app database while holding an exclusive lock on a shared lock file.
 * One probes whether the database opens with an empty key; the other exports that plain database
 * into a SQLCipher-encrypted copy that replaces it. withFileLock compares the lock file's first 8
 * bytes from before and after it acquires the lock. Each step that changes the database files
 * writes a fresh elapsedRealtimeNanos stamp there, so a caller that waited while another holder
 * changed things sees different bytes and skips its own work. Migration goes through a temp_ file
 * and an old_ backup.
 */
package app.cipher;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

class DbMigrator {

    /**
     * Returns {exists, damaged, deleted} from probeDatabase, or an empty array when the lock file
     * changed during the wait. Callers must check the length before indexing.
     */
    static boolean[] checkCipherState(final Context context, String databaseName) throws Throwable {
        return withFileLock(context, (lockFile, locked) ->
                probeDatabase(context, databaseName, lockFile, locked)
        );
    }

    private static SQLiteDatabase openPlainDatabase(File dbFile) {
        // Flag 0 omits CREATE_IF_NECESSARY, so this only opens a file that already exists. The
        // empty key means a file that does not read as a plain database makes this throw.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), "", null, 0, null, null);
        return db;
    }

    /**
     * Deletes the main file, its -shm and -wal companions and the old_ backup, sets result[0] and
     * stamps the lock file. If the main file exists but cannot be deleted, nothing else is touched
     * and the incoming failCause is returned; otherwise the result is null.
     */
    private static String resetDatabase(Context context, String databaseName, boolean[] result,
                                        File backupFile, RandomAccessFile lockFile, String failCause) {
        File dbFile = context.getDatabasePath(databaseName);
        if (!dbFile.exists() || dbFile.delete()) {
            failCause = null;
            result[0] = true;
            File shmFile = context.getDatabasePath(databaseName + "-shm");
            File walFile = context.getDatabasePath(databaseName + "-wal");
            if (shmFile.exists()) {
                shmFile.delete();
            }
            if (walFile.exists()) {
                walFile.delete();
            }
            if (backupFile.exists()) {
                backupFile.delete();
            }
            try {
                lockFile.seek(0);
                lockFile.writeLong(SystemClock.elapsedRealtimeNanos());
            } catch (IOException ignored) {
            }
        }
        return failCause;
    }

    /**
     * Copies the plain source into temp_<name>, encrypted with encryptPassword and the hook, then
     * swaps the files. With the name app.db, the source becomes old_app.db and temp_app.db becomes
     * app.db. Returns null on success; on failure it returns a message and tries to put the backup
     * back under the main name.
     */
    private static String exportToCipher(Context context, String databaseName, int version, byte[] encryptPassword,
                                         SQLiteDatabaseHook hook, File originalFile, String backupFileName,
                                         File backupFile, RandomAccessFile lockFile) {
        File newDbFile = context.getDatabasePath("temp_" + databaseName);
        if (newDbFile.exists() && !newDbFile.delete()) {
            return "delete exist file<" + newDbFile.getAbsolutePath() + "> fail";
        }
        SQLiteDatabase cipherDatabase = SQLiteDatabase.openDatabase(newDbFile.getAbsolutePath(), encryptPassword, null,
                SQLiteDatabase.CREATE_IF_NECESSARY, hook, null);
        try {
            // The source is attached under the alias plaintext with an empty key. sqlcipher_export
            // then copies it into main, and it is detached afterwards.
            cipherDatabase.rawExecSQL("ATTACH DATABASE '" + originalFile.getAbsolutePath() + "' AS plaintext KEY ''");
            cipherDatabase.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')");
            cipherDatabase.rawExecSQL("DETACH DATABASE plaintext");
            cipherDatabase.setVersion(version);
        } finally {
            cipherDatabase.close();
        }

        // Reference comparison works here because migrateClearToCipher passes the same File object
        // for both arguments when the backup already exists. In that case the source is already
        // old_<name> and needs no rename.
        if (originalFile != backupFile && !originalFile.renameTo(backupFile)) {
            Log.d("Db_FileMigrate", "exportClearDbToCipherDbFileLocked: backup original db fail. Delete new file = "
                    + newDbFile.delete());
            return "rename original db to backup db fail";
        }

        boolean renamed = newDbFile.renameTo(context.getDatabasePath(databaseName));
        String failCause = null;
        if (renamed) {
            try {
                lockFile.seek(0);
                lockFile.writeLong(SystemClock.elapsedRealtimeNanos());
            } catch (IOException exception) {
                failCause = "mark migrate cipher success appear exception: " + exception.getMessage();
            }
        } else {
            failCause = "new cipher db rename to normal db fail";
        }

        // If the file was renamed and stamped, the backup is deleted. If it was renamed but the
        // stamp failed, the new main file is removed and the backup is restored. If the rename
        // failed, the backup is moved back and temp_<name> is left for the delete check at the
        // start of the next run.
        if (renamed) {
            if (failCause == null) {
                context.getDatabasePath(backupFileName).delete();
            } else {
                context.getDatabasePath(databaseName).delete();
                context.getDatabasePath(backupFileName).renameTo(context.getDatabasePath(databaseName));
            }
        } else {
            context.getDatabasePath(backupFileName).renameTo(context.getDatabasePath(databaseName));
        }

        return failCause;
    }

    static boolean isNotDatabaseError(Throwable error) {
        if (error instanceof SQLiteException) {
            String msg = error.getMessage();
            // Only android.database.sqlite.SQLiteException qualifies; other types, and a null
            // message, give false.
            return msg != null && msg.startsWith("file is not a database");
        }
        return false;
    }

    private static boolean[] probeDatabase(Context context, String databaseName, RandomAccessFile lockFile, boolean locked) throws Throwable {
        if (!locked) {
            return new boolean[0];
        }
        File dbFile = context.getDatabasePath(databaseName);
        boolean dbExist = dbFile.exists();
        boolean isDamage = false;
        if (dbExist) {
            try {
                SQLiteDatabase db = openPlainDatabase(dbFile);
                db.close();
            } catch (Throwable ex) {
                isDamage = true;
            }
        }
        boolean deleted = false;
        // Because && short-circuits, the file is deleted only when the open failed.
        if (isDamage && (deleted = dbFile.delete())) {
            try {
                lockFile.seek(0);
                lockFile.writeLong(SystemClock.elapsedRealtimeNanos());
            } catch (Exception ignored) {
            }
        }
        return new boolean[] { dbExist, isDamage, deleted };
    }

    private static String migrateIfLocked(Context context, String databaseName, byte[] encryptPassword,
                                          SQLiteDatabaseHook hook, boolean[] result,
                                          RandomAccessFile lockFile, boolean locked) throws Throwable {
        // When the lock file changed during the wait, null is returned without migrating, the same
        // value a successful migration returns.
        if (!locked) {
            return null;
        }
        return migrateClearToCipher(context, databaseName, encryptPassword, hook, lockFile, result);
    }

    interface FileLockAction<R> {
        R run(RandomAccessFile lockFile, boolean locked) throws Throwable;
    }

    // "locked" tells whether the lock file stayed unchanged while waiting for the lock.
    private static <R> R withFileLock(Context context, FileLockAction<R> action) throws Throwable {
        File lockFile = DatabaseKeyHook.createDatabaseFile(context, "convert_db_lock");
        FileLock lock = null;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
             FileChannel channel = randomAccessFile.getChannel()) {
            randomAccessFile.seek(0);
            byte[] before = new byte[8];
            // read returns -1 for an empty lock file, so two empty reads (-1 and -1) count as
            // unchanged and the byte loop is skipped.
            int beforeRead = randomAccessFile.read(before);
            lock = channel.lock();
            randomAccessFile.seek(0);
            byte[] after = new byte[8];
            int afterRead = randomAccessFile.read(after);
            // Example: the first read gets 8 bytes, the holder writes a new stamp, and the read
            // after the lock gets 8 different bytes, so locked becomes false.
            boolean locked = (beforeRead == afterRead);
            if (locked && beforeRead > 0) {
                for (int i = 0; i < beforeRead; i++) {
                    if (before[i] != after[i]) {
                        locked = false;
                        break;
                    }
                }
            }
            // The action gets the same RandomAccessFile, so it writes its stamp while the lock is
            // still held.
            return action.run(randomAccessFile, locked);
        } finally {
            if (lock != null) {
                try {
                    lock.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String migrateClearToCipher(Context context, String databaseName, byte[] encryptPassword,
                                               SQLiteDatabaseHook hook,
                                               RandomAccessFile lockFile,
                                               boolean[] result) {
        String backUpFileName = "old_" + databaseName;
        File backupFile = context.getDatabasePath(backUpFileName);
        File originalFile;
        // When old_<name> exists, it is used as the source, so a run that stopped after renaming
        // the original continues from the backup.
        if (backupFile.exists()) {
            originalFile = backupFile;
        } else {
            originalFile = context.getDatabasePath(databaseName);
        }
        if (!originalFile.exists()) {
            return "original file<" + originalFile.getAbsolutePath() + "> is not exists";
        }
        SQLiteDatabase pcDatabase = null;
        String failCause = null;
        boolean databaseError = false;
        try {
            pcDatabase = openPlainDatabase(originalFile);
        } catch (Throwable error) {
            failCause = error.getMessage();
            // Only a "file is not a database" error leads to a reset. Any other open failure
            // leaves the files as they are and returns a message.
            databaseError = isNotDatabaseError(error);
            if (failCause == null) {
                failCause = "Throwable name = " + error.getClass().getName();
            }
        }
        if (pcDatabase == null) {
            if (databaseError) {
                return resetDatabase(context, databaseName, result, backupFile, lockFile, failCause);
            }
            return "delete damage db file fail";
        }
        int version = pcDatabase.getVersion();
        pcDatabase.close();
        return exportToCipher(context, databaseName, version, encryptPassword, hook,
                originalFile, backUpFileName, backupFile, lockFile);
    }

    /**
     * Returns null on success or when the files were already changed during the wait, and a
     * failure message otherwise. result needs at least one slot, since a reset sets result[0] to
     * true. Exceptions thrown by the export itself propagate to the caller.
     */
    static String convertDatabase(Context context, String databaseName, byte[] encryptPassword,
                                  SQLiteDatabaseHook hook, boolean[] result) throws Throwable {
        return withFileLock(context, (lockFile, locked) ->
                migrateIfLocked(context, databaseName, encryptPassword, hook, result, lockFile, locked)
        );
    }
}
