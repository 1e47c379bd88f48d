/*
 * Flattens one gift record together with its date into a display item. The expiry flag starts
 * false, and the group and position fields stay null until set.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

/**
 * 用户领取礼包包装类
 */
public class DailyGiftRecordWrap {
    public String gameName;
    public String gameId;
    public String gameIcon;
    public String code;
    public String date;
    public String deadlineTime;
    /**
     * 其他包装字段
     */
    public boolean isExpired = false;
    public GroupStatistic group;
    public Integer position;
}
