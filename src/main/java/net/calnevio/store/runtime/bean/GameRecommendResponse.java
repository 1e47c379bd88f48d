/*
 * Wraps a list of recommendation beans.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class GameRecommendResponse {
    public List<GameRecommendBean> list;
}
