/*
 * Exposes a game's cached detail. loadDetail() reads the full game row from the cache DAO on a
 * worker thread and posts the converted GameDetail into a LiveData created for that call.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.runtime.repo.GameDetailRepo;

public class GameDetailViewModel extends ViewModel {
    private final GameDetailRepo repo = new GameDetailRepo();
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<Game> game = new MutableLiveData<>();

    public LiveData<Game> getGameLiveData() {
        return game;
    }

    /**
     * The game as the local cache holds it (its full game row), read off the main thread; null when
     * the game was never cached.
     */
    public LiveData<GameDetail> loadDetail(int appId) {
        // A new LiveData per call, so each caller observes only its own lookup and repeated calls
        // do not share results.
        MutableLiveData<GameDetail> detail = new MutableLiveData<>();
        ThreadUtils.execute(() -> {
            FullGameTable table = DaoProvider.getCacheDao().getFullGame(appId);
            // postValue is required because this runs off the main thread. The row is converted
            // with a fresh GameDetail passed as the target and cast back.
            detail.postValue(table == null ? null : (GameDetail) Game.fullGameToGame(table, new GameDetail()));
        });
        return detail;
    }
}
