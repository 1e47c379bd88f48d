/*
 * Holds recent quick-app results as a flag paired with a SectionConverter. load() asks the repo to
 * fill the single result LiveData.
 */
package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.game.SectionConverter;

import net.calnevio.store.runtime.repo.RecentQuickAppRepo;

public class ResultViewModel extends ViewModel {
    private final MutableLiveData<Pair<Boolean, SectionConverter>> result = new MutableLiveData<>();
    private final RecentQuickAppRepo repo = new RecentQuickAppRepo();

    /**
     * 加载数据到 {@link #result}
     */
    public void load() {
        // Repeated calls write into the same LiveData that getResult() returns.
        repo.loadRecentQuickApps(result);
    }

    public LiveData<Pair<Boolean, SectionConverter>> getResult() {
        return result;
    }
}
