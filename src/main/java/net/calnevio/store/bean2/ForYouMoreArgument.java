/*
 * Parcelable argument carrying a title, algorithm info and an optional game list. The list crosses
 * the Parcel as a single Gson JSON string rather than as parcelled objects, and the constructor
 * reads the strings back in the order they were written.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class ForYouMoreArgument implements Parcelable {
    public final String title;
    public final String algoInfo;
    /**
     * Not set by the constructor, so it may stay null. After unparcelling it is null whenever the
     * sender's list was null or empty.
     */
    public List<Game> gameList;

    public ForYouMoreArgument(String algoInfo, String title) {
        this.algoInfo = algoInfo;
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.algoInfo);
        dest.writeString(this.title);

        Gson jsonParser = new Gson();
        // Example: a list of two games becomes one JSON array string. An empty list takes the same
        // path as null.
        if (gameList != null && gameList.size() > 0) {
            String li = jsonParser.toJson(gameList);
            dest.writeString(li);
        } else {
            // keep the parcel layout stable for the reader, which always reads this string
            dest.writeString(null);
        }
    }

    protected ForYouMoreArgument(Parcel in) {
        this.algoInfo = in.readString();
        this.title = in.readString();
        String li = in.readString();
        // A null or empty string leaves gameList null. Any parse failure is swallowed, which also
        // leaves it null.
        if (!TextUtils.isEmpty(li)) {
            Gson jsonParser = new Gson();
            try {
                // The anonymous TypeToken carries the generic element type, so Gson builds Game
                // objects instead of generic maps.
                gameList = (List) jsonParser.fromJson(li, new TypeToken<List<Game>>() {
                }.getType());
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static final Creator<ForYouMoreArgument> CREATOR = new Creator<ForYouMoreArgument>() {
        @Override
        public ForYouMoreArgument createFromParcel(Parcel source) {
            return new ForYouMoreArgument(source);
        }

        @Override
        public ForYouMoreArgument[] newArray(int size) {
            return new ForYouMoreArgument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
