/*
 * Describes one condition for showing a notification: a type code, a comparison code and string
 * values to compare against.
 */
package net.calnevio.store.datamanager.bean;

public class NotificationCondition {
    public static final int TYPE_ACTIVE = 1; // 活跃度
    public static final int TYPE_VERSION_AHA = 3;
    public static final int TYPE_INSTALL = 2; // 安装情况
    public static final int TYPE_SHOW_TIME = 4;
    public static final int TYPE_EXPIRY_DATE = 5;
    public int type;
    public static final int COMPARE_GT = 1; // 大于
    public static final int COMPARE_LT = 2; // 小于
    public static final int COMPARE_NOT_ACTIVE = 3; // 不活跃
    public static final int COMPARE_CONTAIN = 4; // 包含
    public static final int COMPARE_NOT_CONTAIN = 5; // 不包含
    public static final int COMPARE_EQUALS = 6; // 等于
    public static final int COMPARE_INTERVAL = 7; // 区间
    public int compareType;
    /**
     * Held as an array of strings, so a single condition can carry several values.
     */
    public String[] value;

}
