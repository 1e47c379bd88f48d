/*
 * Wraps one search keyword so it can be passed in a Bundle or Intent; the keyword is the only
 * field written and read back.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The keyword a search result page lists games for (passed as "key.data").
 */
public class SearchArgument implements Parcelable {
    public final String keyword;

    public SearchArgument(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchArgument> CREATOR = new Creator<SearchArgument>() {
        @Override
        public SearchArgument createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote and hands it to the public
            // constructor, so a null keyword comes back as null.
            return new SearchArgument(source.readString());
        }

        @Override
        public SearchArgument[] newArray(int size) {
            return new SearchArgument[size];
        }
    };
}
