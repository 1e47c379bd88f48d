package net.calnevio.store.runtime.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.RuntimeAction;
import net.calnevio.store.runtime.helper.GameTimeRecorder;

/**
 * The running quick game as its screen's panels share it: the game and its play-time recorder,
 * the id, page and type it was opened with, and the navigation steps the panels ask of the
 * activity (navigate). The retain panel is offered on the first exit of a run only; the feedback
 * panel once per game (kept in the "runtime_feedback" preferences).
 */
public class GameRunViewModel extends ViewModel {
    private final MutableLiveData<RuntimeAction> navigation = new MutableLiveData<>();
    private Game game;
    private GameTimeRecorder recorder;
    private Integer gameId;
    private String source;
    private Integer gameType;
    private boolean retainOffered;

    public void attach(Game game, GameTimeRecorder recorder) {
        this.game = game;
        this.recorder = recorder;
    }

    public Game getGame() {
        return game;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setSource(String source, Integer gameType) {
        this.source = source;
        this.gameType = gameType;
    }

    public LiveData<RuntimeAction> getNavigation() {
        return navigation;
    }

    /** A panel's step: "Exit", "Close" or "CloseAndExit" with the panel's class. */
    public void navigate(String action, Class<?> target) {
        navigation.setValue(new RuntimeAction(action, target));
    }

    public LiveData<Boolean> checkExitRetain(int gameId, int type) {
        boolean retain = !retainOffered;
        retainOffered = true;
        return new MutableLiveData<>(retain);
    }

    public LiveData<Boolean> checkFeedback(int gameId, String name, String page) {
        SharedPreferences preferences = AppContext.getApplication().getSharedPreferences("runtime_feedback", Context.MODE_PRIVATE);
        String key = String.valueOf(gameId);
        boolean ask = !preferences.getBoolean(key, false);
        if (ask) {
            preferences.edit().putBoolean(key, true).apply();
        }
        return new MutableLiveData<>(ask);
    }
}
