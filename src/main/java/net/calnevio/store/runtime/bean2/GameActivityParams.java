/*
 * Parcelable launch parameters for a game: action, id, package, class name and an optional
 * CpkPlayTime.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

public class GameActivityParams implements Parcelable {
    public int action;
    public int id;
    public String gamePackageName;
    public String className;

    public CpkPlayTime cpkPlayTimeBody;

    /**
     * Leaves action at 0 and className and cpkPlayTimeBody null until they are assigned.
     */
    public GameActivityParams(int id, String gamePackageName) {
        this.id = id;
        this.gamePackageName = gamePackageName;
    }

    @Override
    public String toString() {
        return "GameActivityParams{" +
                ", action=" + action +
                ", id=" + id +
                ", gamePackageName='" + gamePackageName + '\'' +
                ", className='" + className + '\'' +
                ", cpkPlayTimeBody='" + cpkPlayTimeBody + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in the Parcel constructor exactly, or every
        // field after a mismatch is read wrongly.
        dest.writeInt(this.action);
        dest.writeInt(this.id);
        dest.writeString(this.gamePackageName);
        dest.writeString(this.className);
        dest.writeParcelable(cpkPlayTimeBody, flags);

    }

    public static final Parcelable.Creator<GameActivityParams> CREATOR = new Parcelable.Creator<GameActivityParams>() {

        @Override
        public GameActivityParams createFromParcel(Parcel in) {
            return new GameActivityParams(in);
        }

        @Override
        public GameActivityParams[] newArray(int size) {
            return new GameActivityParams[size];
        }
    };

    protected GameActivityParams(Parcel in) {

        action = in.readInt();
        id = in.readInt();
        gamePackageName = in.readString();
        className = in.readString();
        // CpkPlayTime's own class loader is passed so that the nested Parcelable class can be
        // found when it is unparcelled.
        cpkPlayTimeBody = in.readParcelable(CpkPlayTime.class.getClassLoader());
    }

}
