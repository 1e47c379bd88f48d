package net.calnevio.store.runtime;

import net.calnevio.store.runtime.bean2.GameActivityParams;

/**
 * A screen hosting one quick game: which game (id and package) it runs, and the id its statistics
 * are filed under.
 */
public interface GameParamsProvider {
    GameActivityParams getGameActivityParams();

    String getStatId();
}
