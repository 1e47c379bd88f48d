package base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import java.util.List;

import list.ListItem;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.publicinterface.LoadStatus;
import viewmodel.PagedViewModel;

/**
 * A view model over one repository, made on first use by {@link #createRepo()}: it gives the
 * repository's paged list, data and load states to the screen and passes refresh and parameters on.
 */
public abstract class SingleRepoViewModel extends PagedViewModel {

    private Repo<?, ?, ListItem<?>> repo;
    private final MutableLiveData<Integer> scrollPosition = new MutableLiveData<>();

    public abstract Repo<?, ?, ListItem<?>> createRepo();

    public Repo<?, ?, ListItem<?>> getRepo() {
        if (repo == null) {
            repo = createRepo();
        }
        return repo;
    }

    public LiveData<PagedList<ListItem<?>>> getPagedList() {
        return getRepo().getPagedListLiveData();
    }

    @Override
    public LiveData<PagedList<ListItem<?>>> getPagedListLiveData() {
        return getPagedList();
    }

    public LiveData<PagedList<ListItem<?>>> pagedList() {
        return getPagedList();
    }

    public LiveData<List<ListItem<?>>> getTitles() {
        return getRepo().getData();
    }

    public LiveData<LoadStatus> getLoadStatus() {
        return getRepo().getLoadStatus();
    }

    @Override
    public LiveData<LoadStatus> getLoadStatusLiveData() {
        return getLoadStatus();
    }

    public LiveData<LoadStatus> loadStatus() {
        return getLoadStatus();
    }

    /** The state of a refresh: its REFRESH_SUCCESS or REFRESH_FAIL comes with the load states. */
    public LiveData<LoadStatus> getRefreshStatus() {
        return getRepo().getLoadStatus();
    }

    /** True while the first page or a next page is loading. */
    public LiveData<Boolean> getLoadingState() {
        return Transformations.map(getLoadStatus(),
                status -> status == LoadStatus.LOADING_INIT || status == LoadStatus.LOADING_MORE);
    }

    public MutableLiveData<Integer> getScrollPosition() {
        return scrollPosition;
    }

    public void setParams(Object params) {
        getRepo().setUserData(params);
    }

    @Override
    public void setAttachParams(Object params) {
        setParams(params);
    }

    public void refresh() {
        getRepo().refresh();
    }

    @Override
    public void reload() {
        getRepo().refresh();
    }

    public void retry() {
        getRepo().retry();
    }
}
