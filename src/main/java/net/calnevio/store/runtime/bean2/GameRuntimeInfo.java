package net.calnevio.store.runtime.bean2;

/**
 * A game as the quick-game runtime knows it: the store's game id and the runtime's app id.
 */
public class GameRuntimeInfo {
    public int id;
    public String appId;
}
