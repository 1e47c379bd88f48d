/*
 * Holds a leaderboard of GameRankEntry rows plus the current user's own entry.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.runtime.bean2.GameRankEntry;

public class GameRankWithUserRankResponse {
    public List<GameRankEntry> gameRank;
    public GameRankEntry userRank;
}
