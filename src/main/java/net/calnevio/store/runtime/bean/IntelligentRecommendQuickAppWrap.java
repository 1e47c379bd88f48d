/*
 * Adds a list position, a statistics group and prepared view-holder data to a recommendation
 * group.
 */
package net.calnevio.store.runtime.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class IntelligentRecommendQuickAppWrap extends IntelligentRecommendQuickAppResponse{

    public Integer position;
    public GroupStatistic group;
    public List<WrapData<?>> wrapDataList;
}
