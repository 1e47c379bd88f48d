/*
 * Stand-in for the Athena SDK's StorageException, caught by com/transsion/athena/data/anateh/EventDataManager.
 */
package com.transsion.ga;

public class StorageException extends Exception {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
