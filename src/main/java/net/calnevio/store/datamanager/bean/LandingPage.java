/*
 * Describes a landing page (title, body text, foreground image, a list of background images,
 * button label, URI, target id and skip type) and carries it through a Parcel in declaration
 * order.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LandingPage implements Parcelable {
    public String title;
    public String content;
    public String foregroundImage;//前景
    public List<String> backgroundImages;
    public String button;
    public String uri;
    public int targetId;
    public int skipType;

    public LandingPage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.foregroundImage);
        // The list is written with writeStringList and rebuilt with createStringArrayList, so a
        // null list comes back null and a non-null one comes back as a new ArrayList.
        dest.writeStringList(this.backgroundImages);
        dest.writeString(this.button);
        dest.writeString(this.uri);
        dest.writeInt(this.targetId);
        dest.writeInt(this.skipType);
    }

    /**
     * Reads in exactly the order writeToParcel wrote.
     */
    public LandingPage(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.foregroundImage = in.readString();
        this.backgroundImages = in.createStringArrayList();
        this.button = in.readString();
        this.uri = in.readString();
        this.targetId = in.readInt();
        this.skipType = in.readInt();
    }

    public static final Parcelable.Creator<LandingPage> CREATOR = new Parcelable.Creator<LandingPage>() {
        @Override
        public LandingPage createFromParcel(Parcel source) {
            return new LandingPage(source);
        }

        @Override
        public LandingPage[] newArray(int size) {
            return new LandingPage[size];
        }
    };
}
