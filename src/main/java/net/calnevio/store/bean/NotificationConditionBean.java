/*
 * Moves a notification rule between three forms: the bean parsed from JSON, where SerializedName
 * maps the server keys, the NotificationConditionTable row, and a Parcel. beanToTable and
 * tableToBean copy fields in each direction, reusing the passed-in target when its msgId matches
 * and otherwise creating a new one; a null source or empty msgId returns null. When a bean is
 * stored, the bookkeeping fields (status, send count and times) are kept from a matching row but
 * reset for a row without a positive id.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calnevio.store.datamanager.bean.LandingPage;
import net.calnevio.store.datamanager.bean.NotificationCondition;
import net.calnevio.store.datamanager.table.NotificationConditionTable;

public class NotificationConditionBean implements Parcelable {
    public long id;
    @SerializedName("notifyId")
    public String msgId;
    @SerializedName("stylenew")
    public String style;
    // 消息样式
    public String showStyle;
    // 标题
    @SerializedName("notificationtitle")
    public String title;
    // 内容
    @SerializedName("notificationcontent")
    public String content;
    // 内容图片
    @SerializedName("notificationImage")
    public String contentImg;
    // 跳转链类型
    public int skipType;
    public final static int SKIP_TYPE_URI = 1;// URI
    public final static int SKIP_TYPE_LANDING = 2;// 活动
    public final static int SKIP_TYPE_APK = 3;// 升级更新
    // 跳转链接
    public String uri;

    public LandingPage landing;

    // 展示条件
    public List<NotificationCondition> conditions;

    // 创建日期
    public long createTime;
    // 开始生效日期
    public long effectiveTime;
    // 发送日期
    public long sendTime;
    // 发送次数
    public int sendCount;
    // 状态
    // 1 可以发送
    // 2 之类已经发送成功，不在处理
    public int status;
    /**
     * Status values; beanToTable sets STATUS_AVAILABLE on rows not yet stored.
     */
    public static final int STATUS_AVAILABLE = 1;
    public static final int STATUS_SENT = 2;

    // 消息展示方式 1：自定义信息展示，2：系统弹窗提醒
    public int showType;
    /**
     * Show types; tableToBean maps any negative stored value to SHOW_TYPE_CUSTOM.
     */
    public static final int SHOW_TYPE_CUSTOM = 1;
    public static final int SHOW_TYPE_SYSTEM = 2;

    /**
     * Leaves every field at its default; tableToBean uses it when no matching bean is passed in.
     */
    public NotificationConditionBean() {

    }

    /**
     * Returns the row to save, or null when bean is null or its msgId is empty. Passing the row
     * already loaded for the same msgId updates that object in place and keeps its id, times, send
     * count and status; otherwise a new row takes those values from the bean.
     */
    public static NotificationConditionTable beanToTable(NotificationConditionBean bean, NotificationConditionTable table) {
        if (bean != null && !TextUtils.isEmpty(bean.msgId)) {
            if (table == null || !bean.msgId.equals(table.msgId)) {
                table = new NotificationConditionTable();
                // 主键id，数据表属性
                table.id = bean.id;
                // 创建时间，数据表属性
                table.createTime = bean.createTime;
                // 开始生效日期
                table.effectiveTime = bean.effectiveTime;
                // 发送日期
                table.sendTime = bean.sendTime;
                // 发送次数
                table.sendCount = bean.sendCount;
                // 状态 1 可以发送 2 之类已经发送成功，不在处理
                table.status = bean.status;
            }
            // api返回，唯一id
            table.msgId = bean.msgId;
            // 通知样式
            table.style = bean.style;
            // 通知样式
            table.showStyle = bean.showStyle;
            // 标题
            table.title = bean.title;
            // 内容
            table.content = bean.content;
            // 内容图片
            table.contentImg = bean.contentImg;
            // 点击跳转类型
            table.skipType = bean.skipType;
            // 点击跳转链接
            table.uri = bean.uri;
            // 活动，点击跳转，跳转数据
            table.landing = bean.landing;
            // 展示条件
            table.conditions = bean.conditions;
            // An id below 1 marks a row not yet stored, so its bookkeeping is reset whatever the
            // bean held: createTime becomes now, the other times and the count become 0, and
            // status becomes STATUS_AVAILABLE; a bean with id 0 and sendCount 3 yields a row with
            // sendCount 0.
            if (table.id < 1) {
                // 创建时间
                table.createTime = System.currentTimeMillis();
                // 开始生效日期
                table.effectiveTime = 0;
                // 发送日期
                table.sendTime = 0;
                // 发送次数
                table.sendCount = 0;
                // 状态 1 可以发送 2 之类已经发送成功，不在处理
                table.status = STATUS_AVAILABLE;
            }
            // 消息展示方式 1：自定义信息展示，2：系统弹窗提醒
            table.showType = bean.showType;
            return table;
        }
        return null;
    }

    /**
     * Returns null for a null row or empty msgId; reuses b only when its msgId matches, then
     * overwrites every field from the row, so a stored showType of -1 becomes 1 while 0 and
     * positive values pass through.
     */
    public static NotificationConditionBean tableToBean(NotificationConditionTable t, NotificationConditionBean b) {
        if (t != null && !TextUtils.isEmpty(t.msgId)) {
            if (b == null || !t.msgId.equals(b.msgId)) {
                b = new NotificationConditionBean();
            }
            // 主键id，数据表属性
            b.id = t.id;
            // api返回，唯一id
            b.msgId = t.msgId;
            // 通知样式
            b.style = t.style;
            // 通知样式
            b.showStyle = t.showStyle;
            // 标题
            b.title = t.title;
            // 内容
            b.content = t.content;
            // 内容图片
            b.contentImg = t.contentImg;
            // 点击跳转类型
            b.skipType = t.skipType;
            // 点击跳转链接
            b.uri = t.uri;
            // 创建时间，数据表属性
            b.createTime = t.createTime;
            // 发送日期
            b.sendTime = t.sendTime;
            // 发送次数
            b.sendCount = t.sendCount;
            // 状态 1 可以发送 2 之类已经发送成功，不在处理
            b.status = t.status;
            // 活动，点击跳转，跳转数据
            b.landing = t.landing;
            // 展示条件
            b.conditions = t.conditions;
            // 开始生效日期
            b.effectiveTime = t.effectiveTime;
            // 消息展示方式 1：自定义信息展示，2：系统弹窗提醒
            b.showType = t.showType < 0 ? SHOW_TYPE_CUSTOM : t.showType;
            return b;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels every field except conditions, so a bean rebuilt from a Parcel has conditions null;
     * landing goes through writeParcelable and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.msgId);
        dest.writeString(this.style);
        dest.writeString(this.showStyle);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.contentImg);
        dest.writeInt(this.skipType);
        dest.writeString(this.uri);
        dest.writeLong(this.createTime);
        dest.writeLong(this.effectiveTime);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.sendCount);
        dest.writeInt(this.status);
        dest.writeParcelable(this.landing, flags);
        dest.writeInt(this.showType);
    }

    /**
     * Reads in exactly the write order, with matching primitive types, since reading a long where
     * an int was written would shift every later field.
     */
    protected NotificationConditionBean(Parcel in) {
        this.id = in.readLong();
        this.msgId = in.readString();
        this.style = in.readString();
        this.showStyle = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.contentImg = in.readString();
        this.skipType = in.readInt();
        this.uri = in.readString();
        this.createTime = in.readLong();
        this.effectiveTime = in.readLong();
        this.sendTime = in.readLong();
        this.sendCount = in.readInt();
        this.status = in.readInt();
        this.landing = in.readParcelable(LandingPage.class.getClassLoader());
        this.showType = in.readInt();
    }

    public static final Parcelable.Creator<NotificationConditionBean> CREATOR = new Parcelable.Creator<NotificationConditionBean>() {
        @Override
        public NotificationConditionBean createFromParcel(Parcel source) {
            return new NotificationConditionBean(source);
        }

        @Override
        public NotificationConditionBean[] newArray(int size) {
            return new NotificationConditionBean[size];
        }
    };
}
