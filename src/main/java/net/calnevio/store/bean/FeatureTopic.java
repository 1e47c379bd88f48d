package net.calnevio.store.bean;

import e.d.a.a.l.b_2;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

/**
 * Adds list and statistics fields to the topic. The id is fixed at construction.
 */
public class FeatureTopic extends FeatureTopicResponse {

    public List<b_2<?>> wrapDataList;

    public Integer position;

    public GroupStatistic group;

    public int appId;

    public FeatureTopic(int id) {
        super(id);
    }

}
