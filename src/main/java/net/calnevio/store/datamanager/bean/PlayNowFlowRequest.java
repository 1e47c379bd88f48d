/*
 * Request for a play-now flow made of ids to exclude, an installed value, an optional
 * sub-installed value and a limit. The fields are final, set once in the constructor, and carried
 * through a Parcel.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayNowFlowRequest implements Parcelable {
    public final int[] excludeIds;
    public final int installed;
    public final Integer subInstalled;
    public final int limit;

    public PlayNowFlowRequest(int[] excludeIds, int installed, Integer subInstalled, int limit) {
        // The array reference is stored as passed, so later changes the caller makes to that array
        // show up here.
        this.excludeIds = excludeIds;
        this.installed = installed;
        this.subInstalled = subInstalled;
        this.limit = limit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeIntArray writes a null marker and createIntArray returns null for it, so a null
        // exclusion list survives the round trip.
        dest.writeIntArray(this.excludeIds);
        dest.writeInt(this.installed);
        // subInstalled uses a presence byte so that null stays distinct from 0; limit is written
        // after it.
        if (this.subInstalled == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.subInstalled);
        }
        dest.writeInt(this.limit);
    }

    protected PlayNowFlowRequest(Parcel in) {
        this.excludeIds = in.createIntArray();
        this.installed = in.readInt();
        if (in.readByte() == 0) {
            this.subInstalled = null;
        } else {
            this.subInstalled = in.readInt();
        }
        this.limit = in.readInt();
    }

    public static final Parcelable.Creator<PlayNowFlowRequest> CREATOR = new Parcelable.Creator<PlayNowFlowRequest>() {
        @Override
        public PlayNowFlowRequest createFromParcel(Parcel source) {
            return new PlayNowFlowRequest(source);
        }

        @Override
        public PlayNowFlowRequest[] newArray(int size) {
            return new PlayNowFlowRequest[size];
        }
    };
}
