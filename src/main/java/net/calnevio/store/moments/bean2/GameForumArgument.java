/*
 * Carries an enabled flag, an integer type and a forum name between Android components as a
 * Parcelable. The three fields are written and read back in one fixed order: flag, type, name.
 */
package net.calnevio.store.moments.bean2;

import android.os.Parcel;
import android.os.Parcelable;

public class GameForumArgument implements Parcelable {

    public final boolean enabled;
    public final int type;
    public final String forumName;


    public GameForumArgument(boolean enabled, int type, String forumName) {
        this.enabled = enabled;
        this.type = type;
        this.forumName = forumName;
    }



    /**
     * Reads the fields in exactly the order writeToParcel writes them; the flag comes back from a
     * single byte and is true when that byte is nonzero.
     */
    protected GameForumArgument(Parcel in) {
        enabled = in.readByte() != 0;
        type = in.readInt();
        forumName = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 or 0, matching the read in the Parcel constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(forumName);
    }

    /**
     * The Parcelable contract needs this; Android uses it to rebuild single instances and typed
     * arrays.
     */
    public static final Creator<GameForumArgument> CREATOR = new Creator<GameForumArgument>() {
        @Override
        public GameForumArgument createFromParcel(Parcel in) {
            return new GameForumArgument(in);
        }

        @Override
        public GameForumArgument[] newArray(int size) {
            return new GameForumArgument[size];
        }
    };
}
