/*
 * Carries a game event message between components. Only the nested Builder creates one from code:
 * it takes the action when constructed and the optional game id, package name and type through
 * chained setters. writeToParcel and the Parcel constructor share one field order, with action
 * first.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message passed to the components that listen for game events: the action ("play") and the
 * game it is about.
 */
public class NotifyMsgArgument implements Parcelable {
    public final String action;
    /**
     * Stays null unless setGameId is called; writeValue/readValue keep that null across the
     * parcel.
     */
    public Integer gameId;
    public String packageName;
    /**
     * Is 0 when setType is never called.
     */
    public int type;

    /**
     * Private, so instances come only from the Builder or from a parcel.
     */
    private NotifyMsgArgument(String action) {
        this.action = action;
    }

    protected NotifyMsgArgument(Parcel in) {
        action = in.readString();
        gameId = (Integer) in.readValue(Integer.class.getClassLoader());
        packageName = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeValue(gameId);
        dest.writeString(packageName);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMsgArgument> CREATOR = new Creator<NotifyMsgArgument>() {
        @Override
        public NotifyMsgArgument createFromParcel(Parcel in) {
            return new NotifyMsgArgument(in);
        }

        @Override
        public NotifyMsgArgument[] newArray(int size) {
            return new NotifyMsgArgument[size];
        }
    };

    public static class Builder {
        private final NotifyMsgArgument argument;

        public Builder(String action) {
            argument = new NotifyMsgArgument(action);
        }

        public Builder setGameId(int gameId) {
            argument.gameId = gameId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            argument.packageName = packageName;
            return this;
        }

        public Builder setType(int type) {
            argument.type = type;
            return this;
        }

        /**
         * Returns the same object on every call, so a setter called after build also changes any
         * message already built.
         */
        public NotifyMsgArgument build() {
            return argument;
        }
    }
}
