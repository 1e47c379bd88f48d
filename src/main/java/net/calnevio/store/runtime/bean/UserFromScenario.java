/*
 * Carries a scenario and a position as two ints across a Parcel. They are written and read back in
 * the same order: scenario first, then position.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the user came from when opening a game: the scenario and the position in it.
 */
public class UserFromScenario implements Parcelable {
    public final int scenario;
    public final int position;

    public UserFromScenario(int scenario, int position) {
        this.scenario = scenario;
        this.position = position;
    }

    /**
     * The read order must mirror writeToParcel, or the two values come back swapped.
     */
    protected UserFromScenario(Parcel in) {
        scenario = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scenario);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances.
     */
    public static final Creator<UserFromScenario> CREATOR = new Creator<UserFromScenario>() {
        @Override
        public UserFromScenario createFromParcel(Parcel in) {
            return new UserFromScenario(in);
        }

        @Override
        public UserFromScenario[] newArray(int size) {
            return new UserFromScenario[size];
        }
    };
}
