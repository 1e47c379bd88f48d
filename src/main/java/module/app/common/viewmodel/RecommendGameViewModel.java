/*
 * Loads the recommended games for one page style on a worker thread and publishes them in two
 * forms. The server's groups are flattened into a single list of games. One vh_recommend_game row
 * is built per game and posted to the LiveData that getLiveDatas wraps. The same games replace the
 * copy kept for getGames. A failed call and an empty answer take the same path.
 */
package module.app.common.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.RecommendGameApi;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.RecommendGameResponse;
import net.calnevio.store.bean.RecommendGamesLiveDatas;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The recommendation page's games (ahaGames/recommend/games for the page style): one row per game
 * (RecommendGameVH) as a reset of the list, or null when none came (the page then closes); the
 * games listed are what "install all" installs.
 */
public class RecommendGameViewModel extends ViewModel {
    private final MutableLiveData<DataNotify> data = new MutableLiveData<>();
    private final RecommendGamesLiveDatas liveDatas = new RecommendGamesLiveDatas(data);
    private final List<Game> games = new ArrayList<>();

    public RecommendGamesLiveDatas getLiveDatas() {
        return liveDatas;
    }

    public List<Game> getGames() {
        // The worker thread replaces this list's contents under the same lock, and callers get a
        // copy so they can iterate it without holding the lock.
        synchronized (games) {
            return new ArrayList<>(games);
        }
    }

    public void loadRecommendGames(final String pageStyle) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<Game> list = new ArrayList<>();
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("pageStyle", pageStyle);
                    RecommendGameResponse result = MomentsCalls.execute(HttpClientFactory.create(RecommendGameApi.class).getRecommendGames(body));
                    if (result != null && result.games != null) {
                        Gson gson = new Gson();
                        for (Object group : result.games) {
                            // Each entry of result.games is read as a loose JSON value, so it is
                            // turned back into a tree and parsed as RecommendGames; a group that
                            // parses to null or has no list is skipped.
                            RecommendGameResponse.RecommendGames games = gson.fromJson(gson.toJsonTree(group), RecommendGameResponse.RecommendGames.class);
                            if (games != null && games.list != null) {
                                list.addAll(games.list);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // no answer: no games
                }
                // This also runs after an exception, with list empty, so a failed request ends in
                // the same null post as a server that returned no games.
                List<WrapData<?>> items = new ArrayList<>();
                for (Game game : list) {
                    items.add(new WrapData<>(R.layout.vh_recommend_game, game));
                }
                // The kept list is replaced before the post, so an observer that reacts to the new
                // rows and calls getGames already sees the same games.
                synchronized (games) {
                    games.clear();
                    games.addAll(list);
                }
                // postValue is used because this runs off the main thread.
                data.postValue(items.isEmpty() ? null : new DataNotify(items));
            }
        });
    }
}
