/*
 * Plain holder for one notification record with timing and display fields, a list of
 * NotificationCondition entries and a LandingPage. It declares no constructor and is not
 * Parcelable, so every field starts at its Java default.
 */
package net.calnevio.store.datamanager.table;

import java.util.List;

import net.calnevio.store.datamanager.bean.LandingPage;
import net.calnevio.store.datamanager.bean.NotificationCondition;

public class NotificationConditionTable {
    public long id;
    public String msgId;
    public long createTime;
    public long effectiveTime;
    public long sendTime;
    public int showType;
    public int skipType;
    public String style;
    public String uri;
    public String showStyle;
    public String title;
    public String content;
    public String contentImg;
    public List<NotificationCondition> conditions;
    public int status;
    public int sendCount;       //发送次数
    // 记录落地页类型
    public LandingPage landing;
}
