package net.calnevio.store.ahacomponent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a PagedListActivity forwards to (its "key.data"): a list by id (view.activity's id, the
 * component one's categoryId) or else by deep link / route action, with the title of its toolbar
 * and the data handed on to the screen it opens (parcelableData as that screen's "key.data";
 * extras as its extras).
 */
public class PagedListArgument implements Parcelable {
    public Integer id;
    public Integer categoryId;
    public String title;
    public String deepLink;
    public String action;
    public Parcelable parcelableData;
    public Bundle extras;

    public PagedListArgument() {
    }

    protected PagedListArgument(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        deepLink = in.readString();
        action = in.readString();
        parcelableData = in.readParcelable(getClass().getClassLoader());
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(categoryId);
        dest.writeString(title);
        dest.writeString(deepLink);
        dest.writeString(action);
        dest.writeParcelable(parcelableData, flags);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PagedListArgument> CREATOR = new Creator<PagedListArgument>() {
        @Override
        public PagedListArgument createFromParcel(Parcel in) {
            return new PagedListArgument(in);
        }

        @Override
        public PagedListArgument[] newArray(int size) {
            return new PagedListArgument[size];
        }
    };
}
