/*
 * Recommendation response with appId, tagId and type, plus separate game lists for benefit,
 * favorite, hot, new, for-you and instant-game recommendations.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class RecommendResponse {

    /**
     * 获取卡片推荐的id
     */
    public int appId;
    public int tagId;
    public int type;
    public List<Game> benefit;
    public List<Game> favorite;
    public List<Game> hot;
    public List<Game> theNew;

    public List<Game> recommendForYou;
    public List<Game> instantGameRecommend;
}
