/*
 * Receives download events: completion, installation with its item and listener, changes to one
 * item, and progress for a set of ids.
 */
package com.transsion.game.download;

public interface DownloadListener2 {
   void onCompleted(DownloadInfo info);

   void onInstalled(DownloadInfo info, DownloadItemInfo item, DownloadEventListener2 listener);

   void onItemChanged(DownloadItemInfo item);

   void onProgress(long progress, String[] ids);
}
