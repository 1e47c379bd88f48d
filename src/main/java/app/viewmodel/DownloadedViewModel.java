/*
 * Holds the list of downloaded H5 games. load() asks the repo to fill the one LiveData that
 * getDownloaded() exposes.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import list.ListItem;

import net.calnevio.store.runtime.repo.H5DownloadedRepoImpl;

/**
 * 已下载的H5游戏列表数据
 */
public class DownloadedViewModel extends ViewModel {
    // 已下载的H5游戏列表
    private final MutableLiveData<List<ListItem<?>>> downloaded = new MutableLiveData<>();
    private final H5DownloadedRepoImpl repo = new H5DownloadedRepoImpl();

    /**
     * Can be called again to reload; results go to the same LiveData that observers already hold.
     */
    public void load() {
        repo.loadRecentGames(downloaded);
    }

    public LiveData<List<ListItem<?>>> getDownloaded() {
        return downloaded;
    }
}
