package net.calnevio.store.runtime.task;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;

import app.context.AppContext;
import app.download.DownloadRestorer;
import app.statistics.events.EventBundleHelper;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Event;

/**
 * The download of an H5 game's package that its page starts (the game's bundles into the game's
 * upgrade directory, on any network). release() cancels a download that the page started itself
 * and that was not an automatic one; cleanUp cancels the given download id.
 */
public class GameDownloadTask {
    private final Game game;
    private volatile String downloadId;
    private volatile boolean autoDownload;

    public GameDownloadTask(Game game) {
        this.game = game;
    }

    public void start(long startTimeNanos, Event calling, boolean autoDownload) {
        DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequest(AppContext.getApplication(), game,
                autoDownload, EventBundleHelper.buildEventValue(calling), calling, 10000);
        if (builder == null) {
            return;
        }
        DownloadRequest request = builder.setNetworkTypes(7).build();
        this.autoDownload = autoDownload;
        this.downloadId = request.downloadId;
        DownloadClientHolder.getClient().startDownload(request, null);
    }

    public void release() {
        cleanUp(autoDownload, downloadId);
    }

    /** Cancels the download {@code downloadId} unless it is an automatic one. */
    public static void cleanUp(boolean autoDownload, String downloadId) {
        if (autoDownload || downloadId == null) {
            return;
        }
        DownloadIpcClient client = DownloadClientHolder.getClient();
        client.cancelTask(downloadId);
    }
}
