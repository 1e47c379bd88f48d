package com.transsion.game.download;

/**
 * Dispatch all events for each item
 */
public interface DownloadEventCallback {

    /**
     * 回调等待事件
     */
    void onWaiting(DownloadInfo info);

    /**
     * 回调启动事件
     *
     * @param isResumed 是否是从暂停状态恢复
     */
    void onStart2(DownloadInfo info, DownloadItemInfo item, boolean isResumed);

    /**
     * 回调特殊下载事件
     *
     * @param newCurrentDownloadedSize 下载文件的当前大小
     * @param currentTotalSize         下载文件的总大小
     * @param newProgress              下载进度（满值10000）
     */
    void onSpecProgress(DownloadInfo info, DownloadItemInfo itemInfo
            , long newCurrentDownloadedSize, long currentTotalSize, int newProgress);

    /**
     * 完成一个下载文件的事件回调
     *
     * @param increaseSize             增加的字节数
     * @param newCurrentDownloadedSize 下载文件的当前大小
     * @param newProgress              下载进度（满值10000）
     */
    void onSpecCompleted(DownloadInfo info, DownloadItemInfo itemInfo,
                         long newCurrentDownloadedSize, long increaseSize, int newProgress);

    /**
     * 回调显示下载中事件
     *
     * @param item 当前下载的文件
     */
    void onDownloading(DownloadInfo info,
            long allDownloadSize, long allTotalSize,
            DownloadItemInfo item,
            long downloadedSize, long totalSize);

    /**
     * 回调暂停事件
     */
    void onPaused(DownloadInfo info, DownloadItemInfo item, boolean notify);

    /**
     * 回调失败事件
     *
     * @param errorCode                下载中出现的异常，可能是网络引起的，也可能是文件读写引起的
     * @param item                     表示是哪个文件下载失败
     */
    void onFailure(DownloadInfo info, DownloadItemInfo item, int errorCode, String reason);

    /**
     * 全部下载结束后的回调事件
     *
     * @param success 全部都下载成功
     */
    void onFinished(DownloadInfo info, boolean success);

    /**
     * 回调取消事件
     */
    void onCancelled(DownloadInfo info, long currentDownloadedSize);

    /**
     * 单个文件下载结束并计算hash后的回调
     */
    void onFinish2(DownloadInfo info, DownloadItemInfo item, String calcedFileHash, boolean fileVerify);

    /**
     * Called by dispatchStatus when the call status is 3, after the state manager moved to
     * preparing and any positive size increase was reported. The reason is the call's status
     * reason, and the event is tied to one item rather than the whole download.
     */
    void onSpecFailed(String reason, DownloadInfo info, DownloadItemInfo item);

    /**
     * 记录在下载期间增加文件大小
     *
     * @param increaseSize             期间新增加的文件总大小
     * @param newCurrentDownloadedSize 新增加文件后的当前文件大小
     */
    void onIncreaseSize(DownloadInfo info, long newCurrentDownloadedSize, long increaseSize);
}
