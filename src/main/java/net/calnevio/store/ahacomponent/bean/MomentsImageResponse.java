/*
 * Parcelable form of an image as returned by the interface. It has the same fields as
 * MomentsImageInfo plus an extra int size, and it defines no equals or hashCode, so two instances
 * compare by identity.
 */
package net.calnevio.store.ahacomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 图片实体类（接口返回）
 */
@Keep
public class MomentsImageResponse implements Parcelable {

    /**
     * Declaration order differs from parcel order: id is declared first but written fifth, so any
     * change to the Parcel code must follow writeToParcel, not the order of these fields.
     */
    public String id;
    public String imgUrl;
    public int size;
    public int position;//当前位置
    public int width;
    public int height;
    public String imageAction;//图片操作

    public MomentsImageResponse() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes imgUrl, position, width, height, id, size, imageAction in this order. The Parcel constructor reads them
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.position);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.id);
        dest.writeInt(this.size);
        dest.writeString(this.imageAction);
    }

    /**
     * Swapping any two reads, such as id and size, misreads that field and every field after it.
     */
    public MomentsImageResponse(Parcel in) {
        this.imgUrl = in.readString();
        this.position = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.id = in.readString();
        this.size = in.readInt();
        this.imageAction = in.readString();
    }

    public static final Creator<MomentsImageResponse> CREATOR = new Creator<MomentsImageResponse>() {
        @Override
        public MomentsImageResponse createFromParcel(Parcel source) {
            return new MomentsImageResponse(source);
        }

        @Override
        public MomentsImageResponse[] newArray(int size) {
            return new MomentsImageResponse[size];
        }
    };
}
