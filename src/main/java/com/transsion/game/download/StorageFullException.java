/*
 * Unchecked exception type that carries nothing beyond its message.
 */
package com.transsion.game.download;

public class StorageFullException extends RuntimeException {

    public StorageFullException(String message) {
        super(message);
    }
}
