/*
 * Holds a position, item height, type and recent-played flag.
 */
package net.calnevio.store.bean;

public class LobbyCoordinate {
    public int x;
    public int y;
    public int itemHeight;
    public int type;
    public boolean hasRecentPlayedGame;
}
