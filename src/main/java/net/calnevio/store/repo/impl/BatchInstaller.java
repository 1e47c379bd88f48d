package net.calnevio.store.repo.impl;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.context.AppContext;
import app.download.DownloadRestorer;
import net.calnevio.store.ahacomponent.bean.Game;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.download.DownloadRequest;

/**
 * "Install all" of the recommendation pages: starts the download of each listed game that has a
 * package to download (an H5 game's zip; DownloadRestorer builds nothing for the others), as a
 * download button does.
 */
public final class BatchInstaller {
    private static final BatchInstaller INSTANCE = new BatchInstaller();

    private BatchInstaller() {
    }

    public static BatchInstaller getInstance() {
        return INSTANCE;
    }

    /** Nothing is listed (null) when "install all" was not tapped. */
    public void install(List<Game> games, LifecycleOwner owner) {
        if (games == null) {
            return;
        }
        for (Game game : games) {
            DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequest(AppContext.getApplication(), game, true, "RecommendGame", null, 10000);
            if (builder != null) {
                DownloadClientHolder.getClient().startDownload(builder.setNetworkTypes(7).build(), null);
            }
        }
    }
}
