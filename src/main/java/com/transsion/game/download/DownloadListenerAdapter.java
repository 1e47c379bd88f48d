/*
 * Implements every DownloadEventCallback method with an empty body, so a listener can extend it
 * and override only the events it cares about. No method here keeps state, forwards to another
 * callback or returns anything, so leaving a method unoverridden simply drops that event.
 */
package com.transsion.game.download;

/**
 * Overrides need not call super, since each inherited body does nothing.
 */
public class DownloadListenerAdapter implements DownloadEventCallback {

    @Override
    public void onWaiting(DownloadInfo info) {

    }

    /**
     * onWaiting and onStart2 are separate hooks; overriding one leaves the other empty.
     */
    @Override
    public void onStart2(DownloadInfo info, DownloadItemInfo item, boolean firstNewDownload) {

    }

    @Override
    public void onSpecProgress(DownloadInfo downloadInfo,
                               DownloadItemInfo item,
                               long completedSize,
                               long totalSize,
                               int incrementVal) {

    }

    @Override
    public void onIncreaseSize(DownloadInfo downloadInfo, long pastSize, long currentSize) {

    }

    @Override
    public void onSpecFailed(String eventSource,
                             DownloadInfo downloadInfo,
                             DownloadItemInfo item) {

    }

    /**
     * onFinish2 and onFinished are separate empty methods; overriding one does not make the other
     * run your code.
     */
    @Override
    public void onFinish2(DownloadInfo downloadInfo,
                          DownloadItemInfo lastItem,
                          String finalPath,
                          boolean success) {

    }

    @Override
    public void onFinished(DownloadInfo downloadInfo, boolean forceCleanup) {

    }

    @Override
    public void onSpecCompleted(DownloadInfo downloadInfo,
                                DownloadItemInfo item,
                                long completedSize,
                                long totalSize,
                                int incrementVal) {

    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo,
                              long incrementVal,
                              long completedSize,
                              DownloadItemInfo item,
                              long totalSize,
                              long contentLength) {

    }

    /**
     * onFailure and onSpecFailed are both empty, so a subclass that reports failures overrides
     * whichever ones its caller invokes.
     */
    @Override
    public void onFailure(DownloadInfo downloadInfo,
                          DownloadItemInfo item,
                          int incrementVal,
                          String completedSize) {

    }

    @Override
    public void onPaused(DownloadInfo downloadInfo,
                         DownloadItemInfo item,
                         boolean isWifiTimeout) {

    }

    @Override
    public void onCancelled(DownloadInfo downloadInfo, long incrementVal) {

    }
}
