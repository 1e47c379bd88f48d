/*
 * Unchecked exception that carries only a message, with no cause.
 */
package com.transsion.game.download;

/**
 * 资源已经存在
 */
public class ExistException extends RuntimeException {


    public ExistException(String message) {
        super(message);
    }
}
