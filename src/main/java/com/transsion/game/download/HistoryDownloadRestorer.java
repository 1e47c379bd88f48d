/*
 * Implements the restore callback by calling syncDownloads on the remote syncer handed to the
 * constructor.
 */
package com.transsion.game.download;

import android.os.RemoteException;
import android.util.Log;

/**
 * 通过远端的IDownloadSyncer同步一次历史下载，之后不再持有它
 * */
public class HistoryDownloadRestorer implements DownloadRestoreListener {

    private static final boolean DEBUG = DownloadEngine.DEBUG;

    private IDownloadSyncer syncer;

    public HistoryDownloadRestorer(IDownloadSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public void handleHistoryDownload2(DownloadEngine engine) {
        IDownloadSyncer remote = syncer;
        // The field is cleared before the call, so a second call, a null syncer or a failed first
        // call all end at the null check, with no retry.
        syncer = null;
        if (DEBUG) Log.d("DM_P_Restorer", "handleHistoryDownload()-> " + (remote == null ? "null" : remote.asBinder()));
        if (remote == null) return;
        try {
            if (DEBUG) Log.d("DM_P_Restorer", "handleHistoryDownload()-> start syncDownload");
            remote.syncDownloads();
            if (DEBUG) Log.d("DM_P_Restorer", "handleHistoryDownload()-> end syncDownload");
        } catch (RemoteException e) {
            if (DEBUG) Log.d("DM_P_Restorer", "handleHistoryDownload()-> ", e);
        }
    }

}
