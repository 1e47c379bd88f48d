/*
 * Carries the arguments for an app detail screen and converts between App, GameResponse and this
 * Parcelable form, so they can be passed in intents or bundles. xApp and xAppDetailArguments(App)
 * copy fields in both directions and place appTagId, utmSource and postBackUrl in an AppLocalExtra
 * only when they are set. The GameResponse conversion copies fewer fields and never fills
 * developer, appTagId, the utm fields or autoDownload. writeToParcel and the Parcel constructor
 * must keep exactly the same field order; backTarget is not part of the parcel.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.calnevio.store.ahacomponent.bean2.AppLocalExtra;
import net.calnevio.store.ahacomponent.jsonbean.GameResponse;

public class AppDetailArguments implements Parcelable {

    /**
     * Final and set only in the constructors, so the id cannot change after creation.
     */
    public final int appId;
    public int appTagId;
    public String packageName;
    public String appIcon;
    public String name;
    public String rate;
    public String link;
    public String size;
    public int type;
    public int installCount;
    public String developer;
    public String appVersion;
    public String exprId;
    public String themePictureLink;
    public String description;
    public String utmSource = null;
    public String postBackUrl = null;
    public int resourceType;

    /**
     * transient does not affect Parcel; this field is just not written by writeToParcel, so it is
     * null after unparceling.
     */
    public transient String backTarget;
    public boolean autoDownload;

    public AppDetailArguments(int appId) {
        this.appId = appId;
    }

    public static App xApp(AppDetailArguments arguments) {
        if (arguments == null) {
            return null;
        }
        App result = new App(arguments.appId);
        // An appTagId of 0 or less counts as absent, and no extra is created for it.
        if (arguments.appTagId > 0) {
            result.localExtra = new AppLocalExtra();
            result.localExtra.appTagId = arguments.appTagId;
        }

        // Both utm fields are copied together when either one is non-empty, e.g. utmSource "a"
        // with a null postBackUrl stores "a" and null; an extra already created for appTagId is
        // reused.
        if (!TextUtils.isEmpty(arguments.utmSource) || !TextUtils.isEmpty(arguments.postBackUrl)) {
            if (result.localExtra == null) {
                result.localExtra = new AppLocalExtra();
            }
            result.localExtra.utmSource = arguments.utmSource;
            result.localExtra.postBackUrl = arguments.postBackUrl;
        }

        result.gamePackage = arguments.packageName;
        result.iconPictureLink = arguments.appIcon;
        result.name = arguments.name;
        result.rate = arguments.rate;
        result.link = arguments.link;
        result.size = arguments.size;
        result.type = arguments.type;
        result.installAmount = arguments.installCount;
        result.developer = arguments.developer;
        result.themePictureLink = arguments.themePictureLink;
        result.description = arguments.description;
        result.resourceType = arguments.resourceType;
        result.algo_info = arguments.exprId;
        // The arguments have no CPU field, so the result is always marked as CPU-supported.
        result.isCpuSupport = true;
        result.version = arguments.appVersion;
        return result;
    }

    /**
     * Reverse of xApp: without a local extra, appTagId stays 0 and both utm fields stay null;
     * autoDownload is not set from the App.
     */
    public static AppDetailArguments xAppDetailArguments(App app) {
        if (app == null) {
            return null;
        }
        AppDetailArguments result = new AppDetailArguments(app.id);
        AppLocalExtra localExtra = app.localExtra;
        if (localExtra != null) {
            result.appTagId = localExtra.appTagId;
            result.utmSource = localExtra.utmSource;
            result.postBackUrl = localExtra.postBackUrl;
        }
        result.packageName = app.gamePackage;
        result.appIcon = app.iconPictureLink;
        result.name = app.name;
        result.rate = app.rate;
        result.link = app.link;
        result.size = app.size;
        result.type = app.type;
        result.installCount = app.installAmount;
        result.developer = app.developer;
        result.themePictureLink = app.themePictureLink;
        result.description = app.description;
        result.resourceType = app.resourceType;
        result.appVersion = app.version;
        result.exprId = app.algo_info;
        return result;
    }

    public static AppDetailArguments xAppDetailArguments(GameResponse gameResponse) {
        if (gameResponse == null) {
            return null;
        }
        AppDetailArguments result = new AppDetailArguments(gameResponse.id);
        result.packageName = gameResponse.gamePackage;
        result.appIcon = gameResponse.iconPictureLink;
        result.name = gameResponse.name;
        result.rate = gameResponse.rate;
        result.link = gameResponse.link;
        result.size = gameResponse.size;
        result.type = gameResponse.type;
        // The explicit cast narrows installAmount to int, so a count outside the int range does
        // not keep its value.
        result.installCount = (int) gameResponse.installAmount;
        result.themePictureLink = gameResponse.themePictureLink;
        result.description = gameResponse.description;
        result.resourceType = gameResponse.resourceType;
        result.appVersion = gameResponse.version;
        result.exprId = gameResponse.algo_info;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one; a new field
        // has to go at the same position in both.
        dest.writeInt(this.appId);
        dest.writeInt(this.appTagId);
        dest.writeString(this.packageName);
        dest.writeString(this.appIcon);
        dest.writeString(this.name);
        dest.writeString(this.rate);
        dest.writeString(this.link);
        dest.writeString(this.size);
        dest.writeInt(this.type);
        dest.writeInt(this.installCount);
        dest.writeString(this.developer);
        dest.writeString(this.themePictureLink);
        dest.writeString(this.description);
        dest.writeInt(this.resourceType);
        dest.writeString(this.appVersion);
        dest.writeString(this.utmSource);
        dest.writeString(this.postBackUrl);
        dest.writeString(this.exprId);
        // The boolean is written as one byte, 1 for true and 0 for false, and read back as true
        // for any non-zero byte.
        dest.writeByte(this.autoDownload ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; backTarget is not read and stays
     * null.
     */
    protected AppDetailArguments(Parcel in) {
        this.appId = in.readInt();
        this.appTagId = in.readInt();
        this.packageName = in.readString();
        this.appIcon = in.readString();
        this.name = in.readString();
        this.rate = in.readString();
        this.link = in.readString();
        this.size = in.readString();
        this.type = in.readInt();
        this.installCount = in.readInt();
        this.developer = in.readString();
        this.themePictureLink = in.readString();
        this.description = in.readString();
        this.resourceType = in.readInt();
        this.appVersion = in.readString();
        this.utmSource = in.readString();
        this.postBackUrl = in.readString();
        this.exprId = in.readString();
        this.autoDownload = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AppDetailArguments> CREATOR = new Creator<AppDetailArguments>() {
        @Override
        public AppDetailArguments createFromParcel(Parcel source) {
            return new AppDetailArguments(source);
        }

        @Override
        public AppDetailArguments[] newArray(int size) {
            return new AppDetailArguments[size];
        }
    };
}
