/*
 * Exposes a game's detail and status as LiveData, loading them through a GameDetailRepo created
 * for each bound game. bindGame must run before any load method. The repo writes status into
 * statusLiveData, and that LiveData survives rebinding because each new repo receives the same
 * instance.
 */
package net.calnevio.store.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.repo.impl.GameDetailRepo;
import net.calnevio.store.bean.GameDetail;

public class GameDetailViewModel extends ViewModel {
    private final MutableLiveData<Pair<Integer, GameDetail>> detailWithStatusLiveData;
    private final MutableLiveData<Integer> statusLiveData;
    private final MutableLiveData<GameDetail> detailLiveData;

    /**
     * Null until bindGame runs. The load methods and onCleared() all require a bound game.
     */
    private GameDetailRepo detailRepo;

    public GameDetailViewModel() {
        detailWithStatusLiveData = new MutableLiveData<>();
        statusLiveData = new MutableLiveData<>();
        detailLiveData = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        detailRepo.reportChoiceChange();
        detailRepo.unbindUser();
    }

    public void bindGame(Game game) {
        // Each call replaces the repo; observers of statusLiveData keep working because the same
        // LiveData is passed in.
        detailRepo = new GameDetailRepo(game, statusLiveData);
    }

    public void loadDetailWithStatus() {
        detailRepo.load(detailWithStatusLiveData);
    }

    public void loadDetail() {
        // Delegates to the repo's dislike call, passing detailLiveData as its target.
        detailRepo.dislike(detailLiveData);
    }

    public void refreshDetail() {
        // Delegates to the repo's like call, with the same detailLiveData target as loadDetail.
        detailRepo.like(detailLiveData);
    }

    public LiveData<Pair<Integer, GameDetail>> getDetailWithStatus() {
        return detailWithStatusLiveData;
    }

    public LiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<GameDetail> getDetailLiveData() {
        return detailLiveData;
    }
}
