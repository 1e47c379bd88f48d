/*
 * Wraps the trending board's games, each tagged with the type of its board.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

/**
 * 游戏中心 热度榜 response
 */
public class GameCenterTrendingResponse {
    public List<SmallAppSingleBoardItemWrap> list;
}
