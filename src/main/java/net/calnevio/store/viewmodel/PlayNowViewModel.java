/*
 * Loads play-now data, a Game paired with a list of Games, through the repository into one
 * MutableLiveData.
 */
package net.calnevio.store.viewmodel;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.repo.impl.PlayNowRepoImpl;

public class PlayNowViewModel extends ViewModel {
    private final MutableLiveData<Pair<Game, List<Game>>> playNowData = new MutableLiveData<>();

    private final PlayNowRepoImpl playNowRepo = new PlayNowRepoImpl();

    /**
     * intentActive goes straight to the repository; every call returns the same LiveData, and
     * because its type is mutable, callers can also set it.
     */
    public MutableLiveData<Pair<Game, List<Game>>> loadPlayNow(boolean intentActive) {
        playNowRepo.loadPlayNow(playNowData, intentActive);
        return playNowData;
    }
}
