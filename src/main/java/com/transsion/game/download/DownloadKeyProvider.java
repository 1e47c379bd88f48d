/*
 * Turns a download request into the string key that identifies it.
 */
package com.transsion.game.download;

public interface DownloadKeyProvider {
    String getKey(DownloadRequest request);
}
