/*
 * Holds one process-wide dispatcher: register listeners with it, then call their interfaces
 * through the proxies it creates.
 */
package com.transsion.gamecore.track;

public final class TrackerHelper {
    private static final TrackerDispatcher dispatcher = new TrackerDispatcher();

    public static void register(Object listener) {
        dispatcher.register(listener);
    }

    public static <T> T createProxy(Class<T> clz) {
        return dispatcher.createProxy(clz);
    }

}
