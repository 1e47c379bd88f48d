/*
 * A hint word and its link, parcelled as two strings and given to the data layer with the word
 * itself as its id, so two keywords with the same word share one id.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search word shown as the search hint, with the link it opens (null: a plain search).
 */
public class HotKeyword implements net.calnevio.store.datamanager.bean.ICommonData, Parcelable {
    public final String hotWord;
    public final String link;

    public HotKeyword(String hotWord, String link) {
        this.hotWord = hotWord;
        this.link = link;
    }

    @Override
    public String getId() {
        return hotWord;
    }

    public static final Creator<HotKeyword> CREATOR = new Creator<HotKeyword>() {
        @Override
        public HotKeyword createFromParcel(Parcel in) {
            // Reads hotWord, then link, the order writeToParcel writes them. Java evaluates
            // arguments left to right, which makes this one-line read correct.
            return new HotKeyword(in.readString(), in.readString());
        }

        @Override
        public HotKeyword[] newArray(int size) {
            return new HotKeyword[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotWord);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
