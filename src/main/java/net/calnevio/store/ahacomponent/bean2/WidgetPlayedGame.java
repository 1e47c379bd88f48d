/*
 * Describes one game entry for a widget: the game, an action string, two flags, play time, launch
 * mode, optional extras and a bitmap. Instances are made through the nested Builder, and toBuilder
 * copies every field into a new Builder so a changed copy can be built. The Parcel form starts
 * with a version number, and the reading constructor rejects any other version. The bitmap is
 * never written, so an instance read from a Parcel always has a null bitmap.
 */
package net.calnevio.store.ahacomponent.bean2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.ahacomponent.bean.Game;

public class WidgetPlayedGame implements Parcelable {
    public final Game game;
    public final String action;
    public final boolean fromUsageStatus;
    public final boolean recent;

    /**
     * Boxed so null can be kept; writeToParcel writes a presence byte before the value, as it does
     * for extraId and position.
     */
    public final Long totalTimeMills;
    /**
     * The only non-final field, so launch mode can change after construction; toBuilder copies its
     * current value.
     */
    public int launchMode;
    /**
     * Parcelable ignores transient; it is writeToParcel leaving this field out that keeps it out
     * of the Parcel.
     */
    public final transient Bitmap bitmap;
    public final String extraInfo;
    public final Integer extraId;
    public final Integer position;

    /**
     * Copies the builder's values as they are at call time, so later setter calls on the same
     * builder do not change this instance.
     */
    public WidgetPlayedGame(Builder builder) {
        this.game = builder.game;
        this.action = builder.action;

        this.fromUsageStatus = builder.fromUsageStatus;
        this.recent = builder.recent;
        this.totalTimeMills = builder.totalTimeMills;
        this.launchMode = builder.launchMode;
        this.bitmap = builder.bitmap;
        this.extraInfo = builder.extraInfo;
        this.extraId = builder.extraId;
        this.position = builder.position;
    }

    /**
     * Lets a caller change one field by copying all ten values, then calling a setter and build.
     */
    public Builder toBuilder() {
        return new Builder()
                .setGame(game)
                .setAction(action)
                .setFromUsageStatus(fromUsageStatus)
                .setRecent(recent)
                .setTotalTimeMills(totalTimeMills)
                .setLaunchMode(launchMode)
                .setBitmap(bitmap)
                .setExtraInfo(extraInfo)
                .setExtraId(extraId)
                .setPosition(position);
    }

    @Override
    public String toString() {
        // Leaves out recent, extraInfo, extraId and position, so two entries differing only there
        // print the same.
        return "WidgetPlayedGame{" +
                "game=" + game +
                ", action='" + action + '\'' +
                ", fromUsageStatus=" + fromUsageStatus +
                ", bitmap=" + bitmap +
                ", totalTimeMills=" + totalTimeMills +
                ", launchMode=" + launchMode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unset fields keep Java defaults: false for the flags, 0 for launchMode and null for the
     * rest. Each build call makes a new instance.
     */
    public static class Builder {
        private Game game;
        private String action;


        private boolean fromUsageStatus;
        private boolean recent;

        private Long totalTimeMills;
        private int launchMode;
        private transient Bitmap bitmap;
        private String extraInfo;
        private Integer extraId;
        private Integer position;

        public Builder() {
        }

        public WidgetPlayedGame build() {
            return new WidgetPlayedGame(this);
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setFromUsageStatus(boolean fromUsageStatus) {
            this.fromUsageStatus = fromUsageStatus;
            return this;
        }

        public Builder setGame(Game game) {
            this.game = game;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setExtraId(Integer extraId) {
            this.extraId = extraId;
            return this;
        }

        public Builder setRecent(boolean recent) {
            this.recent = recent;
            return this;
        }

        public Builder setLaunchMode(int launchMode) {
            this.launchMode = launchMode;
            return this;
        }

        public Builder setPosition(Integer position) {
            this.position = position;
            return this;
        }

        public Builder setTotalTimeMills(Long totalTimeMills) {
            this.totalTimeMills = totalTimeMills;
            return this;
        }
    }


    /**
     * Written first by writeToParcel and checked by the Parcel constructor; changing it makes
     * parcels carrying the old number throw on read.
     */
    private final static int compat_version = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(compat_version);
        dest.writeParcelable(this.game, flags);
        dest.writeString(this.action);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.fromUsageStatus ? 1 : 0));
        dest.writeByte((byte) (this.recent ? 1 : 0));
        // A null total time is written as the single byte 0; a value such as 5000 is written as
        // byte 1 followed by the long 5000.
        if (this.totalTimeMills == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.totalTimeMills);
        }
        dest.writeInt(this.launchMode);

        dest.writeString(this.extraInfo);

        if (this.extraId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.extraId);
        }

        if (this.position == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.position);
        }
    }

    /**
     * Reads must follow the exact write order: version, game, action, two flags, optional time,
     * launch mode, extra info, optional extra id, optional position.
     */
    protected WidgetPlayedGame(Parcel in) {
        int version = in.readInt();
        // A parcel carrying any other version, for example 2, throws IllegalStateException here
        // before any field is read.
        if (version != compat_version) {
            throw new IllegalStateException("no compat version");
        }

        // Uses Game's class loader to find the class of the stored parcelable.
        this.game = in.readParcelable(Game.class.getClassLoader());
        this.action = in.readString();
        this.fromUsageStatus = in.readByte() != 0;
        this.recent = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.totalTimeMills = null;
        } else {
            this.totalTimeMills = in.readLong();
        }
        this.launchMode = in.readInt();
        this.extraInfo = in.readString();
        if (in.readByte() == 0) {
            this.extraId = null;
        } else {
            this.extraId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.position = null;
        } else {
            this.position = in.readInt();
        }

        this.bitmap = null;
    }

    /**
     * Used by GroupWidget when it rebuilds its list from a Parcel.
     */
    public static final Creator<WidgetPlayedGame> CREATOR = new Creator<WidgetPlayedGame>() {
        @Override
        public WidgetPlayedGame createFromParcel(Parcel source) {
            return new WidgetPlayedGame(source);
        }

        @Override
        public WidgetPlayedGame[] newArray(int size) {
            return new WidgetPlayedGame[size];
        }
    };
}
