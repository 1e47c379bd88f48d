package base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import list.ListItem;
import net.calnevio.store.modecomponent.repo.ComposeRepo;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * A view model over one list made of several repositories one after another (a ComposeRepo made
 * on first use by {@link #createComposeRepo()}): it gives the list and its load states to the
 * screen and passes refresh and retry on.
 */
public abstract class MultiRepoViewModel extends ViewModel {

    private ComposeRepo<ListItem<?>> repo;

    public abstract ComposeRepo<ListItem<?>> createComposeRepo();

    public ComposeRepo<ListItem<?>> getRepo() {
        if (repo == null) {
            repo = createComposeRepo();
        }
        return repo;
    }

    public LiveData<PagedList<ListItem<?>>> getPagedList() {
        return getRepo().getPagedListLiveData();
    }

    /** The state of loading next pages. */
    public LiveData<LoadStatus> getLoadStatus() {
        return getRepo().getLoadStatus();
    }

    /** The state of a refresh: its REFRESH_SUCCESS or REFRESH_FAIL comes with the load states. */
    public LiveData<LoadStatus> getRefreshStatus() {
        return getRepo().getLoadStatus();
    }

    public void refresh() {
        getRepo().refresh();
    }

    public void retry() {
        getRepo().retry();
    }
}
