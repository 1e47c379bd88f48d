/*
 * Carries a title for the new-games section, its list position and its statistics group.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

/**
 * 游戏中心  新游 title 包装
 */
public class GameCenterNewGameTitleWrap {
    public String title;
    public Integer position;
    public GroupStatistic group;

}
