/*
 * Shares played-game state and play-time results across processes through content URI
 * notifications. A change on the observer's own URI reloads a GameGroup of played games,
 * optionally tagged with the game id sent by filterByGameId. A separate endPlay URI carries a
 * CpkPlayTime: sendPlayTime parcels it and Base64-encodes it into a query parameter, and
 * onOtherChange decodes it into playTimeData. playTimeData registers the content observer in its
 * welcome hook and unregisters it in seeYou.
 */
package net.calnevio.store.runtime.service;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import app.context.AppContext;
import app.game.GameGroup;
import eventbus.ContentLiveData;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.CpkPlayTime;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.UriUtils;

public class PlayTimeObserver extends ContentLiveData<GameGroup> {

    public static final PlayTimeObserver INSTANCE;
    private final Uri endPlayUri;

    static {
        INSTANCE = new PlayTimeObserver(AppContext.getApplication(), ThreadUtils.getHandler(), "playedGames");
    }

    public final LiveDataPlus<CpkPlayTime> playTimeData;

    public PlayTimeObserver(Application application, Handler handler, String observerName) {
        super(application, handler, observerName);
        endPlayUri = new Uri.Builder()
                    .scheme("content")
                    .authority(application.getPackageName() + ".eventbus")
                    .appendEncodedPath("endPlay")
                    .build();
        playTimeData = new LiveDataPlus<CpkPlayTime>() {
            @Override
            protected void seeYou() {
                super.seeYou();
                unregisterObserver();
            }

            @Override
            protected void welcome() {
                super.welcome();
                registerObserver();
            }
        };
    }

    @Override
    protected void onOtherChange(boolean isSelfChange, Uri uri, int flags) {
        if (!UriUtils.matches(uri, endPlayUri)) {
            return;
        }
        // A failure at any step, such as a different URI, a missing parameter or bad Base64,
        // silently drops the change.
        String argument = uri.getQueryParameter("playTime");
        if (TextUtils.isEmpty(argument)) {
            return;
        }
        byte[] data = null;
        try {
            data = Base64.decode(argument, Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        if (data == null) {
            return;
        }
        // Reverses sendPlayTime. The position is reset to 0 after unmarshall so CpkPlayTime reads
        // from the first byte, and postValue allows this to run off the main thread.
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        CpkPlayTime playTime = CpkPlayTime.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        playTimeData.postValue(playTime);
    }

    @Override
    protected GameGroup loadValue(Uri uri) {
        // The value 15 is passed to the repo as is. A null URI, or one without "gameId", gives a
        // null filter id.
        List<Game> newList = PlayedGamesRepo.getPlayedGames(15);
        String filterGameId = null;
        if (uri != null) {
            filterGameId = uri.getQueryParameter("gameId");
        }
        return new GameGroup(filterGameId, newList);
    }

    /**
     * An empty id sends an unfiltered change; otherwise the id goes out under the "gameId" key
     * that loadValue reads.
     */
    public final void filterByGameId(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            super.notifyChange(null);
        } else {
            ArrayMap<String, String> queryMap = new ArrayMap<String, String>(1);
            queryMap.put("gameId", gameId);
            super.notifyChange(queryMap);
        }
    }

    public final void sendPlayTime(CpkPlayTime playTime) {
        if (playTime == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        playTime.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        // NO_WRAP keeps the Base64 text free of line breaks so it fits in one query value. It must
        // match the flag used for decoding in onOtherChange.
        String result = Base64.encodeToString(data, Base64.NO_WRAP);
        ArrayMap<String, String> queryMap = new ArrayMap<String, String>(1);
        queryMap.put("playTime", result);
        super.notifyUri(endPlayUri, queryMap);
    }

}
