package net.calnevio.store.runtime.util;

import app.event.EventBuilder;

import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * Reports the loading of an H5 game page: its progress and its success, with the time since the
 * page started (ms), the game, the game's package status and the loading target it was given.
 */
public class LoadingReporter {

    public void reportSuccess(Object page, String result, long pageStartTime, String gameId, int status,
                              ProgressInfo info, String[] sourceIds) {
        report(page, result, pageStartTime, gameId, 100, status, info, sourceIds);
    }

    public void reportProgress(Object page, String result, long pageStartTime, String gameId, int progress,
                               int status, ProgressInfo info, String[] sourceIds) {
        report(page, result, pageStartTime, gameId, progress, status, info, sourceIds);
    }

    private void report(Object page, String result, long pageStartTime, String gameId, int progress, int status,
                        ProgressInfo info, String[] sourceIds) {
        EventBuilder builder = EventClientProvider.getClient().newEvent()
                .attachTo(page)
                .setActionAndResult("Loading", result)
                .setDuration(System.currentTimeMillis() - pageStartTime)
                .putParam("progress", String.valueOf(progress));
        fillEvent(builder, info, sourceIds);
        builder.getPageElement().setType("H5Game").setId(gameId).setValue(String.valueOf(status));
        builder.buildEvent();
    }

    /** Adds the loading target and its experiment, and the ids of the calling sources. */
    public void fillEvent(EventBuilder builder, ProgressInfo info, String[] sourceIds) {
        if (info != null) {
            builder.putParam("targetProgress", String.valueOf(info.progress))
                    .putParam("expId", String.valueOf(info.expId));
        }
        if (sourceIds != null) {
            builder.setTags(sourceIds);
        }
    }
}
