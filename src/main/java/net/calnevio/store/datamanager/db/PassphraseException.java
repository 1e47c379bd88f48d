package net.calnevio.store.datamanager.db;

/**
 * The passphrase of the encrypted database could not be had.
 */
public class PassphraseException extends RuntimeException {

    public PassphraseException(String message, Throwable cause) {
        super(message, cause);
    }
}
