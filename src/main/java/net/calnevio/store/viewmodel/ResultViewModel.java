package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o_2;
import androidx.lifecycle.u_2;

import model.ProfileEvent;

import net.calnevio.store.repo.impl.MineRepo;

public class ResultViewModel extends u_2 {
    private final MineRepo resultRepo = new MineRepo();
    final o_2<ProfileEvent> resultLiveData = new o_2<>();

    /**
     * Every call starts a new async load into the same resultLiveData.
     */
    public LiveData<ProfileEvent> getResult() {
        resultRepo.loadMineAsync(resultLiveData);
        return resultLiveData;
    }
}
