/*
 * Adds a nullable position and a GroupStatistic group to Comment.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class CommentWrap extends Comment {
    public Integer position;
    public GroupStatistic group;
}
