/*
 * Records per-package state, made up of mode, state, a play tag and a net state, under a package
 * name fixed at construction, and carries it across Android Parcels. toString prints every field.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

public class CpkCacheTable implements Parcelable {

    public static final String NO_PLAY = "noPlay";
    public static final String PLAYED = "played";

    public final String packageName;

    public int mode;
    public int state;
    /**
     * Annotated with PlayTag so lint expects NO_PLAY or PLAYED; the annotation is not checked at
     * run time, so any string or null can still be stored.
     */
    public @PlayTag
    String playTag;
    public int netState;

    public CpkCacheTable(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "CpkCacheTable{" +
                "packageName='" + packageName + '\'' +
                ", mode=" + mode +
                ", state=" + state +
                ", playTag='" + playTag + '\'' +
                ", netState=" + netState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.mode);
        dest.writeInt(this.state);
        dest.writeString(this.playTag);
        dest.writeInt(this.netState);
    }

    protected CpkCacheTable(Parcel in) {
        // Reads follow the write order exactly: string, int, int, string, int. A parcelled playTag
        // outside the two constants is read back unchanged.
        this.packageName = in.readString();
        this.mode = in.readInt();
        this.state = in.readInt();
        //noinspection WrongConstant
        this.playTag = in.readString();
        this.netState = in.readInt();
    }

    public static final Creator<CpkCacheTable> CREATOR = new Creator<CpkCacheTable>() {
        @Override
        public CpkCacheTable createFromParcel(Parcel source) {
            return new CpkCacheTable(source);
        }

        @Override
        public CpkCacheTable[] newArray(int size) {
            return new CpkCacheTable[size];
        }
    };

    /**
     * StringDef lists the values lint accepts wherever PlayTag is applied.
     */
    @StringDef(value = {
            NO_PLAY,
            PLAYED,
    })
    public @interface PlayTag {
    }

}
