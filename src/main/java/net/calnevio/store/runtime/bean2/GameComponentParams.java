/*
 * Carries nothing across a Parcel. writeToParcel writes no bytes and the Parcel constructor reads
 * none, so the surrounding parcel data stays aligned. CREATOR is the entry a binder reply uses to
 * rebuild an instance.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the game-process binder call getComponentParams; it holds no values of its own.
 */
public class GameComponentParams implements Parcelable {

    public GameComponentParams() {
    }

    protected GameComponentParams(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameComponentParams> CREATOR = new Creator<GameComponentParams>() {
        @Override
        public GameComponentParams createFromParcel(Parcel in) {
            return new GameComponentParams(in);
        }

        @Override
        public GameComponentParams[] newArray(int size) {
            return new GameComponentParams[size];
        }
    };
}
