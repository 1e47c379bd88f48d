package net.calnevio.store.repo.impl;

import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.download.DownloadRestorer;
import app.statistics.events.EventBundleHelper;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.bean.GameKeyInfo;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;

/** The app detail page's download start, its load-error report and its key-info rows. */
public final class DownloadStatistics {
    /** Row type of a key info (rating, downloads, size) in GameDetail.gameKeyInfoWrapper. */
    public static final int TYPE_KEY_INFO = 1;

    private DownloadStatistics() {
    }

    /**
     * Starts the game's download as a download button does, from the page's event (autoDownload: the
     * page started it by itself); a game the download engine can't fetch starts nothing.
     */
    public static void startDownload(boolean autoDownload, GameDetail game, int appId, String packageName, Event event) {
        DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequest(AppContext.getApplication(), game,
                autoDownload, EventBundleHelper.buildEventValue(event), event, 10000);
        if (builder != null) {
            DownloadClientHolder.getClient().startDownload(builder.setNetworkTypes(7).build(), null);
        }
    }

    /** Reports that the detail of a game could not be loaded (error: the reason, may be null). */
    public static void onDetailError(String error, String packageName, int appId) {
        EventClientProvider.getClient().newEvent().setAction("DetailLoad").setErrorAndResult(error, "Fail")
                .getHeaderElement().setType("Game").setName(packageName).setId(String.valueOf(appId)).buildEvent();
    }

    /** The key infos as rows, in their order; null for none. */
    public static List<WrapData<?>> wrapKeyInfo(List<GameKeyInfo> infos) {
        if (infos == null) {
            return null;
        }
        List<WrapData<?>> rows = new ArrayList<>(infos.size());
        for (GameKeyInfo info : infos) {
            rows.add(new WrapData<>(TYPE_KEY_INFO, info));
        }
        return rows;
    }
}
