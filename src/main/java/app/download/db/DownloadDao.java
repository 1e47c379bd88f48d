/*
 * Abstract storage layer for download tasks: subclasses supply row-level reads and writes, and
 * this class combines them into task-level operations. A task is one record row keyed by
 * downloadId plus its file rows. removeTask, resetTask and cancelTask each act on the record first
 * and then on its files. buildRecord joins a record with its files through queryFiles, and
 * queryGamesByIds splits long id lists into batches for loadGames.
 */
package app.download.db;

import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.bean.DbGame;
import androidx.arch.core.util.Function;

public abstract class DownloadDao {

    public abstract void insertRecord(DownloadRecordTable table);

    public abstract void insertFiles(DownloadFileTable[] fileTables);

    public abstract DownloadFileTable[] queryFiles(String downloadId);

    protected abstract void saveExtra(String downloadId, MyDownloadExtra extra);

    /**
     * Null extras are dropped here, so saveExtra implementations are never called with a null
     * extra; downloadId is passed on unchecked.
     */
    public void updateExtra(String downloadId, MyDownloadExtra extra) {
        if (extra == null) return;
        saveExtra(downloadId, extra);
    }

    public abstract void updateDownloaded(String downloadId, int fileIndex, long bytes);

    public abstract void updateFileStatus(String downloadId, int fileIndex, int status, long time);

    public abstract void updateTotalSize(String downloadId, long totalSize);

    public abstract void updateProgress(String downloadId, int fileIndex, long total, long downloaded);

    public abstract void updateState(String downloadId, int state, long time);

    public abstract void updateError(String downloadId, int error, long time);

    public abstract void updateRetryCount(String downloadId, int retryCount);

    public abstract void updateDownloadTime(String downloadId, int fileIndex, long time);

    public abstract void updateSavePath(String downloadId, String newSavePath);

    public abstract void updateFileSize(String downloadId, String location, long size);

    public abstract void updateFileState(String downloadId, String location, int state);

    public abstract void updateFileName(String downloadId, String fileName);

    public abstract void updateFileProgress(String downloadId, String location, long downloaded, int start);

    public abstract void updateFileRange(String downloadId, String location, long start, long end);

    public abstract void updateFileFlag(String downloadId, String location, int flag);

    public abstract void updateFileTime(String downloadId, String location, long time);

    public abstract void updateTaskTime(String downloadId, int fileIndex, long time);

    public abstract void updateTaskPriority(String downloadId, int fileIndex, int priority, long time);

    public abstract void updateTaskState(String downloadId, int state, long firstStartTime, long latestDownloadTime);

    /**
     * Nothing here joins the two calls into one step, so if deleteFiles throws, the record row is
     * already deleted while its file rows remain.
     */
    public void removeTask(String downloadId) {
        deleteRecord(downloadId);
        deleteFiles(downloadId);
    }

    public void resetTask(String downloadId) {
        resetRecord(downloadId);
        resetFiles(downloadId);
    }

    public void cancelTask(String downloadId) {
        cancelRecord(downloadId);
        cancelFiles(downloadId);
    }

    public abstract void deleteRecord(String downloadId);

    public abstract void resetRecord(String downloadId);

    public abstract void resetFiles(String downloadId);

    public abstract void deleteFiles(String downloadId);

    public abstract void cancelRecord(String downloadId);

    public abstract void cancelFiles(String downloadId);

    public abstract List<DownloadRecordTable> queryAllRecords();

    protected abstract int countTasks();

    public boolean hasTasks() {
        return countTasks() > 0;
    }

    public abstract List<DownloadRecordTable> queryRecordList();

    /**
     * Calls loadGames with at most 50 ids at a time and joins the results in batch order. Null or
     * empty input returns an immutable empty list. Fifty or fewer ids pass straight through as the
     * caller's own array. For example, 120 ids give batches of 50, 50 and 20.
     */
    public List<DbGame> queryGamesByIds(int[] gameIds) {
        final int n = gameIds == null ? 0 : gameIds.length;
        if (n <= 0) {
            return Collections.emptyList();
        }

        final int SIZE = 50;  // 每批最多查询的数量
        if (n <= SIZE) {
            return loadGames(gameIds);
        }

        // The capacity is only a hint, since loadGames may return more or fewer games than ids.
        List<DbGame> games = new ArrayList<>(gameIds.length);
        int from = 0;
        while (from < n) {
            // Trace for n = 120: at from = 100, size is 20, so the else branch copies the last 20
            // ids and sets from to n, which ends the loop.
            int size = n - from;
            int[] ids;
            if (size > SIZE) {
                ids = new int[SIZE];
                System.arraycopy(gameIds, from, ids, 0, SIZE);
                from += SIZE;
            } else {
                ids = new int[size];
                System.arraycopy(gameIds, from, ids, 0, ids.length);
                from = n;
            }
            games.addAll(loadGames(ids));
        }

        return games;
    }

    public abstract List<DownloadRecordTable> queryRecords(String downloadKey);

    public abstract List<DownloadRecordTable> queryRecordsByStatus(int status);

    public abstract List<DbGame> loadGames(int[] gameIds);

    public List<DbDownloadRecord> buildRecords(List<DownloadRecordTable> records) {
        return buildRecordsFiltered(records, null);
    }

    /**
     * Returns null, not an empty list, when records is null or empty, but returns an empty list
     * when the filter or buildRecord drops every record. A filter result of null or false skips
     * that record.
     */
    public List<DbDownloadRecord> buildRecordsFiltered(List<DownloadRecordTable> records, Function<DownloadRecordTable, Boolean> filter) {
        int n = records == null ? 0 : records.size();
        if (n <= 0) return null;
        List<DbDownloadRecord> list = new ArrayList<>(n);
        DbDownloadRecord record;
        for (DownloadRecordTable table : records) {
            if (filter != null) {
                Boolean result = filter.apply(table);
                if (result == null || !result)
                    continue;
            }
            // Records whose files can't be found are dropped silently instead of being added with
            // no items.
            if ((record = buildRecord(table)) != null) {
                list.add(record);
            }
        }
        return list;
    }

    /**
     * Returns null for a null table or when queryFiles gives null or zero rows, so any
     * DbDownloadRecord built here has at least one item.
     */
    public DbDownloadRecord buildRecord(DownloadRecordTable table) {
        if (table == null) return null;
        DownloadFileTable[] items = queryFiles(table.downloadId);
        return items == null || items.length <= 0 ? null : new DbDownloadRecord(table, items);
    }

    public abstract DownloadRecordTable queryRecord(String downloadKey);

    public abstract DownloadRecordTable queryRecordByKey(String downloadKey);

    public abstract DownloadFileTable queryFile(String downloadKey, String filename);
}
