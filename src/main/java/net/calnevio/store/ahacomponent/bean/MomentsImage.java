/*
 * Parcelable holder for a single image info plus a list of them. writeToParcel puts the single
 * item before the list, and the Parcel constructor reads them back in that same order.
 */
package net.calnevio.store.ahacomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MomentsImage implements Parcelable {
    public ArrayList<MomentsImageInfo> imageInfoArrayList;
    public MomentsImageInfo momentsImageInfo;

    /**
     * Leaves both fields null.
     */
    public MomentsImage() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.momentsImageInfo, flags);
        dest.writeTypedList(this.imageInfoArrayList);
    }

    protected MomentsImage(Parcel in) {
        // Reads with MomentsImageInfo's class loader so that the nested Parcelable type can be
        // resolved.
        this.momentsImageInfo = in.readParcelable(MomentsImageInfo.class.getClassLoader());
        this.imageInfoArrayList = in.createTypedArrayList(MomentsImageInfo.CREATOR);
    }

    public static final Creator<MomentsImage> CREATOR = new Creator<MomentsImage>() {
        @Override
        public MomentsImage createFromParcel(Parcel source) {
            return new MomentsImage(source);
        }

        @Override
        public MomentsImage[] newArray(int size) {
            return new MomentsImage[size];
        }
    };
}
