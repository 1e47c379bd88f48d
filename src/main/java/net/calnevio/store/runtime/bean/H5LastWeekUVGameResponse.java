/*
 * Holds one page of games and an int cursor. The only constructor sets both.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class H5LastWeekUVGameResponse {
    public List<Game> games;
    public int cursor;

    public H5LastWeekUVGameResponse(List<Game> games, int cursor) {
        this.games = games;
        this.cursor = cursor;
    }
}
