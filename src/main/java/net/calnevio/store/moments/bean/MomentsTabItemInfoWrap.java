/*
 * Adds a rank and a group statistic to a tab item; the inherited parcel code writes neither, so
 * both are lost after parceling.
 */
package net.calnevio.store.moments.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class MomentsTabItemInfoWrap extends MomentsTabItemInfo {

    // group相关排名 本地生成
    public Integer rank;

    // 本地存储，不参与序列化，用作排行版展示
    public GroupStatistic groupStatistic;

    public MomentsTabItemInfoWrap() {
        super();
    }

    /**
     * Sets four inherited fields in parameter order: id, tabType, tabName, description.
     */
    public MomentsTabItemInfoWrap(String groupName, int tabType, String iconPictureLink, String id) {
        this.id = groupName;
        this.tabType = tabType;
        this.tabName = iconPictureLink;
        this.description = id;
    }
}
