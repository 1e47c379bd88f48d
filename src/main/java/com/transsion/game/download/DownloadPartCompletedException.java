/*
 * Unchecked error that the service's enqueue callback proxy reports to clients as failure reason
 * 1.
 */
package com.transsion.game.download;

public class DownloadPartCompletedException extends RuntimeException {

    public DownloadPartCompletedException(String message) {
        super(message);
    }
}
