package net.calnevio.store.download;

import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;

import app.context.AppContext;
import app.download.DownloadRestorer;
import app.statistics.events.EventBundleHelper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Event;

/**
 * Starts a game's download from a screen's event, as a download button does; a game the download
 * engine can't fetch starts nothing.
 */
public final class Downloader {
    private Downloader() {
    }

    public static void start(Game game, Event event) {
        DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequest(AppContext.getApplication(), game,
                false, EventBundleHelper.buildEventValue(event), event, 10000);
        if (builder != null) {
            DownloadClientHolder.getClient().startDownload(builder.setNetworkTypes(7).build(), null);
        }
    }
}
