/*
 * Wraps a list of EditorGameResponse entries for the recently recommended section.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

/**
 * 游戏中心 最近推荐 response
 */
public class GameCenterRecentlyRecommendedResponse {
    public List<EditorGameResponse> list;
}
