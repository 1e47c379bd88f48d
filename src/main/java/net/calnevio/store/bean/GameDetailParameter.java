/*
 * Packs the game and the gap height into a parcel so the detail sheet can rebuild them. The game
 * travels as a nested Parcelable.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.ahacomponent.bean.Game;

/** What the H5 game's detail sheet (GameDetailActivity) opens with: the game, and the height of the see-through gap under the sheet. */
public class GameDetailParameter implements Parcelable {
    public Game game;
    public int bottomGapHeight;

    public GameDetailParameter(Game game, int bottomGapHeight) {
        this.game = game;
        this.bottomGapHeight = bottomGapHeight;
    }

    protected GameDetailParameter(Parcel in) {
        // Game's class loader is passed so the nested parcelable's class can be found while
        // unparcelling. The read order matches writeToParcel: the game, then the int.
        game = in.readParcelable(Game.class.getClassLoader());
        bottomGapHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(game, flags);
        dest.writeInt(bottomGapHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameDetailParameter> CREATOR = new Creator<GameDetailParameter>() {
        @Override
        public GameDetailParameter createFromParcel(Parcel in) {
            return new GameDetailParameter(in);
        }

        @Override
        public GameDetailParameter[] newArray(int size) {
            return new GameDetailParameter[size];
        }
    };
}
