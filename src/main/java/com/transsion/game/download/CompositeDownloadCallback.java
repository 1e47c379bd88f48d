/*
 * Relays request results. A success first records a new status with the state manager, then
 * reports the download to the event callback through onCancelled with its enqueued sequence, and
 * then passes the result to each non-null listener. An error is only passed on to the listeners. A
 * null or empty listener array, or a null event callback, skips that step.
 */
package com.transsion.game.download;

public class CompositeDownloadCallback implements RequestListener2 {

    private final RequestListener2[] listeners;
    private final DownloadEventCallback eventCallback;
    private final DownloadStateManager stateManager;

    public CompositeDownloadCallback(RequestListener2[] listeners,
                                     DownloadEventCallback eventCallback,
                                     DownloadStateManager stateManager) {
        this.listeners = listeners;
        this.eventCallback = eventCallback;
        this.stateManager = stateManager;
    }

    @Override
    public void onSuccess(RequestManager2 manager, String keyId,
                          DownloadRequest request, DownloadInfo downloadInfo) {
        boolean mobileAllowed = DownloadRequest.isMobileAllowed(request.networkTypes);
        // Status is 10 when the request's network types allow mobile data, otherwise 5.
        int status = mobileAllowed ? 10 : 5;
        stateManager.onStatusChanged(downloadInfo, status);

        if (eventCallback != null) {
            eventCallback.onCancelled(downloadInfo, downloadInfo.getEnqueuedSequence());
        }

        if (listeners != null && listeners.length > 0) {
            for (RequestListener2 listener : listeners) {
                if (listener != null) {
                    listener.onSuccess(manager, keyId, request, downloadInfo);
                }
            }
        }
    }

    @Override
    public void onError(RequestManager2 manager, String keyId,
                        DownloadRequest request, Throwable throwable) {
        if (listeners != null && listeners.length > 0) {
            for (RequestListener2 listener : listeners) {
                if (listener != null) {
                    listener.onError(manager, keyId, request, throwable);
                }
            }
        }
    }
}
