/*
 * Maps download tasks and their files to the download_record and download_file tables through
 * Room, with hand-written SQL. Every write goes through execute, which binds arguments by type and
 * runs one statement in a transaction. Every read goes through query, which hands its cursor to a
 * reader that closes it. Record rows and file rows are mapped by queryRecordRows and
 * queryFileRows, while countTasks and loadGames read their own columns. The record's fromEvent and
 * extra objects are stored as JSON text through one shared converter. Each update's SQL, not its
 * method name, shows which columns it changes.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.game.mydownload.DownloadTypeConverts;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.json3.JsonConverter;
import net.calnevio.store.datamanager.bean.DbGame;

/**
 * Room data access for download_record and download_file (tables of AppDb v75). Event and extra
 * columns are JSON through DownloadTypeConverts. Each write runs in its own transaction.
 */
public final class DownloadDaoImpl extends DownloadDao {
    /**
     * The column order here is the order of the 17 placeholders and of the arguments in
     * insertRecord. Adding or moving a column means changing all three together.
     */
    private static final String RECORD_COLUMNS = "`download_id`,`priority`,`key_id`,`key_name`,`state`,`create_time`,`enqueued_sequence`,`completed_time`,`start_time`,`cumulative_download_time`,`latest_download_time`,`download_env`,`allowed_over_roaming`,`auto_resume`,`from_event`,`from_name`,`extra`";
    /**
     * The same rule holds for download_file: these 15 columns line up with the 15 placeholders and
     * the 15 arguments in insertFiles.
     */
    private static final String FILE_COLUMNS = "`url`,`redirect_url`,`download_id`,`name`,`hash_type`,`file_hash`,`temp_file_path`,`file_path`,`finish_size`,`total_size`,`sequence`,`mime_type`,`failure_count`,`target_progress_of_10000`,`init_progress_of_10000`";

    private final RoomDatabase __db;
    /**
     * One converter instance turns fromEvent and extra into JSON on write and back on read, so
     * both directions share its format.
     */
    private final DownloadTypeConverts __downloadTypeConverts = new DownloadTypeConverts();

    public DownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * This always returns the same empty, unmodifiable list, and callers cannot add to it.
     */
    public static List<Class<?>> noClasses() {
        return Collections.emptyList();
    }

    /**
     * SQLite parameters are numbered from 1, hence i + 1. For example, the arguments ("a", true,
     * 5L) give bindString(1, "a"), bindLong(2, 1) and bindLong(3, 5).
     */
    private static void bind(SupportSQLiteProgram stmt, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                stmt.bindNull(i + 1);
            } else if (arg instanceof String) {
                stmt.bindString(i + 1, (String) arg);
            } else if (arg instanceof Boolean) {
                // Booleans are stored as 1 or 0. The readers turn any non-zero value back into
                // true, and queryRecordsByStatus tests auto_resume = 1.
                stmt.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else {
                // Any other non-null argument must be a Number, such as an int, long or Integer,
                // and it is widened to long. Any other type throws ClassCastException here.
                stmt.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
    }

    /**
     * Runs one write statement with its arguments bound, inside a transaction of its own, and
     * returns nothing. The affected-row count is dropped, so an update that matches no row passes
     * silently.
     */
    private void execute(String sql, Object... args) {
        // This lets Room reject a blocking call made from inside a coroutine transaction before
        // anything is compiled or bound.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bind(_stmt, args);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back, while the exception still reaches the caller. When an outer
        // transaction is already open, as in insertFiles, this one nests inside it and takes
        // effect only when the outer one commits.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // A failing close is swallowed so that endTransaction below still runs. Without the
            // inner try, an IOException here would leave the transaction open.
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
            __db.endTransaction();
        }
    }

    /**
     * The caller owns the returned cursor and must close it, as every reader in this class does in
     * a finally block.
     */
    private Cursor query(String sql, Object... args) {
        // acquire takes a query object from Room's pool, sized for this many arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bind(_statement, args);
        __db.assertNotSuspendingTransaction();
        // Passing false means Room does not copy the cursor, and null means the query has no
        // cancellation signal.
        return DBUtil.query(__db, _statement, false, null);
    }

    /**
     * An empty result gives an empty list, never null. getColumnIndexOrThrow finds columns by
     * name, so the order of the SELECT * columns does not matter, but a missing column throws
     * IllegalArgumentException.
     */
    private List<DownloadRecordTable> queryRecordRows(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            final List<DownloadRecordTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // download_id goes into the constructor and the other columns are set field by
                // field. completed_time fills downloadedTime, and start_time fills firstStartTime.
                final DownloadRecordTable _item = new DownloadRecordTable(_cursor.getString(_cursor.getColumnIndexOrThrow("download_id")));
                _item.priority = _cursor.getInt(_cursor.getColumnIndexOrThrow("priority"));
                _item.keyId = _cursor.getString(_cursor.getColumnIndexOrThrow("key_id"));
                _item.keyName = _cursor.getString(_cursor.getColumnIndexOrThrow("key_name"));
                _item.state = _cursor.getInt(_cursor.getColumnIndexOrThrow("state"));
                _item.createTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("create_time"));
                _item.enqueuedSequence = _cursor.getLong(_cursor.getColumnIndexOrThrow("enqueued_sequence"));
                _item.downloadedTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("completed_time"));
                _item.firstStartTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("start_time"));
                _item.cumulativeDownloadTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("cumulative_download_time"));
                _item.latestDownloadTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("latest_download_time"));
                _item.downloadEnv = _cursor.getInt(_cursor.getColumnIndexOrThrow("download_env"));
                _item.allowedOverRoaming = _cursor.getInt(_cursor.getColumnIndexOrThrow("allowed_over_roaming")) != 0;
                _item.autoResume = _cursor.getInt(_cursor.getColumnIndexOrThrow("auto_resume")) != 0;
                // The JSON text goes back through the same converter that wrote it in insertRecord
                // and saveExtra.
                _item.fromEvent = __downloadTypeConverts.fromJsonToEvent(_cursor.getString(_cursor.getColumnIndexOrThrow("from_event")));
                _item.fromName = _cursor.getString(_cursor.getColumnIndexOrThrow("from_name"));
                _item.extra = __downloadTypeConverts.fromJsonToExtras(_cursor.getString(_cursor.getColumnIndexOrThrow("extra")));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed in finally, so a mapping or JSON error does not leave it open.
            _cursor.close();
        }
    }

    private List<DownloadFileTable> queryFileRows(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            final List<DownloadFileTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A file row is built from its download_id and url, the same pair that the
                // per-file updates and queryFile match on.
                final DownloadFileTable _item = new DownloadFileTable(_cursor.getString(_cursor.getColumnIndexOrThrow("download_id")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("url")));
                _item.redirectUrl = _cursor.getString(_cursor.getColumnIndexOrThrow("redirect_url"));
                _item.name = _cursor.getString(_cursor.getColumnIndexOrThrow("name"));
                _item.hashType = _cursor.getString(_cursor.getColumnIndexOrThrow("hash_type"));
                _item.fileHash = _cursor.getString(_cursor.getColumnIndexOrThrow("file_hash"));
                _item.tempFilePath = _cursor.getString(_cursor.getColumnIndexOrThrow("temp_file_path"));
                _item.filePath = _cursor.getString(_cursor.getColumnIndexOrThrow("file_path"));
                _item.finishSize = _cursor.getLong(_cursor.getColumnIndexOrThrow("finish_size"));
                _item.totalSize = _cursor.getLong(_cursor.getColumnIndexOrThrow("total_size"));
                _item.sequence = _cursor.getInt(_cursor.getColumnIndexOrThrow("sequence"));
                _item.mimeType = _cursor.getString(_cursor.getColumnIndexOrThrow("mime_type"));
                _item.failureCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("failure_count"));
                _item.targetProgressOf10000 = _cursor.getInt(_cursor.getColumnIndexOrThrow("target_progress_of_10000"));
                _item.initProgressOf10000 = _cursor.getInt(_cursor.getColumnIndexOrThrow("init_progress_of_10000"));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void insertRecord(DownloadRecordTable t) {
        // With INSERT OR REPLACE, a new row that conflicts with an existing one replaces it, so
        // calling this again for the same task overwrites the row instead of failing.
        // allowedOverRoaming and autoResume bind as 1 or 0.
        execute("INSERT OR REPLACE INTO `download_record` (" + RECORD_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                t.downloadId, t.priority, t.keyId, t.keyName, t.state, t.createTime, t.enqueuedSequence, t.downloadedTime,
                t.firstStartTime, t.cumulativeDownloadTime, t.latestDownloadTime, t.downloadEnv, t.allowedOverRoaming,
                t.autoResume, __downloadTypeConverts.toJson(t.fromEvent), t.fromName, __downloadTypeConverts.toJson(t.extra));
    }

    @Override
    public void insertFiles(DownloadFileTable[] fileTables) {
        // The outer transaction makes the per-file inserts commit together, so if one insert
        // throws, the earlier ones are rolled back as well. An empty array commits nothing.
        __db.beginTransaction();
        try {
            for (DownloadFileTable f : fileTables) {
                execute("INSERT OR REPLACE INTO `download_file` (" + FILE_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        f.url, f.redirectUrl, f.downloadId, f.name, f.hashType, f.fileHash, f.tempFilePath, f.filePath,
                        f.finishSize, f.totalSize, f.sequence, f.mimeType, f.failureCount, f.targetProgressOf10000,
                        f.initProgressOf10000);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DownloadFileTable[] queryFiles(String downloadId) {
        // Rows come back in sequence order, and no match gives an empty array.
        return queryFileRows("SELECT * FROM download_file WHERE download_id = ? ORDER BY sequence", downloadId)
                .toArray(new DownloadFileTable[0]);
    }

    @Override
    protected void saveExtra(String downloadId, MyDownloadExtra extra) {
        // This converts extra to JSON here, while updateSavePath writes the same column from text
        // that is already JSON.
        execute("UPDATE download_record SET extra = ? WHERE download_id = ?", __downloadTypeConverts.toJson(extra), downloadId);
    }

    /** The task's auto-resume flag changed (the request asked for it again). */
    @Override
    public void updateDownloaded(String downloadId, int autoResume, long enqueuedSequence) {
        // Only auto_resume and enqueued_sequence are written. queryRecordsByStatus picks the task
        // up only when auto_resume is 1.
        execute("UPDATE download_record SET auto_resume = ?, enqueued_sequence = ? WHERE download_id = ?", autoResume, enqueuedSequence, downloadId);
    }

    /** Both the auto-resume flag and the priority changed. */
    @Override
    public void updateFileStatus(String downloadId, int autoResume, int priority, long enqueuedSequence) {
        execute("UPDATE download_record SET auto_resume = ?, priority = ?, enqueued_sequence = ? WHERE download_id = ?",
                autoResume, priority, enqueuedSequence, downloadId);
    }

    @Override
    public void updateTotalSize(String downloadId, long totalSize) {
        // This sets total_size on every file row of the task. updateFileTime writes the same
        // column for a single url.
        execute("UPDATE download_file SET total_size = ? WHERE download_id = ?", totalSize, downloadId);
    }

    /** A download failed: its state, time spent and new queue sequence. */
    @Override
    public void updateProgress(String downloadId, int state, long cumulativeDownloadTime, long enqueuedSequence) {
        // The new enqueued_sequence decides the task's place in queryRecordsByStatus, which sorts
        // by it in ascending order.
        execute("UPDATE download_record SET state = ?, cumulative_download_time = ?, enqueued_sequence = ? WHERE download_id = ?",
                state, cumulativeDownloadTime, enqueuedSequence, downloadId);
    }

    /** The whole task is downloaded: its state and completion time. */
    @Override
    public void updateState(String downloadId, int state, long completedTime) {
        execute("UPDATE download_record SET state = ?, completed_time = ? WHERE download_id = ?", state, completedTime, downloadId);
    }

    /** The task was paused: its state and new queue sequence. */
    @Override
    public void updateError(String downloadId, int state, long enqueuedSequence) {
        execute("UPDATE download_record SET state = ?, enqueued_sequence = ? WHERE download_id = ?", state, enqueuedSequence, downloadId);
    }

    /** The task waits for the network. */
    @Override
    public void updateRetryCount(String downloadId, int state) {
        execute("UPDATE download_record SET state = ? WHERE download_id = ?", state, downloadId);
    }

    /** Progress of a running task: its state and time spent. */
    @Override
    public void updateDownloadTime(String downloadId, int state, long cumulativeDownloadTime) {
        execute("UPDATE download_record SET state = ?, cumulative_download_time = ? WHERE download_id = ?", state, cumulativeDownloadTime, downloadId);
    }

    /** Stores the extras already turned into JSON. */
    @Override
    public void updateSavePath(String downloadId, String extraJson) {
        execute("UPDATE download_record SET extra = ? WHERE download_id = ?", extraJson, downloadId);
    }

    @Override
    public void updateFileSize(String url, String downloadId, long finishSize) {
        // The update matches on both url and download_id, so the same url in two tasks is kept
        // apart.
        execute("UPDATE download_file SET finish_size = ? WHERE url = ? AND download_id = ?", finishSize, url, downloadId);
    }

    /** One more failed attempt of the file. */
    @Override
    public void updateFileState(String url, String downloadId, int sequence) {
        // The increment runs inside SQLite, so no read is needed first, and sequence must match as
        // well or no row changes. For example, a failure_count of 2 becomes 3.
        execute("UPDATE download_file SET failure_count = failure_count + 1 WHERE url = ? AND download_id = ? AND sequence = ?", url, downloadId, sequence);
    }

    /** The file is complete: all of its bytes are written. */
    @Override
    public void updateFileName(String url, String downloadId) {
        // This copies the row's own total_size into finish_size, so a total of 5000 gives a finish
        // of 5000. If total_size is still 0, the file reads as 0 of 0.
        execute("UPDATE download_file SET finish_size = total_size WHERE url = ? AND download_id = ?", url, downloadId);
    }

    /** The file is downloaded again from finishSize (0 after its files were deleted). */
    @Override
    public void updateFileProgress(String url, String downloadId, long finishSize, int sequence) {
        // Unlike updateFileSize, this also requires the sequence to match.
        execute("UPDATE download_file SET finish_size = ? WHERE url = ? AND download_id = ? AND sequence = ?", finishSize, url, downloadId, sequence);
    }

    @Override
    public void updateFileRange(String url, String downloadId, long finishSize, long totalSize) {
        // Both sizes are written in one statement, so no reader sees the new finish_size with the
        // old total_size.
        execute("UPDATE download_file SET finish_size = ?, total_size = ? WHERE url = ? AND download_id = ?", finishSize, totalSize, url, downloadId);
    }

    @Override
    public void updateFileFlag(String url, String downloadId, int targetProgressOf10000) {
        // Only target_progress_of_10000 changes here. init_progress_of_10000 is written only by
        // insertFiles.
        execute("UPDATE download_file SET target_progress_of_10000 = ? WHERE url = ? AND download_id = ?", targetProgressOf10000, url, downloadId);
    }

    @Override
    public void updateFileTime(String url, String downloadId, long totalSize) {
        // This writes the same column as updateTotalSize, but only for the row with this url in
        // the task.
        execute("UPDATE download_file SET total_size = ? WHERE url = ? AND download_id = ?", totalSize, url, downloadId);
    }

    /** The priority changed. */
    @Override
    public void updateTaskTime(String downloadId, int priority, long enqueuedSequence) {
        execute("UPDATE download_record SET priority = ?, enqueued_sequence = ? WHERE download_id = ?", priority, enqueuedSequence, downloadId);
    }

    /** The task's state changed (download_env is stored with it). */
    @Override
    public void updateTaskPriority(String downloadId, int state, int downloadEnv, long enqueuedSequence) {
        execute("UPDATE download_record SET state = ?, download_env = ?, enqueued_sequence = ? WHERE download_id = ?",
                state, downloadEnv, enqueuedSequence, downloadId);
    }

    /** The task (re)started: its state, first and latest start times. */
    @Override
    public void updateTaskState(String downloadId, int state, long firstStartTime, long latestDownloadTime) {
        execute("UPDATE download_record SET state = ?, start_time = ?, latest_download_time = ? WHERE download_id = ?",
                state, firstStartTime, latestDownloadTime, downloadId);
    }

    @Override
    public void deleteRecord(String downloadId) {
        // This removes only the download_record row. The task's download_file rows are removed by
        // deleteFiles.
        execute("DELETE FROM download_record WHERE download_id = ?", downloadId);
    }

    @Override
    public void resetRecord(String downloadId) {
        // State and the four time columns drop to 0. Priority, create_time, enqueued_sequence, the
        // flags and extra are kept, so the task keeps its place in the create_time listings.
        execute("UPDATE download_record SET state = 0, completed_time = 0, start_time = 0, cumulative_download_time = 0, latest_download_time = 0 WHERE download_id = ?", downloadId);
    }

    @Override
    public void resetFiles(String downloadId) {
        // total_size and the paths are kept, so the files can be downloaded again from 0 with
        // their sizes known.
        execute("UPDATE download_file SET finish_size = 0, failure_count = 0 WHERE download_id = ?", downloadId);
    }

    @Override
    public void deleteFiles(String downloadId) {
        execute("DELETE FROM download_file WHERE download_id = ?", downloadId);
    }

    @Override
    public void cancelRecord(String downloadId) {
        // Only state drops to 0, which leaves the task out of queryRecordsByStatus because that
        // query needs state > 0. Unlike resetRecord, the times are kept.
        execute("UPDATE download_record SET state = 0 WHERE download_id = ?", downloadId);
    }

    @Override
    public void cancelFiles(String downloadId) {
        // Only finish_size is zeroed here. Unlike resetFiles, failure_count stays.
        execute("UPDATE download_file SET finish_size = 0 WHERE download_id = ?", downloadId);
    }

    @Override
    public List<DownloadRecordTable> queryAllRecords() {
        // Rows come newest first by create_time. queryRecordList returns the same rows oldest
        // first.
        return queryRecordRows("SELECT * FROM download_record ORDER BY create_time DESC");
    }

    /** Tasks whose extras still ask for the red dot (redDotStatus 1). */
    @Override
    protected int countTasks() {
        // The filter is a LIKE on the raw JSON text of extra, not a parsed field. A row counts
        // only when the converter wrote the key, the colon and the value exactly as the pattern
        // spells them, with % allowing any text around them.
        final Cursor _cursor = query("SELECT count(*) FROM download_record WHERE extra LIKE ?",
                "%\"redDotStatus\":" + MyDownloadExtra.RED_DOT_NEED_SHOW + "%");
        try {
            // count(*) returns one row, and the 0 covers a cursor with no first row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<DownloadRecordTable> queryRecordList() {
        return queryRecordRows("SELECT * FROM download_record ORDER BY create_time");
    }

    @Override
    public List<DownloadRecordTable> queryRecords(String keyId) {
        // This returns every task with this key_id, newest first. queryRecordByKey keeps only the
        // first of these through LIMIT 1.
        return queryRecordRows("SELECT * FROM download_record WHERE key_id = ? ORDER BY create_time DESC", keyId);
    }

    /** Unfinished tasks that resume by themselves: auto_resume set and a state above 0 and below the bound. */
    @Override
    public List<DownloadRecordTable> queryRecordsByStatus(int stateBelow) {
        // For example, stateBelow 5 returns tasks in states 1 to 4 with auto_resume 1, the lowest
        // enqueued_sequence first. State 0, which cancelRecord and resetRecord set, is never
        // included.
        return queryRecordRows("SELECT * FROM download_record WHERE auto_resume = 1 AND state > 0 AND state < ? ORDER BY enqueued_sequence", stateBelow);
    }

    /** Games of the ids joined with their expansion rows; ids without both rows are left out. */
    @Override
    public List<DbGame> loadGames(int[] gameIds) {
        // The IN list gets one placeholder per id. For example, ids {3, 7} give "in (?,?)" with 3
        // and 7 bound as longs.
        final StringBuilder _sql = StringUtil.newStringBuilder();
        _sql.append("SELECT * FROM game JOIN game_expansion on game.id = game_expansion.game_id WHERE game.id in (");
        StringUtil.appendPlaceholders(_sql, gameIds.length);
        _sql.append(")");
        final Object[] args = new Object[gameIds.length];
        // Each int is boxed to an Integer, which bind accepts as a Number.
        for (int i = 0; i < gameIds.length; i++) args[i] = gameIds[i];
        final Cursor c = query(_sql.toString(), args);
        try {
            final List<DbGame> _result = new ArrayList<>(c.getCount());
            // With no ORDER BY, rows follow the database's order rather than the order of gameIds.
            // An id repeated in the array does not repeat that game's row.
            while (c.moveToNext()) {
                // id and type go into the DbGame constructor, and the remaining columns are set
                // field by field.
                final DbGame g = new DbGame(c.getInt(c.getColumnIndexOrThrow("id")), c.getInt(c.getColumnIndexOrThrow("type")));
                g.shelfStatus = c.getInt(c.getColumnIndexOrThrow("shelf_status"));
                g.resourceStatus = c.getInt(c.getColumnIndexOrThrow("resource_status"));
                g.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                g.name = c.getString(c.getColumnIndexOrThrow("name"));
                g.icon = c.getString(c.getColumnIndexOrThrow("icon"));
                g.themePic = c.getString(c.getColumnIndexOrThrow("theme_pic"));
                g.desc = c.getString(c.getColumnIndexOrThrow("desc"));
                g.introduction = c.getString(c.getColumnIndexOrThrow("introduction"));
                g.size = c.getLong(c.getColumnIndexOrThrow("size"));
                g.score = c.getString(c.getColumnIndexOrThrow("score"));
                g.mainDownloadUrl = c.getString(c.getColumnIndexOrThrow("main_download_url"));
                g.mainMd5 = c.getString(c.getColumnIndexOrThrow("main_md5"));
                // The JSON columns obb_array, split_package_array and tags are parsed by
                // JsonConverter as each row is read.
                g.obbArray = JsonConverter.parseDownloadInfos(c.getString(c.getColumnIndexOrThrow("obb_array")));
                g.splitPackageArray = JsonConverter.parseDownloadInfos(c.getString(c.getColumnIndexOrThrow("split_package_array")));
                g.installs = c.getLong(c.getColumnIndexOrThrow("installs"));
                int i = c.getColumnIndexOrThrow("orientation");
                // Nullable columns are checked with isNull first, so an SQL NULL stays null
                // instead of reading as 0.
                g.orientation = c.isNull(i) ? null : c.getInt(i);
                i = c.getColumnIndexOrThrow("game_attribute");
                g.gameAttribute = c.isNull(i) ? null : c.getInt(i);
                g.versionName = c.getString(c.getColumnIndexOrThrow("version_name"));
                i = c.getColumnIndexOrThrow("version_code");
                g.versionCode = c.isNull(i) ? null : c.getLong(i);
                g.updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"));
                i = c.getColumnIndexOrThrow("is_challenge");
                g.isChallengeGame = c.isNull(i) ? null : c.getInt(i);
                g.infoLink = c.getString(c.getColumnIndexOrThrow("info_link"));
                i = c.getColumnIndexOrThrow("download_priority");
                g.downloadPriority = c.isNull(i) ? null : c.getInt(i);
                g.category = c.getString(c.getColumnIndexOrThrow("category"));
                g.labelName = c.getString(c.getColumnIndexOrThrow("label_name"));
                g.labelIcon = c.getString(c.getColumnIndexOrThrow("label_icon"));
                g.bannerUrl = c.getString(c.getColumnIndexOrThrow("banner_url"));
                g.tags = JsonConverter.parseTags(c.getString(c.getColumnIndexOrThrow("tags")));
                g.cover = c.getString(c.getColumnIndexOrThrow("cover"));
                g.developer = c.getString(c.getColumnIndexOrThrow("developer"));
                g.playNumber = c.getInt(c.getColumnIndexOrThrow("playNumber"));
                g.playNumberStr = c.getString(c.getColumnIndexOrThrow("playNumberStr"));
                g.banner = c.getString(c.getColumnIndexOrThrow("banner"));
                g.sdThemePictureLink = c.getString(c.getColumnIndexOrThrow("sd_theme_picture_link"));
                g.hdThemePictureLink = c.getString(c.getColumnIndexOrThrow("hd_theme_picture_link"));
                g.threeThemePictureLink = c.getString(c.getColumnIndexOrThrow("theme_picture_three_link"));
                _result.add(g);
            }
            return _result;
        } finally {
            // The cursor is closed in finally even when a column lookup or the JSON parsing
            // throws.
            c.close();
        }
    }

    @Override
    public DownloadRecordTable queryRecord(String downloadId) {
        List<DownloadRecordTable> rows = queryRecordRows("SELECT * FROM download_record WHERE download_id = ?", downloadId);
        // download_id is the lookup here, and no matching row gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public DownloadRecordTable queryRecordByKey(String keyId) {
        List<DownloadRecordTable> rows = queryRecordRows("SELECT * FROM download_record WHERE key_id = ? ORDER BY create_time DESC LIMIT 1", keyId);
        // This is the newest task for the key, or null when the key has no task.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public DownloadFileTable queryFile(String url, String downloadId) {
        List<DownloadFileTable> rows = queryFileRows("SELECT * FROM download_file WHERE url = ? AND download_id = ?", url, downloadId);
        // A file is found by url plus download_id, and the result is the first match or null.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
