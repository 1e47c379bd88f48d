package com.transsion.game.download;

/**
 * Every callback carries the numeric task id first, so one listener can serve many tasks at once.
 */
public interface DownloadEventListener2 {

    /**
     * @param downloadedBytes 已下载文件大小，单位：字节
     * @param totalBytes 期望的总文件大小，单位：字节
     * */
    void onDownloadStarted(long id, long downloadedBytes, long totalBytes);

    /**
     * @param downloadedBytes 已下载文件大小，单位：字节
     * @param totalBytes 期望的总文件大小，单位：字节
     * @param errorCode 当前任务状态的特殊标志
     * @param error 错误类型
     * */
    void onFinished(long id, long downloadedBytes, long totalBytes, int errorCode, boolean isRemove, Throwable error);

    /**
     * @param totalBytes 文件总大小，单位：字节
     * */
    void onStatusChanged(long id, long totalBytes, int status);

    /**
    * @param downloadedBytes 已下载文件大小，单位：字节
    * @param totalBytes 期望的总文件大小，单位：字节
    * @param elapsed 距开始下载已有多久， 单位：毫秒
     * */
    void onProgress(long id, long downloadedBytes, long totalBytes, long elapsed, int position);

    void onTimeUpdated(long id, long totalBytes, long adjustRealTimeMs2);

    /**
     * 删除下载文件时回调
     * */
    void onRemoved(long id);

}
