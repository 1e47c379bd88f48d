package net.calnevio.store.datamanager.db;

/**
 * The stored passphrase file could not be decrypted with the current key; reading it again may
 * succeed.
 */
public class PassphraseReadException extends RuntimeException {

    public PassphraseReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
