package net.calnevio.store.runtime.bean2;

/**
 * A game as the quick-game runtime knows it: the store's game id and the runtime's app id.
 */
public class GameRuntimeInfo {
    public int id;
    public String appId;
    /** Where the runtime downloads the game package from (the game's link). */
    public String url;
}
