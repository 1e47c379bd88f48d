/*
 * Holds the launch arguments of an H5 game and moves them between a store Game and a Parcel.
 * fromGame copies the game's nine display fields and leaves the source*, cacheEnable, showLoading,
 * source, launchTime and userFromScenario fields for the caller to fill; toGame copies the same
 * nine fields back. writeToParcel and the Parcel constructor keep one field order, so a field
 * added to one must be added at the same position in the other.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.UserFromScenario;

/**
 * What the H5 game screen needs to open a game: the game's page and look, its offline package
 * (source*), and how it was launched. cacheEnable and showLoading default to 1, as in a route URI.
 */
public class H5GameArgument implements Parcelable {
    /**
     * Boxed fields may be null. toGame then keeps the Game's own value for them, and the parcel
     * code sends them with writeValue/readValue so a null survives the trip.
     */
    public Integer gameId;
    public String name;
    public String link;
    public String iconPictureLink;
    public String themePictureLink;
    public Integer orientation;
    public Long lastUpdateTime;
    public String category;
    public int gameAttribute;

    public String sourceUrl;
    public String sourceMd5;
    public Long sourceSize;
    public long sourceUpdatedAt;

    public int cacheEnable = 1;
    public int showLoading = 1;
    public Integer source;
    public long launchTime;
    public UserFromScenario userFromScenario;

    /**
     * Sets only the display fields. The launch fields keep their defaults: cacheEnable and
     * showLoading are 1, launchTime and sourceUpdatedAt are 0, and the rest are null.
     */
    public H5GameArgument(Integer gameId, String name, String link, String iconPictureLink, String themePictureLink,
                          Integer orientation, Long lastUpdateTime, String category, int gameAttribute) {
        this.gameId = gameId;
        this.name = name;
        this.link = link;
        this.iconPictureLink = iconPictureLink;
        this.themePictureLink = themePictureLink;
        this.orientation = orientation;
        this.lastUpdateTime = lastUpdateTime;
        this.category = category;
        this.gameAttribute = gameAttribute;
    }

    /**
     * True only when sourceUrl is non-empty; sourceMd5 and sourceSize are not looked at.
     */
    public boolean hasSource() {
        return !TextUtils.isEmpty(sourceUrl);
    }

    public static H5GameArgument fromGame(Game game) {
        return new H5GameArgument(game.id, game.name, game.link, game.iconPictureLink,
                game.themePictureLink, game.orientation, game.lastUpdateTime, game.category, game.gameAttribute);
    }

    /**
     * type is set to 1 for every Game built here. A null gameId, orientation or lastUpdateTime
     * leaves the new Game's default in place, so toGame(fromGame(g)) matches g only in the nine
     * copied fields.
     */
    public static Game toGame(H5GameArgument argument) {
        Game game = new Game();
        game.type = 1;
        if (argument.gameId != null) {
            game.id = argument.gameId;
        }
        game.name = argument.name;
        game.link = argument.link;
        game.iconPictureLink = argument.iconPictureLink;
        game.themePictureLink = argument.themePictureLink;
        if (argument.orientation != null) {
            game.orientation = argument.orientation;
        }
        if (argument.lastUpdateTime != null) {
            game.lastUpdateTime = argument.lastUpdateTime;
        }
        game.category = argument.category;
        game.gameAttribute = argument.gameAttribute;
        return game;
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, cacheEnable is the 14th value
     * on both sides, and reading it one slot early would shift every later field. Values read here
     * replace the field defaults, so a parcel written with cacheEnable 0 gives 0.
     */
    protected H5GameArgument(Parcel in) {
        gameId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        link = in.readString();
        iconPictureLink = in.readString();
        themePictureLink = in.readString();
        orientation = (Integer) in.readValue(Integer.class.getClassLoader());
        lastUpdateTime = (Long) in.readValue(Long.class.getClassLoader());
        category = in.readString();
        gameAttribute = in.readInt();
        sourceUrl = in.readString();
        sourceMd5 = in.readString();
        sourceSize = (Long) in.readValue(Long.class.getClassLoader());
        sourceUpdatedAt = in.readLong();
        cacheEnable = in.readInt();
        showLoading = in.readInt();
        source = (Integer) in.readValue(Integer.class.getClassLoader());
        launchTime = in.readLong();
        // writeParcelable of a null userFromScenario writes a null marker that readParcelable
        // turns back into null.
        userFromScenario = in.readParcelable(UserFromScenario.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(gameId);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(iconPictureLink);
        dest.writeString(themePictureLink);
        dest.writeValue(orientation);
        dest.writeValue(lastUpdateTime);
        dest.writeString(category);
        dest.writeInt(gameAttribute);
        dest.writeString(sourceUrl);
        dest.writeString(sourceMd5);
        dest.writeValue(sourceSize);
        dest.writeLong(sourceUpdatedAt);
        dest.writeInt(cacheEnable);
        dest.writeInt(showLoading);
        dest.writeValue(source);
        dest.writeLong(launchTime);
        dest.writeParcelable(userFromScenario, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5GameArgument> CREATOR = new Creator<H5GameArgument>() {
        @Override
        public H5GameArgument createFromParcel(Parcel in) {
            return new H5GameArgument(in);
        }

        @Override
        public H5GameArgument[] newArray(int size) {
            return new H5GameArgument[size];
        }
    };
}
