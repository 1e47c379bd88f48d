/*
 * A game paired with its expiry time, which is kept as a string.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.bean.Game;

public class PreloadGameInfo {
    public Game game;
    public String expiredTime;
}
