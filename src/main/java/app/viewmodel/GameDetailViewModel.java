package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.repo.GameDetailRepo;

public class GameDetailViewModel extends ViewModel {
    private final GameDetailRepo repo = new GameDetailRepo();
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<Game> game = new MutableLiveData<>();

    /**
     * Exposes the game holder as LiveData, so callers cannot set values through this reference.
     */
    public LiveData<Game> getGameLiveData() {
        return game;
    }
}
