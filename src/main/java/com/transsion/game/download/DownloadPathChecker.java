/*
 * Validates a download item's storage path and resolves a valid path for it.
 */
package com.transsion.game.download;

public interface DownloadPathChecker {

    /**
     * 校验路径合法性。
     * */
    boolean isPathValid(DownloadItemInfo mInfo, String path);

    /**
     * 返回该下载任务的合法路径
     * */
    String resolvePath(DownloadItemInfo mInfo);

}
