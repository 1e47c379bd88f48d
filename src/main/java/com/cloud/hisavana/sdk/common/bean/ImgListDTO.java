/*
 * A Parcelable holder of an image address, a local Uri and an orientation flag. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: url, uri, then hv.
 */
package com.cloud.hisavana.sdk.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A screenshot of an app offered by an ad: its address, its local copy, and hv 1 landscape / 0 portrait. */
public class ImgListDTO implements Parcelable {
    private String url;
    private Uri uri;
    /**
     * Stays 0 unless it is set.
     */
    private int hv;

    public ImgListDTO() {
    }

    protected ImgListDTO(Parcel in) {
        url = in.readString();
        // The Uri class loader lets the Uri be rebuilt, and a null Uri written by writeToParcel
        // comes back as null.
        uri = in.readParcelable(Uri.class.getClassLoader());
        hv = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getHv() {
        return hv;
    }

    public void setHv(int hv) {
        this.hv = hv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be matched in the parcel constructor, or later fields are
        // read from the wrong bytes.
        dest.writeString(url);
        dest.writeParcelable(uri, flags);
        dest.writeInt(hv);
    }

    /**
     * Used by Parcel readers, including PslinkInfo's typed image list, to rebuild instances.
     */
    public static final Creator<ImgListDTO> CREATOR = new Creator<ImgListDTO>() {
        @Override
        public ImgListDTO createFromParcel(Parcel in) {
            return new ImgListDTO(in);
        }

        @Override
        public ImgListDTO[] newArray(int size) {
            return new ImgListDTO[size];
        }
    };
}
