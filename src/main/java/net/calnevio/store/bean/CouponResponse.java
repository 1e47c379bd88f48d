/*
 * Describes one coupon as a Parcelable: its linked CouponApp, numeric id, texts, type, value,
 * unit, status, start and end time strings, and a My object. The two nested objects are themselves
 * Parcelables, written first and last around the scalar fields. writeToParcel and the Parcel
 * constructor must keep identical order for unparcelling through CREATOR to work.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CouponResponse implements Parcelable {
    /**
     * 可领取
     */
    public static final int TYPE_CLAIM = 1;

    /**
     * 优惠券类型 : 可领取
     */
    public static final int CLAIM = 1;

    /**
     * 优惠券类型 : 已领取
     */
    public static final int CLAIMED = 2;

    /**
     * 优惠券类型 : 被领完
     */
    public static final int EXHAUSTED = 3;

    /**
     * 关联 App
     */
    public CouponApp couponApp;
    /**
     * id
     */
    public long id;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String description;
    /**
     * 类型
     */
    public int type;
    /**
     * 值
     */
    public String value;


    /**
     * 单位
     */
    public String unit;

    /**
     * 优惠券状态
     */
    public int status;

    /**
     * 结束时间
     */
    public String endAt;

    /**
     * 开始时间
     */
    public String startAt;


    /**
     * 我的优惠券信息
     */
    public My my;

    /**
     * Order must match writeToParcel: app, id, title, description, type, value, unit, status,
     * endAt, startAt, my. Each nested object is read with its own class loader.
     */
    protected CouponResponse(Parcel in) {
        // readParcelable returns null when writeParcelable was given null, so couponApp and my may
        // be null after unparcelling even if other fields are set.
        couponApp = in.readParcelable(CouponApp.class.getClassLoader());
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        type = in.readInt();
        value = in.readString();
        unit = in.readString();
        status = in.readInt();
        endAt = in.readString();
        startAt = in.readString();
        my = in.readParcelable(My.class.getClassLoader());
    }

    public static final Creator<CouponResponse> CREATOR = new Creator<CouponResponse>() {
        @Override
        public CouponResponse createFromParcel(Parcel in) {
            return new CouponResponse(in);
        }

        @Override
        public CouponResponse[] newArray(int size) {
            return new CouponResponse[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "CouponResponse{" +
                "couponApp=" + couponApp +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", value='" + value + '\'' +
                ", status='" + status + '\'' +
                ", endAt='" + endAt + '\'' +
                ", startAt='" + startAt + '\'' +
                ", my=" + my +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its fields, or a null
        // marker. The matching readParcelable needs that to pick the right Creator.
        dest.writeParcelable(couponApp, flags);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeInt(status);
        dest.writeString(endAt);
        dest.writeString(startAt);
        dest.writeParcelable(my, flags);
    }

}
