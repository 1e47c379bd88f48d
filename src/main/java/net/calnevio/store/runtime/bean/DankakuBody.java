/*
 * Request body pairing a game id with a cursor position.
 */
package net.calnevio.store.runtime.bean;

public class DankakuBody {
    public final int gameId;
    public final int cursor;

    public DankakuBody(int gameId, int cursor) {
        this.gameId = gameId;
        this.cursor = cursor;
    }
}
