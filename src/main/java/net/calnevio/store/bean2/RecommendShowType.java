/*
 * Parcelable pair of an int flag and a recommendation config, used to carry both between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: the int first, then the config.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.bean.RecommendGameResponse;

public class RecommendShowType implements Parcelable {

    public int everShowed;
    public RecommendGameResponse.Config config;

    public RecommendShowType(int everShowed, RecommendGameResponse.Config config) {
        this.everShowed = everShowed;
        this.config = config;
    }

    @Override
    public String toString() {
        return "RecommendShowType{" +
                "everShowed=" + everShowed +
                ", config=" + config +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.everShowed);
        dest.writeParcelable(this.config, flags);
    }

    protected RecommendShowType(Parcel in) {
        this.everShowed = in.readInt();
        // The config is read with Config's own class loader. It comes back null if null was
        // written.
        this.config = in.readParcelable(RecommendGameResponse.Config.class.getClassLoader());
    }

    public static final Creator<RecommendShowType> CREATOR = new Creator<RecommendShowType>() {
        @Override
        public RecommendShowType createFromParcel(Parcel source) {
            return new RecommendShowType(source);
        }

        @Override
        public RecommendShowType[] newArray(int size) {
            return new RecommendShowType[size];
        }
    };
}
