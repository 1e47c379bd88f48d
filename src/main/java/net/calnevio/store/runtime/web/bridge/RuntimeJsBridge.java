package net.calnevio.store.runtime.web.bridge;

/**
 * The game runtime's own bridge object on CacheWebView, made with the reward delay the web view
 * was given. The code names no page method of its own for it.
 */
public class RuntimeJsBridge {
    private final int rewardDelayMs;

    public RuntimeJsBridge(int rewardDelayMs) {
        this.rewardDelayMs = rewardDelayMs;
    }
}
