/*
 * Unchecked exception type that carries nothing beyond its message.
 */
package com.transsion.game.download;

public class UpgradeExistException extends RuntimeException {

    public UpgradeExistException(String message) {
        super(message);
    }
}
