/*
 * Supplies the SQLCipher passphrase for a database and wipes it after use. preKey gets a 16-byte
 * printable passphrase and copies it into the caller's key array. postKey wipes that array and
 * probes the database with a read; if the probe yields a cursor, it logs the SQLite version and
 * sets a busy timeout. On API 23 and later the passphrase is kept in an EncryptedFile whose master
 * key comes from the Android Keystore, and below that as raw bytes. Both paths hold an exclusive
 * lock on a shared lock file while they read or create the passphrase, and a shared attempt
 * counter labels each fetch in error messages.
 */
package app.cipher;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import net.calnevio.store.datamanager.db.PassphraseException;
import net.calnevio.store.datamanager.db.PassphraseReadException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DatabaseKeyHook implements SQLiteDatabaseHook {
    private final Context context;
    /**
     * This is the caller's own array, not a copy: preKey writes the passphrase into it and postKey
     * overwrites it with -1 bytes.
     */
    private final byte[] key;
    private final String dbName;
    /**
     * Counts passphrase fetches from 1 and appears in exception messages. preKey and
     * retryGetPassphrase both increment it, even when the fetch throws.
     */
    private int attempt = 1;

    public DatabaseKeyHook(Context context, byte[] key, String dbName) {
        this.context = context;
        this.key = key;
        this.dbName = dbName;
    }

    /**
     * Returns the named file in the databases directory and creates it empty if it is absent. It
     * throws IOException only when the file neither existed nor appeared after createNewFile, so
     * losing a creation race to another process still succeeds.
     */
    static File createDatabaseFile(Context context, String name) throws IOException {
        File databasePath = context.getDatabasePath(name);
        boolean exists = databasePath.exists();
        if (!exists) {
            try {
                databasePath.createNewFile();
            } catch (IOException e) {
                // a failed creation is reported by the existence check below
            }
        }
        if (exists || databasePath.exists()) {
            return databasePath;
        }
        throw new IOException("can not created lock file");
    }

    // 16 random printable ASCII characters
    private static byte[] generatePassphrase() {
        byte[] bArr = new byte[16];
        new SecureRandom().nextBytes(bArr);
        for (int i = 0; i < 16; i++) {
            byte b = bArr[i];
            if (b < 33 || b > 126) {
                // Out-of-range bytes fold into 33..126: -5 is 251 unsigned, 251 % 94 = 63, and 63
                // + 33 gives 96. Bytes already in range are kept.
                bArr[i] = (byte) (((b & 255) % 94) + 33);
            }
        }
        return bArr;
    }

    /**
     * Writes a fresh passphrase through the encryption layer and returns the plain bytes.
     */
    private static byte[] generateAndWritePassphrase(EncryptedFile encryptedFile) throws IOException, GeneralSecurityException {
        byte[] passphrase = generatePassphrase();
        try (FileOutputStream outputStream = encryptedFile.openFileOutput()) {
            outputStream.write(passphrase);
            outputStream.flush();
        }
        return passphrase;
    }

    /**
     * Plain-file counterpart used below API 23: the passphrase is written unencrypted. The stream
     * is closed on both paths, and a failure to close is attached as suppressed to the write
     * failure.
     */
    private static byte[] writeRawPassphrase(File file) throws IOException {
        byte[] passphrase = generatePassphrase();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(passphrase);
            fileOutputStream.flush();
            fileOutputStream.close();
            return passphrase;
        } catch (Throwable th) {
            try {
                fileOutputStream.close();
            } catch (Throwable suppressed) {
                th.addSuppressed(suppressed);
            }
            throw th;
        }
    }

    /**
     * Chooses the storage scheme by API level; below 23, fileCheck and attempt go unused.
     */
    private static byte[] getPassphrase(Context context, String dbName, FileCheck fileCheck, int attempt) throws IOException, GeneralSecurityException, PassphraseReadException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getPassphraseBelow23(context, dbName);
        }
        return getPassphraseWithLock(context, dbName, fileCheck, attempt);
    }

    private static byte[] getPassphraseWithLock(Context context, String dbName, FileCheck fileCheck, int attempt) throws IOException, GeneralSecurityException, PassphraseReadException {
        File lockFile = createDatabaseFile(context, "aha_db_lock");
        byte[] passphrase;
        // the file lock serializes passphrase access between processes
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
             FileChannel channel = randomAccessFile.getChannel();
             FileLock lock = channel.lock()) {
            // All retry work, including deleting and regenerating the passphrase file, happens
            // while the lock is held.
            passphrase = getPassphraseWithRetry(context, dbName, fileCheck, attempt);
        }
        return passphrase;
    }

    /**
     * Reads the passphrase when the file has content and otherwise creates it. The attempt number
     * only labels the read-failure exception.
     */
    private static byte[] getPassphraseAbove23(Context context, File file, int attempt) throws IOException, GeneralSecurityException, PassphraseReadException {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the AES256-GCM master key from MasterKeys and encrypts the file with AES256-GCM in
        // 4 KB segments; the time each step takes is logged.
        EncryptedFile encryptedFile = new EncryptedFile.Builder(file, context, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build();
        Log.d("Db_Hook", "getPassphraseAbove23()-> EncryptedFile.Builder = " + (System.currentTimeMillis() - currentTimeMillis));
        byte[] passphrase;
        if (file.length() > 0) {
            try {
                currentTimeMillis = System.currentTimeMillis();
                passphrase = readPassphrase(encryptedFile);
                Log.d("Db_Hook", "getPassphraseAbove23()-> readPassphrase = " + (System.currentTimeMillis() - currentTimeMillis));
            } catch (IOException e) {
                String message = e.getMessage();
                String detail = "the " + attempt + " time getPassphrase";
                // Only a failure whose message says that no key matches the stored ciphertext
                // becomes PassphraseReadException, which is the one error the retry path recovers
                // from. Other IO errors, and errors with a null message, propagate unchanged.
                if (message == null || !message.startsWith("No matching key found for the ciphertext in the stream")) {
                    throw e;
                }
                throw new PassphraseReadException(detail, e);
            }
        } else {
            // An empty file is deleted first because EncryptedFile.openFileOutput will not write
            // to a file that already exists.
            if (file.exists()) {
                file.delete();
            }
            currentTimeMillis = System.currentTimeMillis();
            passphrase = generateAndWritePassphrase(encryptedFile);
            Log.d("Db_Hook", "getPassphraseAbove23()-> generatePassphraseAndWrite = " + (System.currentTimeMillis() - currentTimeMillis));
        }
        return passphrase;
    }

    /**
     * Fetches from the file at getDatabasePath(dbName). When a fileCheck is given, an
     * undecryptable file is offered to it and, if accepted, read once more with attempt + 1.
     */
    private static byte[] getPassphraseWithRetry(Context context, String dbName, FileCheck fileCheck, int attempt) throws IOException, GeneralSecurityException, PassphraseReadException {
        try {
            return getPassphraseAbove23(context, context.getDatabasePath(dbName), attempt);
        } catch (IOException | GeneralSecurityException | PassphraseReadException e) {
            if (fileCheck == null || !(e instanceof PassphraseReadException)) {
                throw e;
            } else if (fileCheck.accept(context.getDatabasePath(dbName))) {
                try {
                    return getPassphraseAbove23(context, context.getDatabasePath(dbName), attempt + 1);
                } catch (IOException | GeneralSecurityException | PassphraseReadException ignored) {
                    // a failed retry reports the original error
                }
            }
            throw e;
        }
    }

    /**
     * Below API 23 the passphrase is kept unencrypted at getDatabasePath(dbName). The file is
     * created beforehand so its length can be tested, and it is read or written only under the
     * lock.
     */
    private static byte[] getPassphraseBelow23(Context context, String dbName) throws IOException {
        File lockFile = createDatabaseFile(context, "aha_db_lock");
        File databasePath = context.getDatabasePath(dbName);
        if (!databasePath.exists()) {
            try {
                databasePath.createNewFile();
            } catch (IOException e) {
            }
        }
        byte[] passphrase;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
             FileChannel channel = randomAccessFile.getChannel();
             FileLock lock = channel.lock()) {
            // A non-empty file is read in full at whatever length it has, while an empty file gets
            // 16 new bytes.
            passphrase = databasePath.length() > 0 ? readFileBytes(databasePath) : writeRawPassphrase(databasePath);
        }
        return passphrase;
    }

    /**
     * Runs sql as a query and logs every column of every row as name = value, or a not-found line
     * when the result has no columns; the cursor is then closed.
     */
    public static void executeAndLog(SQLiteDatabase database, String sql) {
        Cursor rawQuery = database.rawQuery(sql, new String[0]);
        int columnCount = rawQuery.getColumnCount();
        if (columnCount > 0) {
            while (rawQuery.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    Log.d("Db_Hook", rawQuery.getColumnName(i) + " = " + rawQuery.getString(i));
                }
            }
        } else {
            Log.d("Db_Hook", "not found column by " + sql);
        }
        rawQuery.close();
    }

    /**
     * Fills a 16-byte buffer with a single read call and returns the buffer.
     */
    private static byte[] readPassphrase(EncryptedFile encryptedFile) throws IOException, GeneralSecurityException {
        byte[] bArr = new byte[16];
        try (FileInputStream inputStream = encryptedFile.openFileInput()) {
            inputStream.read(bArr);
        }
        return bArr;
    }

    /**
     * Copies the whole file through a 16-byte buffer, so a file of any size comes back intact.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] bArr = new byte[16];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
    }

    static void applyPragmas(SQLiteDatabase database) {
        executeAndLog(database, "SELECT sqlite_version();");
        executeAndLog(database, "PRAGMA busy_timeout = 5000;");
    }

    /**
     * Fetches with File::delete as the check, so an undecryptable passphrase file is replaced by a
     * new one. The bytes are discarded, and attempt advances even on failure.
     */
    void retryGetPassphrase() throws IOException, GeneralSecurityException {
        try {
            getPassphrase(this.context, this.dbName, File::delete, this.attempt);
        } finally {
            this.attempt++;
        }
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        Log.d("Db_Hook", "postKey()-> ");
        // SQLCipher calls postKey after keying, so the key array is overwritten with -1 bytes
        // before anything else happens.
        Arrays.fill(this.key, (byte) -1);
        boolean cursorOpened = false;
        try {
            Cursor rawQuery = database.rawQuery("select count(*) from sqlite_master;", new String[0]);
            if (rawQuery != null) {
                try {
                    if (rawQuery.moveToFirst()) {
                        rawQuery.getInt(0);
                    }
                } catch (Throwable th) {
                    try {
                        rawQuery.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
            }
            // cursorOpened ends up true only when the query returned a non-null cursor and reading
            // it did not throw.
            boolean opened = rawQuery != null;
            if (rawQuery != null) {
                rawQuery.close();
            }
            cursorOpened = opened;
        } catch (RuntimeException e) {
            Log.d("Db_Hook", "postKey()-> ", e);
        }
        if (cursorOpened) {
            applyPragmas(database);
        }
    }

    @Override
    public void preKey(SQLiteDatabase database) {
        byte[] passphrase;
        Log.d("Db_Hook", "preKey()-> ");
        try {
            try {
                // No fileCheck is passed, so a passphrase that cannot be decrypted fails here
                // without being regenerated.
                passphrase = getPassphrase(this.context, this.dbName, null, this.attempt);
            } catch (IOException | GeneralSecurityException e) {
                // The attempt number goes into the message of the wrapping PassphraseException.
                throw new PassphraseException("the " + this.attempt + " time getPassphrase", e);
            }
        } finally {
            this.attempt++;
        }
        // Copies key.length bytes, so the key array must be no longer than the passphrase, which
        // is 16 bytes when generated here. Each copied source byte is then overwritten with -1.
        for (int i = 0; i < this.key.length; i++) {
            byte[] bArr = this.key;
            bArr[i] = passphrase[i];
            passphrase[i] = -1;
        }
    }

    /**
     * Decides whether an undecryptable passphrase file may be replaced; returning true allows one
     * regeneration.
     */
    interface FileCheck {
        boolean accept(File file);
    }
}
