package net.calnevio.store.runtime.bean2;

/** One danmaku (bullet comment) over a game: the game it points at; a click opens its detail. */
public class DanmakuItem {
    public int gameId;
}
