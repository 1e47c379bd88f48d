/*
 * Exposes the download list as LiveDataPlus, which DownloadListRepo fills into a LiveData instance
 * this view model owns.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.ViewModel;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.List;

import list.ListItem;

import net.calnevio.store.repo.impl.DownloadListRepo;
import net.calnevio.store.repo.impl.DownloadListRepo.DownloadListLiveData;

public class LivePlusViewModel extends ViewModel {
    private final DownloadListLiveData liveRepo = new DownloadListLiveData();

    /**
     * Each call starts another load into the same instance.
     */
    public LiveDataPlus<List<ListItem<?>>> getListData() {
        DownloadListRepo.loadDownloadList(liveRepo);
        return liveRepo;
    }
}
