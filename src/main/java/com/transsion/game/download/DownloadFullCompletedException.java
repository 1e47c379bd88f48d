/*
 * Unchecked exception type that carries only a message string.
 */
package com.transsion.game.download;

public class DownloadFullCompletedException extends RuntimeException {
    public DownloadFullCompletedException(String message) {
        super(message);
    }
}
