/*
 * Immutable, parcelable identity of a downloaded game, made from the download's extras and its
 * first file's hash. Equality and hashing use only the game id and type, so keys that differ only
 * in version, link or hash are treated as the same game. The parcel layout writes nullable numbers
 * behind a presence byte, and the Parcel constructor reads them back in the same order.
 */
package com.transsion.game.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class GameKey implements Parcelable {
    public final String gameId;
    public final Integer gameType;
    public final Long versionCode;
    public final String link;
    public final String hash;

    public GameKey(String gameId, Integer gameType, Long versionCode, String link, String hash) {
        this.gameId = gameId;
        this.gameType = gameType;
        this.versionCode = versionCode;
        this.link = link;
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameKey gameKey = (GameKey) o;
        // versionCode, link and hash are left out, so ("42", 1, 5, ...) equals ("42", 1, 6, ...).
        return Objects.equals(gameId, gameKey.gameId)
                && Objects.equals(gameType, gameKey.gameType);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, keeping the two consistent.
        return Objects.hash(gameId, gameType);
    }

    @Override
    public String toString() {
        return "GameKey{" +
                "id='" + gameId + '\'' +
                ", type=" + gameType +
                ", versionCode=" + versionCode +
                ", link='" + link + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameId);
        // Nullable numbers get a presence byte first: a null gameType writes a single 0 byte and
        // no int, while type 3 writes 1 and then 3.
        if (this.gameType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gameType);
        }
        if (this.versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.versionCode);
        }
        dest.writeString(this.link);
        dest.writeString(this.hash);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing one side without the
     * other misreads every later field.
     */
    protected GameKey(Parcel in) {
        this.gameId = in.readString();
        if (in.readByte() == 0) {
            this.gameType = null;
        } else {
            this.gameType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.versionCode = null;
        } else {
            this.versionCode = in.readLong();
        }
        this.link = in.readString();
        this.hash = in.readString();
    }

    public static final Parcelable.Creator<GameKey> CREATOR = new Parcelable.Creator<GameKey>() {
        @Override
        public GameKey createFromParcel(Parcel source) {
            return new GameKey(source);
        }

        @Override
        public GameKey[] newArray(int size) {
            return new GameKey[size];
        }
    };
}
