/*
 * Carries one header name/value pair of an OAuth2 message across a Binder call as a Parcelable.
 * Either string may be null, because Parcel writes and reads null strings unchanged.
 */
package com.transsion.game.communi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of an OAuth2Request or OAuth2Response (Parcer writes them as typed lists).
 */
public class CommuniHeader implements Parcelable {
    public final String name;
    public final String value;

    public CommuniHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads name before value, the same order writeToParcel writes them; changing only one side
     * swaps the two on the other end.
     */
    protected CommuniHeader(Parcel in) {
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

    public static final Creator<CommuniHeader> CREATOR = new Creator<CommuniHeader>() {
        @Override
        public CommuniHeader createFromParcel(Parcel in) {
            return new CommuniHeader(in);
        }

        @Override
        public CommuniHeader[] newArray(int size) {
            return new CommuniHeader[size];
        }
    };
}
