package net.calnevio.store.lanrolix.widget;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * A game provider for points center.
 */
public interface GameProvider {
    /**
     * Supplies the game that the points center works with.
     */
    Game getGame();
}
