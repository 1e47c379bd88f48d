/*
 * Creates a syncer, and an engine for an application given a syncer.
 */
package com.transsion.game.download;

import android.app.Application;

public interface EngineFactory {
    IDownloadSyncer createSyncer();

    DownloadEngine createEngine(Application application, IDownloadSyncer syncer);
}
