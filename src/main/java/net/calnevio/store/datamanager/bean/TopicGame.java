/*
 * Extends GameTable with topic display fields and carries them across Parcels. writeToParcel first
 * lets GameTable write its own fields, then appends welfare, algo_info, category, developer and
 * exprId, and the Parcel constructor reads them back in that exact order after super(in).
 */
package net.calnevio.store.datamanager.bean;

import net.calnevio.store.ahacomponent.bean.Tag;
import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.datamanager.table.GameTable;

public class TopicGame extends GameTable {

    public Tag[] tags;

    public String labelName;
    public String labelIcon;

    public String welfare;
    public String algo_info;
    public String category;
    public String bannerUrl;
    public String developer;
    public String[] exprId;

    public TopicGame(int id, int tagKey) {
        super(id, tagKey);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first because the Parcel constructor calls super(in) before
        // reading welfare; swapping the order would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(welfare);
        dest.writeString(algo_info);
        dest.writeString(category);
        dest.writeString(developer);
        dest.writeStringArray(exprId);
    }

    public TopicGame(Parcel in) {
        super(in);
        welfare = in.readString();
        algo_info = in.readString();
        category = in.readString();
        developer = in.readString();
        // createStringArray returns null when a null array was written, so a null exprId stays
        // null after the round trip.
        exprId = in.createStringArray();
    }

    public static final Parcelable.Creator<TopicGame> CREATOR = new Parcelable.Creator<TopicGame>() {
        @Override
        public TopicGame createFromParcel(Parcel source) {
            return new TopicGame(source);
        }

        @Override
        public TopicGame[] newArray(int size) {
            return new TopicGame[size];
        }
    };
}
