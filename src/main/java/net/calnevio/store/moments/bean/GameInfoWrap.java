/*
 * A GameInfo that also carries a GroupStatistic, which the GameInfo converters leave null.
 */
package net.calnevio.store.moments.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class GameInfoWrap extends GameInfo {

    public GroupStatistic statistic;
}
