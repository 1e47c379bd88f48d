/*
 * Feeds the similar-games window. getGame and getSimilarGames each start their own worker request
 * and return new LiveData. Once a game arrives, watch attaches its download state to finishEvent.
 * The first non-null state is recorded as the baseline, and the first later state with a different
 * mode fires finishEvent once and detaches. Tag rows are built synchronously.
 */
package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.api.GameDetailApi;
import list.ListItem;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.bean.DownloadClickResponse;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.download.button.DownloadHelper;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.thread.ThreadUtils;
import shared.base.core.viewmodel.DownloadClickViewModel;

/**
 * The similar-games window after a download click: the clicked game (ahaGames/detail/game), the
 * games like it (one icon each) and its tags, each row's data wrapped for its holder (RequestFactory); the finish event comes once the game's download
 * state moves on from the one first shown (the user acted on it).
 */
public class SimilarRecommendViewModel extends ViewModel {
    /**
     * Starts with no sources; each game loaded through getGame adds one in watch.
     */
    private final MediatorLiveData<Object> finishEvent = new MediatorLiveData<>();

    public LiveData<Object> getFinishEvent() {
        return finishEvent;
    }

    /**
     * Each call makes new LiveData and a new request; nothing is cached between calls.
     */
    public LiveData<List<ListItem<?>>> getSimilarGames(final int id) {
        final MutableLiveData<List<ListItem<?>>> data = new MutableLiveData<>();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // request gives null on failure, which leads to an empty list rather than null.
                DownloadClickResponse response = DownloadClickViewModel.request(id);
                List<ListItem<?>> items = new ArrayList<>();
                if (response != null && response.list != null) {
                    // Icon positions start at 1.
                    int index = 1;
                    for (Game game : response.list) {
                        items.add(new ListItem<>(R.layout.vh_game_icon, RequestFactory.create(game, index++, null)));
                    }
                }
                data.postValue(items);
            }
        });
        return data;
    }

    public LiveData<Game> getGame(final int id) {
        final MutableLiveData<Game> data = new MutableLiveData<>();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Game game = null;
                try {
                    // Any exception leaves game null, and null is still posted so observers learn
                    // that the load ended.
                    game = MomentsCalls.execute(HttpClientFactory.create(GameDetailApi.class).get(String.valueOf(id)));
                } catch (Exception ignored) {
                    // no answer: no game, the window closes
                }
                data.postValue(game);
                if (game != null) {
                    final Game shown = game;
                    // watch is handed back through ThreadUtils.post instead of running on this
                    // worker, since MediatorLiveData.addSource is meant for the main thread.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            watch(shown);
                        }
                    });
                }
            }
        });
        return data;
    }

    private void watch(Game game) {
        final LiveData<AppState> state = new DownloadHelper<>().observe(null, game);
        finishEvent.addSource(state, new Observer<AppState>() {
            // The mode of the first non-null state seen, used as the baseline; it stays null until
            // then.
            private Integer first;

            @Override
            public void onChanged(AppState appState) {
                if (appState == null) {
                    return;
                }
                // For example, modes 0, 0, 2: the first 0 is stored, the second is ignored, and 2
                // differs, so the event fires.
                if (first == null) {
                    first = appState.mode;
                } else if (appState.mode != first) {
                    // The source is removed before the value is set, so one change fires the event
                    // once and later changes are ignored.
                    finishEvent.removeSource(state);
                    finishEvent.setValue(appState);
                }
            }
        });
    }

    /**
     * tags must be non-null, and each element must be a Tag or the cast throws ClassCastException.
     * Positions start at 1, and the returned LiveData already holds the rows.
     */
    public LiveData<List<ListItem<?>>> getTagItems(List<?> tags) {
        List<ListItem<?>> items = new ArrayList<>();
        int index = 1;
        for (Object tag : tags) {
            items.add(new ListItem<>(R.layout.vh_tag, RequestFactory.create((Tag) tag, index++, null)));
        }
        return new MutableLiveData<>(items);
    }
}
