/*
 * Unchecked exception that carries only a message, with no cause.
 */
package com.transsion.game.download;

/**
 * 包已经安装
 */
public class InstalledException extends RuntimeException {
    public InstalledException(String message) {
        super(message);
    }
}
