/*
 * Receives a DownloadRequest's result from a RequestManager2: either the DownloadInfo or the
 * throwable.
 */
package com.transsion.game.download;

public interface RequestListener2 {
    void onSuccess(RequestManager2 manager, String tag, DownloadRequest request, DownloadInfo info);
    void onError(RequestManager2 manager, String tag, DownloadRequest request, Throwable throwable);
}
