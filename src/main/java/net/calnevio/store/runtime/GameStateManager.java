package net.calnevio.store.runtime;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.runtime.bean2.RunTimeGameState;

/**
 * The state of the quick game the runtime is loading or running in this process (download,
 * install and run steps, progress; state 1 = failed), as the game host reports it.
 */
public final class GameStateManager {
    private static final GameStateManager INSTANCE = new GameStateManager();

    private final MutableLiveData<RunTimeGameState> gameState = new MutableLiveData<>();

    private GameStateManager() {
    }

    public static GameStateManager getInstance() {
        return INSTANCE;
    }

    public LiveData<RunTimeGameState> getGameState() {
        return gameState;
    }

    /** The game host's report of a new state (any thread). */
    public void setGameState(RunTimeGameState state) {
        gameState.postValue(state);
    }
}
