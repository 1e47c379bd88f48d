/*
 * Loads profile data asynchronously through MineRepo into a LiveData held here; each getResult
 * call starts a new load and returns the same instance.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import listmodel.ProfileEvent;

import net.calnevio.store.repo.impl.MineRepo;

public class ResultViewModel extends ViewModel {
    private final MineRepo resultRepo = new MineRepo();
    final MutableLiveData<ProfileEvent> resultLiveData = new MutableLiveData<>();

    public LiveData<ProfileEvent> getResult() {
        resultRepo.loadMineAsync(resultLiveData);
        return resultLiveData;
    }
}
