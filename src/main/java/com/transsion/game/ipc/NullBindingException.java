/*
 * Runtime exception for a service that connected with a null binder.
 */
package com.transsion.game.ipc;

/**
 * 表示成功的Binder对象的内容是null
 */
public class NullBindingException extends RuntimeException {
    public NullBindingException() {
    }

    public NullBindingException(String message) {
        super(message);
    }
}
