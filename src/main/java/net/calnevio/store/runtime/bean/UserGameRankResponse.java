/*
 * A game together with the current user's rank row and the full list of rank rows.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class UserGameRankResponse {
    /**
     * 游戏
     */
    public Game game;
    /**
     * 当前user榜单排名
     */
    public GameRankResponse userRank;
    /**
     * 全部user排名
     */
    public List<GameRankResponse> gameRank;

}
