/*
 * A tab record with name, type, id and icon link, all strings, that can also travel in a Parcel.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MomentsTabItemResponse implements Parcelable {

    public String name;
    public String type;
    public String id;
    public String iconPictureLink;

    public MomentsTabItemResponse(String name, String type, String id, String iconPictureLink) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.iconPictureLink = iconPictureLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order, and the Parcel constructor reads them in that
     * same order. Because all four are strings, swapping either side would mix up the values
     * without raising any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.iconPictureLink);
    }

    protected MomentsTabItemResponse(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.id = in.readString();
        this.iconPictureLink = in.readString();
    }

    /**
     * Lets Android rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MomentsTabItemResponse> CREATOR = new Parcelable.Creator<MomentsTabItemResponse>() {
        @Override
        public MomentsTabItemResponse createFromParcel(Parcel source) {
            return new MomentsTabItemResponse(source);
        }

        @Override
        public MomentsTabItemResponse[] newArray(int size) {
            return new MomentsTabItemResponse[size];
        }
    };
}
