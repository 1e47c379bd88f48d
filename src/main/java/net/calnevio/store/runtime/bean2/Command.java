/*
 * Parcelable with no fields: writeToParcel writes nothing, and the Parcel constructor reads
 * nothing back.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request of the game-process binder call getComponentParams; it holds no values of its own.
 */
public class Command implements Parcelable {

    public Command() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel. A field added later must be written and
     * read in both places.
     */
    protected Command(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Command> CREATOR = new Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel in) {
            return new Command(in);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };
}
