/*
 * A rank list page that adds a group statistic and a nullable position.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class CpkTrendingListWrap extends CpkRankListResponse {

    public GroupStatistic group;
    public Integer position;
}
