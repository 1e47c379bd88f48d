/*
 * Adds display data to a topic response: wrapped view items, a list position, a statistics group
 * and an app id. The parent's final id is passed through the constructor.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class FeatureTopic extends FeatureTopicResponse {

    public List<WrapData<?>> wrapDataList;

    public Integer position;

    public GroupStatistic group;

    public int appId;

    public FeatureTopic(int id) {
        super(id);
    }

}
