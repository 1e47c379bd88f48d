/*
 * Extends Tag with a group position and the GroupStatistic for that group.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class TagWrap extends net.calnevio.store.ahacomponent.bean.Tag {

    /**
     * 分组的索引，从0开始
     */
    public Integer position;
    public GroupStatistic group;
}
