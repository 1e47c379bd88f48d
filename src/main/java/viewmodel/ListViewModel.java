package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import list.ListItem;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * A view model that gives a list screen its paged items and its load state.
 */
public abstract class ListViewModel extends ViewModel {

    public abstract LiveData<PagedList<ListItem<?>>> getPagedListLiveData();

    public abstract LiveData<LoadStatus> getLoadStatusLiveData();
}
