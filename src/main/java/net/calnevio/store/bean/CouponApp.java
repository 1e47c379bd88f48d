/*
 * Holds one game entry (id, name, rate, size, type, package, icon link, link and resource type) as
 * an Android Parcelable and converts it to and from the Game bean. The two static converters copy
 * the same nine fields in opposite directions. The Parcel constructor reads those fields in
 * exactly the order writeToParcel writes them, which CREATOR relies on when the framework rebuilds
 * an instance.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.ahacomponent.bean.Game;

public class CouponApp implements Parcelable {

    /**
     * Values for resourceType. A new instance starts as RESOURCE_DOWNLOADABLE, and both converters
     * carry the value across unchanged.
     */
    public static final int RESOURCE_DOWNLOADABLE = 1; //可下载资源
    public static final int RESOURCE_GOOGLE_PLAY = 2; //谷歌商店资源
    public static final int RESOURCE_RESERVE = 3; //预约资源

    public int id;
    public String name;
    public String rate; // 游戏推荐率
    public String size; // 游戏大小
    public int type; // 游戏类型
    public String gamePackage; // 游戏的包名
    public String iconPictureLink; // icon 图标
    public String link;
    public int resourceType = RESOURCE_DOWNLOADABLE; //资源的类型

    /**
     * Builds a new CouponApp by assigning all nine fields from the Game; string fields end up
     * referring to the same String objects. A null appBean throws NullPointerException at the
     * first field read.
     */
    public static CouponApp conversionAppToCouponApp(Game appBean) {
        CouponApp couponApp = new CouponApp();
        couponApp.id = appBean.id;
        couponApp.name = appBean.name;
        couponApp.iconPictureLink = appBean.iconPictureLink;
        couponApp.rate = appBean.rate;
        couponApp.size = appBean.size;
        couponApp.gamePackage = appBean.gamePackage;
        couponApp.type = appBean.type;
        couponApp.link = appBean.link;
        couponApp.resourceType = appBean.resourceType;
        return couponApp;
    }

    /**
     * Copies the same nine fields back into a new Game, so converting Game to CouponApp and back
     * keeps every one of those field values.
     */
    public static Game conversionCouponAppToApp(CouponApp couponAppBean) {
        Game appBean = new Game();
        appBean.id = couponAppBean.id;
        appBean.name = couponAppBean.name;
        appBean.iconPictureLink = couponAppBean.iconPictureLink;
        appBean.rate = couponAppBean.rate;
        appBean.size = couponAppBean.size;
        appBean.gamePackage = couponAppBean.gamePackage;
        appBean.type = couponAppBean.type;
        appBean.link = couponAppBean.link;
        appBean.resourceType = couponAppBean.resourceType;
        return appBean;
    }

    public CouponApp() {}

    /**
     * Read order is int, three strings, int, three strings, int. If it differs from writeToParcel,
     * every later field is read from the wrong position.
     */
    protected CouponApp(Parcel in) {
        id = in.readInt();
        name = in.readString();
        rate = in.readString();
        size = in.readString();
        type = in.readInt();
        gamePackage = in.readString();
        iconPictureLink = in.readString();
        link = in.readString();
        resourceType = in.readInt();
    }

    /**
     * Lets the framework rebuild single instances and arrays from a Parcel; createFromParcel
     * delegates to the protected constructor above.
     */
    public static final Creator<CouponApp> CREATOR = new Creator<CouponApp>() {
        @Override
        public CouponApp createFromParcel(Parcel in) {
            return new CouponApp(in);
        }

        @Override
        public CouponApp[] newArray(int size) {
            return new CouponApp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(rate);
        dest.writeString(size);
        dest.writeInt(type);
        dest.writeString(gamePackage);
        dest.writeString(iconPictureLink);
        dest.writeString(link);
        dest.writeInt(resourceType);
    }
}
