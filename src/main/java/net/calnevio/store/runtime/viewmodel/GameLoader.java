package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.VoiceStateInfo;
import net.calnevio.store.runtime.service.GamePlayHelper;

/**
 * The match state of a quick game of types 1 to 4, as its screen's state observers read it:
 * loadState starts a round (event 1: match, or for types 3 and 4 the game starts), readyData is
 * true once the game is ready to be played, recordStart records the game as played.
 */
public class GameLoader extends ViewModel {
    private final MutableLiveData<VoiceStateInfo> stateData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readyData = new MutableLiveData<>(false);
    private Integer gameType;
    private Game game;
    private boolean matching;
    private long startTime;

    public LiveData<VoiceStateInfo> loadState(Integer gameType, Game game) {
        this.gameType = gameType;
        this.game = game;
        VoiceStateInfo state = new VoiceStateInfo();
        state.event = 1;
        stateData.postValue(state);
        return stateData;
    }

    public LiveData<VoiceStateInfo> getStateData() {
        return stateData;
    }

    public LiveData<Boolean> getReadyData() {
        return readyData;
    }

    /** After an error state: the round starts again. */
    public void reset() {
        matching = false;
        readyData.postValue(false);
        loadState(gameType, game);
    }

    public void startMatching() {
        matching = true;
    }

    public void stopMatching() {
        matching = false;
    }

    public void markStarted() {
        readyData.postValue(true);
    }

    public void notifyResumed() {
        startTime = System.currentTimeMillis();
    }

    public void recordStart(Game game, long startTime) {
        this.startTime = startTime;
        GamePlayHelper.playGame(game);
    }
}
