/*
 * Tab descriptor that can be passed between Android components as a Parcelable. tabId and tabName
 * are fixed at construction, while resultTo stays mutable and still takes part in equals and
 * hashCode.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ForumTabInfo implements Parcelable {

    public final String tabId;
    public final String tabName;
    public String resultTo;


    public ForumTabInfo(String tabId, String tabName) {
        this.tabId = tabId;
        this.tabName = tabName;
    }


    /**
     * Equal only when the concrete class matches and all three fields match, with nulls counted as
     * equal to nulls. Changing resultTo on an instance already used as a hash key changes its
     * hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ForumTabInfo that = (ForumTabInfo) o;
        return Objects.equals(tabId, that.tabId)
                && Objects.equals(tabName, that.tabName)
                && Objects.equals(resultTo, that.resultTo);
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier fold with 0 for null fields, consistent with equals.
        int result = tabId != null ? tabId.hashCode() : 0;
        result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
        result = 31 * result + (resultTo != null ? resultTo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ForumTabInfo{"
                + "tabId='"
                + tabId
                + '\''
                + ", tabName='"
                + tabName
                + '\''
                + ", resultTo='"
                + resultTo
                + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order tabId, tabName, resultTo must match the reads in the Parcel constructor.
        dest.writeString(this.tabId);
        dest.writeString(this.tabName);
        dest.writeString(this.resultTo);
    }

    /**
     * Assigning the final fields is allowed here because this is a constructor; it reads in the
     * order writeToParcel wrote.
     */
    protected ForumTabInfo(Parcel in) {
        this.tabId = in.readString();
        this.tabName = in.readString();
        this.resultTo = in.readString();
    }

    public static final Creator<ForumTabInfo> CREATOR = new Creator<ForumTabInfo>() {
        @Override
        public ForumTabInfo createFromParcel(Parcel source) {
            return new ForumTabInfo(source);
        }

        @Override
        public ForumTabInfo[] newArray(int size) {
            return new ForumTabInfo[size];
        }
    };
}
