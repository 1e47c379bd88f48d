/*
 * Carries a title and an id as a Parcelable.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardListArgument implements Parcelable {
    public final String title;
    public final String id;

    public CardListArgument(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String toString() {
        return "CardListArgument{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Reads title and then id, the same order writeToParcel writes them; changing only one of the
     * two orders would swap the values on restore.
     */
    protected CardListArgument(Parcel in) {
        title = in.readString();
        id = in.readString();
    }
    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<CardListArgument> CREATOR = new Creator<CardListArgument>() {
        @Override
        public CardListArgument createFromParcel(Parcel source) {
            return new CardListArgument(source);
        }

        @Override
        public CardListArgument[] newArray(int size) {
            return new CardListArgument[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
    }
}
