package net.calnevio.store.runtime.task;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadRequest;

import app.download.DownloadRestorer;
import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import net.calnevio.store.thread.ThreadUtils;

/**
 * Actions on a game's stored download.
 */
public final class DownloadActions {
    private static final DownloadActions INSTANCE = new DownloadActions();

    private DownloadActions() {
    }

    public static DownloadActions getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the stored download {@code downloadId} of the game again from where it stopped (read
     * off the main thread). Nothing happens when the download is not stored.
     */
    public void resume(long timeNanos, DownloadIpcClient client, String gameId, boolean byUser, String downloadId) {
        if (downloadId == null) {
            return;
        }
        ThreadUtils.execute(() -> {
            DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
            DbDownloadRecord record = dao.buildRecord(dao.queryRecord(downloadId));
            DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequestFromRecord(record);
            if (builder != null) {
                client.startDownload(builder.build(), null);
            }
        });
    }
}
