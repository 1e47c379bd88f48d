/*
 * Holds the H5 zip upgrade list and moves it through a parcel as one JSON string made by Gson, so
 * H5ZipUpgrade and its bundles need no Parcelable code of their own.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The stored list of H5 zip upgrades (config key "HZUK").
 */
public class H5ZipUpgradeResponse implements Parcelable {

    public List<H5ZipUpgrade> h5ZipUpgrade;

    public H5ZipUpgradeResponse(List<H5ZipUpgrade> h5ZipUpgrade) {
        this.h5ZipUpgrade = h5ZipUpgrade;
    }

    /** Parcelled as the list's JSON, the form the config reply carries it in. */
    protected H5ZipUpgradeResponse(Parcel in) {
        // The TypeToken keeps the element type, so Gson builds H5ZipUpgrade objects rather than
        // generic maps. A null list, written as JSON null, reads back as null.
        h5ZipUpgrade = new Gson().fromJson(in.readString(), new TypeToken<List<H5ZipUpgrade>>() {
        }.getType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(h5ZipUpgrade));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5ZipUpgradeResponse> CREATOR = new Creator<H5ZipUpgradeResponse>() {
        @Override
        public H5ZipUpgradeResponse createFromParcel(Parcel in) {
            return new H5ZipUpgradeResponse(in);
        }

        @Override
        public H5ZipUpgradeResponse[] newArray(int size) {
            return new H5ZipUpgradeResponse[size];
        }
    };
}
