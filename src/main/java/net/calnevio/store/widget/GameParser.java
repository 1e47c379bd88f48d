package net.calnevio.store.widget;

import net.calnevio.store.ahacomponent.bean.Game;

/** The game a bound item is (a Game or one of its kinds, such as GameDetail); null for anything else. */
public final class GameParser {
    private GameParser() {
    }

    public static Game toGame(Object data) {
        return data instanceof Game ? (Game) data : null;
    }
}
