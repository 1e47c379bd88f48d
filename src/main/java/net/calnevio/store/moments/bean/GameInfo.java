/*
 * Parcelable game summary plus converters from server GameResponse records. wrapResponse and
 * toWrap both build GameInfoWrap, the subclass that adds a statistic field, so the list from
 * wrapResponses holds wraps typed as GameInfo. Parceling covers only the GameInfo fields.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GameInfo implements Parcelable {

    public int id;
    public String source;
    public int type;
    public String name;
    public String iconPictureLink;
    public int cpkType;
    public String rate;
    public String category;
    public String size;
    public String gamePackage;

    /**
     * Copies each response field and sets source. A null response still yields a wrap with only
     * source set and every other field at its default, and statistic is always left null.
     */
    public static GameInfoWrap wrapResponse(String source, GameResponse response) {
        GameInfoWrap wrap = new GameInfoWrap();
        wrap.source = source;
        if (response != null) {
            wrap.id = response.id;
            wrap.type = response.type;
            wrap.name = response.name;
            wrap.iconPictureLink = response.iconPictureLink;
            wrap.cpkType = response.cpkType;
            wrap.rate = response.rate;
            wrap.category = response.category;
            wrap.size = response.size;
            wrap.gamePackage = response.gamePackage;
        }
        return wrap;
    }

    /**
     * Keeps the order and makes one entry per element; a null element becomes a source-only wrap,
     * and a null list throws NullPointerException.
     */
    public static List<GameInfo> wrapResponses(String source, List<GameResponse> gameList) {
        List<GameInfo> gameInfoList = new ArrayList<>();
        for (GameResponse gameResponse : gameList) {
            GameInfo gameInfo = wrapResponse(source, gameResponse);
            gameInfoList.add(gameInfo);
        }
        return gameInfoList;
    }

    /**
     * Copies every GameInfo field into a new wrap; a null argument throws, and statistic starts
     * null even when the argument is itself a wrap.
     */
    public static GameInfoWrap toWrap(GameInfo gameInfo) {
        GameInfoWrap wrap = new GameInfoWrap();
        wrap.source = gameInfo.source;
        wrap.id = gameInfo.id;
        wrap.type = gameInfo.type;
        wrap.name = gameInfo.name;
        wrap.iconPictureLink = gameInfo.iconPictureLink;
        wrap.cpkType = gameInfo.cpkType;
        wrap.rate = gameInfo.rate;
        wrap.category = gameInfo.category;
        wrap.size = gameInfo.size;
        wrap.gamePackage = gameInfo.gamePackage;
        return wrap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, source, type, name, link, cpkType, rate, category, size, gamePackage
        // must match the reads in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.source);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.iconPictureLink);
        dest.writeInt(this.cpkType);
        dest.writeString(this.rate);
        dest.writeString(this.category);
        dest.writeString(this.size);
        dest.writeString(this.gamePackage);
    }

    public GameInfo() {
    }

    /**
     * CREATOR always builds this base type, so a GameInfoWrap sent through a Parcel comes back as
     * a plain GameInfo without its statistic.
     */
    public GameInfo(Parcel in) {
        this.id = in.readInt();
        this.source = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.iconPictureLink = in.readString();
        this.cpkType = in.readInt();
        this.rate = in.readString();
        this.category = in.readString();
        this.size = in.readString();
        this.gamePackage = in.readString();
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel source) {
            return new GameInfo(source);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
