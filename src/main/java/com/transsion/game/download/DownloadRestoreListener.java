/*
 * Callback that restores past downloads into a DownloadEngine.
 */
package com.transsion.game.download;

public interface DownloadRestoreListener {

    /**
     * 将历史下载恢复到下载系统
     * */
    void handleHistoryDownload2(DownloadEngine engine);

}
