/*
 * Runtime exception the pool raises when bindService returns false.
 */
package com.transsion.game.ipc;

/**
 * 表示 bindService 没有找到 Manifest 中匹配的服务组件
 */
public class NoSuchComponentException extends RuntimeException{
    public NoSuchComponentException() {
    }

    public NoSuchComponentException(String message) {
        super(message);
    }
}
