package com.transsion.game.download;

/**
 * Registers listeners that receive request success and error results.
 */
public interface RequestManager2 {
    /**
     * add request listener.
     *
     * @param listener RequestListener2
     */
    void addListener(RequestListener2 listener);
}
