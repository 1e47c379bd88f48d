/*
 * Carries one extra name/value pair of an OAuth2 message across a Binder call as a Parcelable.
 * Either string may be null, because Parcel writes and reads null strings unchanged.
 */
package com.transsion.game.communi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of an OAuth2Request or OAuth2Response (Parcer writes them as typed lists).
 */
public class CommuniExtra implements Parcelable {
    public final String name;
    public final String value;

    public CommuniExtra(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads name before value, the same order writeToParcel writes them; changing only one side
     * swaps the two on the other end.
     */
    protected CommuniExtra(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommuniExtra> CREATOR = new Creator<CommuniExtra>() {
        @Override
        public CommuniExtra createFromParcel(Parcel in) {
            return new CommuniExtra(in);
        }

        @Override
        public CommuniExtra[] newArray(int size) {
            return new CommuniExtra[size];
        }
    };
}
