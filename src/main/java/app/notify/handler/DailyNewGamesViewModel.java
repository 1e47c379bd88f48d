/*
 * Holds the daily new games as LiveData. load asks DailyNewGamesRepo to fill the SingleLiveEvent,
 * and getGames exposes it as read-only LiveData to observers such as
 * DailyNewGameNotification.show.
 */
package app.notify.handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.SingleLiveEvent;
import net.calnevio.store.repo.impl.DailyNewGamesRepo;

public class DailyNewGamesViewModel extends ViewModel {
    private final SingleLiveEvent<List<Game>> gamesLiveData = new SingleLiveEvent<>();
    private final DailyNewGamesRepo repo = new DailyNewGamesRepo();

    public void load() {
        repo.fetchGames(gamesLiveData);
    }

    public LiveData<List<Game>> getGames() {
        return gamesLiveData;
    }
}
