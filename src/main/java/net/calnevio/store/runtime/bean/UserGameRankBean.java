/*
 * Adds a list position and a statistics group to a user's game ranking.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class UserGameRankBean extends UserGameRankResponse {
    public Integer position;
    public GroupStatistic groupStatistic;
}
