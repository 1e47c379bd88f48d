/*
 * A screenshot's URL and pixel size, passed between components as a Parcelable. The Parcel
 * constructor reads url, width and height in the order writeToParcel writes them.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A screenshot of a game with its size in pixels.
 */
public class AppShotImage implements Parcelable {
    public String url;
    public int width;
    public int height;

    public AppShotImage() {
    }

    protected AppShotImage(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /** Wider than high. */
    public boolean isHorizontal() {
        // A square image counts as not horizontal, and so does one whose two sizes are both left
        // at 0.
        return width > height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppShotImage> CREATOR = new Creator<AppShotImage>() {
        @Override
        public AppShotImage createFromParcel(Parcel in) {
            return new AppShotImage(in);
        }

        @Override
        public AppShotImage[] newArray(int size) {
            return new AppShotImage[size];
        }
    };
}
