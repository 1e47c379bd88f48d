/*
 * Checks how the app's database opens over an older file and how transactions roll back. The first
 * test lets the app open its database once, deletes it, writes a raw version-69 file with
 * SQLiteDatabase, then opens it through DbDaos.build so Room migrates it, and reads the migrated
 * tables with plain SQL. The second test runs three transactions on the app's own open database
 * through insertInTransaction and checks which of their rows remain. All database work runs on a
 * single-thread executor and is joined with get(), so any failure surfaces in the test.
 */
package net.calnevio.store.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Executors;

import app.context.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An installed version-69 database opens as version 75 with its games and play records kept and old tables gone; a
 * transaction with a failed insert keeps none of its rows, and the next transaction is kept whole.
 */
@RunWith(RobolectricTestRunner.class)
public class DbDaosTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aVersion69DatabaseKeepsItsGamesAndPlayRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's background work opens the app's database and makes its passphrase: let that finish first, then
        // put a version 69 file in its place
        Executors.newSingleThreadExecutor().submit(() -> ((DbDaos) AppContext.getParams().getExtra("db_daos")).db()
                .getOpenHelper().getWritableDatabase()).get();
        // The path is taken from the app so the hand-made file lands exactly where DbDaos.build
        // will look for it.
        File file = app.getDatabasePath(DbDaos.DB_NAME);
        app.deleteDatabase(DbDaos.DB_NAME); // with its -wal and -shm files, which a new file of the same name would read
        // Makes sure the databases directory exists before SQLite creates the file in it.
        file.getParentFile().mkdirs();
        // Closing this raw handle before the app opens the file leaves the migration as the only
        // writer.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            // The game table as version 69 laid it out; only its NOT NULL columns need values in
            // the insert below.
            old.execSQL("CREATE TABLE `game` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `shelf_status` INTEGER NOT NULL, `resource_status` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `icon` TEXT, `theme_pic` TEXT, `desc` TEXT, `introduction` TEXT, `size` INTEGER NOT NULL, `score` TEXT, `main_download_url` TEXT, `main_md5` TEXT, `obb_array` TEXT, `split_package_array` TEXT, `installs` INTEGER NOT NULL, `orientation` INTEGER, `game_attribute` INTEGER, `version_name` TEXT, `version_code` INTEGER, `update_time` INTEGER NOT NULL DEFAULT 0, `is_challenge` INTEGER, `info_link` TEXT, `download_priority` INTEGER, PRIMARY KEY(`id`))");
            old.execSQL("CREATE TABLE `user_action_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `action` TEXT, `duration_time` INTEGER, `start_time` INTEGER, `end_time` INTEGER, `group` TEXT, `action_id` TEXT, `action_type` TEXT)");
            old.execSQL("CREATE TABLE `map` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
            old.execSQL("CREATE TABLE `PhoneCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cn` TEXT, `pcc` INTEGER NOT NULL, `mcc` TEXT)");
            old.execSQL("CREATE TABLE `game_expansion` (`module` TEXT NOT NULL, `group_id` TEXT NOT NULL, `game_id` INTEGER NOT NULL, `category` TEXT, PRIMARY KEY(`module`, `group_id`, `game_id`))");
            old.execSQL("CREATE TABLE `CommonData` (`id` TEXT NOT NULL, `module` TEXT NOT NULL, `group` TEXT NOT NULL, `update_time` INTEGER NOT NULL DEFAULT 0, `sequence` INTEGER NOT NULL DEFAULT 0, `data` TEXT, PRIMARY KEY(`module`, `group`, `id`))");
            old.execSQL("CREATE TABLE `h5_offline` (`id` INTEGER NOT NULL, `ac_name` TEXT, `download_url` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `link` TEXT, `md5` TEXT, `offline_first` INTEGER NOT NULL, `is_ready` INTEGER NOT NULL, `need_update` INTEGER NOT NULL, `status` INTEGER NOT NULL, `local_path` TEXT, `md5_error_time` INTEGER NOT NULL, `error_time` INTEGER NOT NULL, `old_md5` TEXT, PRIMARY KEY(`id`))");
            // A table the migration to version 75 is expected to drop; it needs no rows for that
            // check.
            old.execSQL("CREATE TABLE `Banner` (`id` INTEGER PRIMARY KEY NOT NULL)");
            old.execSQL("INSERT INTO `game` (`id`, `type`, `shelf_status`, `resource_status`, `name`, `size`, `installs`) VALUES (101, 1, 1, 1, 'Block Puzzle Classic', 1024, 7)");
            // In this schema the record has no network_state column, which the check below reads
            // after the migration.
            old.execSQL("INSERT INTO `user_action_record` (`game_id`, `type`, `action`, `start_time`) VALUES (101, 1, 'launch', 1700000000000)");
            // The version is stored as SQLite's user_version, which Room's open helper compares
            // with 75 to pick the migrations to run.
            old.setVersion(69);
        }

        // opened as the app opens it, off the main thread as its DAOs are used
        SupportSQLiteDatabase db = Executors.newSingleThreadExecutor()
                .submit(() -> DbDaos.build(app).getOpenHelper().getWritableDatabase()).get();
        // Reaching 75 means every step from 69 to 75 ran; a missing step would fail the open
        // instead.
        assertEquals(75, db.getVersion());
        try (Cursor c = db.query("SELECT `name`, `installs` FROM `game` WHERE `id` = 101")) {
            assertTrue(c.moveToFirst());
            assertEquals("Block Puzzle Classic", c.getString(0));
            assertEquals(7, c.getInt(1));
        }
        // Selecting network_state succeeds only if a migration added the column; the row written
        // before it exists holds NULL there.
        try (Cursor c = db.query("SELECT `action`, `start_time`, `network_state` FROM `user_action_record` WHERE `game_id` = 101")) {
            assertTrue(c.moveToFirst());
            assertEquals("launch", c.getString(0));
            assertEquals(1700000000000L, c.getLong(1));
            assertTrue(c.isNull(2));
        }
        // No matching row in sqlite_master means the Banner table no longer exists.
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE name = 'Banner'")) {
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void aTransactionWithAFailedInsertKeepsNoRowsAndTheNextOneIsKept() throws Exception {
        // as the app's DAOs write: off the main thread, statements compiled from the app's database
        SupportSQLiteDatabase db = Executors.newSingleThreadExecutor().submit(() -> {
            SupportSQLiteDatabase appDb = ((DbDaos) AppContext.getParams().getExtra("db_daos")).db()
                    .getOpenHelper().getWritableDatabase();
            insertInTransaction(appDb, true, "a", "a", "b"); // the second "a" is refused
            insertInTransaction(appDb, false, "c", "c"); // given up: never marked successful
            insertInTransaction(appDb, true, "d");
            return appDb;
        }).get();
        // The IN list limits the count to this test's keys, so other rows the app keeps in map
        // don't change it.
        try (Cursor c = db.query("SELECT `key` FROM `map` WHERE `key` IN ('a', 'b', 'c', 'd')")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("d", c.getString(0));
        }
    }

    /**
     * Opens one transaction, inserts a row with the value 'v' for each key in order, and marks the
     * transaction successful only when asked to.
     */
    private static void insertInTransaction(SupportSQLiteDatabase db, boolean successful, String... keys) throws Exception {
        db.beginTransaction();
        try {
            for (String key : keys) {
                // A statement is compiled for each key and closed right after its insert, so no
                // statement stays open on the shared database.
                try (SupportSQLiteStatement statement = db.compileStatement("INSERT INTO `map` (`key`, `value`) VALUES (?, 'v')")) {
                    statement.bindString(1, key);
                    statement.executeInsert();
                }
            }
            // If an insert throws, this step is skipped but the finally block still ends the
            // transaction, so its earlier rows are rolled back as well.
            if (successful) {
                db.setTransactionSuccessful();
            }
        } finally {
            // Ending a transaction that was not marked successful discards every insert made in
            // it.
            db.endTransaction();
        }
    }
}
