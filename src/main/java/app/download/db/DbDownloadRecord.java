/*
 * Pairs one download record row with its file rows and compares two such pairs by the hashes of
 * their files, position by position.
 */
package app.download.db;

import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.Arrays;
import java.util.Objects;

public class DbDownloadRecord {
    public final DownloadRecordTable downloadRecord;
    public final DownloadFileTable[] items;

    public DbDownloadRecord(DownloadRecordTable downloadRecord, DownloadFileTable[] items) {
        this.downloadRecord = downloadRecord;
        this.items = items;
    }

    /**
     * Returns true only when both hold the same number of files and each index has matching
     * fileHash values; two null hashes count as equal through Objects.equals, and order matters,
     * so the same hashes in another order give false.
     */
    public boolean hasSameFileHashes(DbDownloadRecord record) {
        if (record == null) return false;
        if (items.length != record.items.length) return false;
        for (int i = 0, n = items.length; i < n; i++) {
            if (!Objects.equals(items[i].fileHash, record.items[i].fileHash)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "DbDownloadRecord{" +
                "downloadRecord=" + downloadRecord +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
