/*
 * Wraps a list of WidgetPlayedGame entries so the whole list can travel through a Parcel, with
 * each element written and read by WidgetPlayedGame's own parcel code.
 */
package net.calnevio.store.ahacomponent.bean2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupWidget implements Parcelable {
    public final List<WidgetPlayedGame> playedGames;

    public GroupWidget(List<WidgetPlayedGame> playedGames) {
        this.playedGames = playedGames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.playedGames);
    }

    protected GroupWidget(Parcel in) {
        // Reads the list back with the element CREATOR, so it must mirror writeTypedList; a null
        // list written there comes back as null.
        this.playedGames = in.createTypedArrayList(WidgetPlayedGame.CREATOR);
    }

    public static final Creator<GroupWidget> CREATOR = new Creator<GroupWidget>() {
        @Override
        public GroupWidget createFromParcel(Parcel source) {
            return new GroupWidget(source);
        }

        @Override
        public GroupWidget[] newArray(int size) {
            return new GroupWidget[size];
        }
    };
}
