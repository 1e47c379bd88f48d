package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o_2;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.repo.GameDetailRepo;

public class GameDetailViewModel extends ViewModel {
    private final GameDetailRepo repo = new GameDetailRepo();
    private final o_2<String> message = new o_2<>();
    private final o_2<Game> game = new o_2<>();

    /**
     * Exposes the game holder as LiveData, so callers cannot set values through this reference.
     */
    public LiveData<Game> getGameLiveData() {
        return game;
    }
}
