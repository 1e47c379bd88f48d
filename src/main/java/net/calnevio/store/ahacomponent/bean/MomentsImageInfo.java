/*
 * Parcelable value type for one image: its URL, position, width, height, id and action. equals and
 * hashCode both use all six fields, so instances work as set members or map keys. The Parcel
 * methods write and read the same six fields in one fixed order.
 */
package net.calnevio.store.ahacomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * 图片实体类
 */
@Keep
public class MomentsImageInfo implements Parcelable {

    public String imgUrl;
    public int position;//当前位置
    public int width;
    public int height;
    public String id;
    public String imageAction;//图片操作

    public MomentsImageInfo() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // MomentsImageInfo even when all its field values match.
        if (o == null || getClass() != o.getClass()) return false;
        MomentsImageInfo that = (MomentsImageInfo) o;
        return position == that.position &&
                width == that.width &&
                height == that.height &&
                Objects.equals(imgUrl, that.imgUrl) &&
                Objects.equals(id, that.id) &&
                Objects.equals(imageAction, that.imageAction);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal objects hash equally. The fields are public
        // and mutable, so changing one after the object is put in a hash set changes its hash.
        return Objects.hash(imgUrl, position, width, height, id, imageAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.position);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.id);
        dest.writeString(this.imageAction);
    }

    /**
     * Must read in writeToParcel order: imgUrl, position, width, height, id, imageAction.
     */
    public MomentsImageInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.position = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.id = in.readString();
        this.imageAction = in.readString();
    }

    public static final Creator<MomentsImageInfo> CREATOR = new Creator<MomentsImageInfo>() {
        @Override
        public MomentsImageInfo createFromParcel(Parcel source) {
            return new MomentsImageInfo(source);
        }

        @Override
        public MomentsImageInfo[] newArray(int size) {
            return new MomentsImageInfo[size];
        }
    };
}
