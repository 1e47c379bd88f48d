package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import list.ListItem;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * A view model that gives a list screen all its items at once, from local data, and its load state.
 */
public abstract class OfflineViewModel extends ViewModel {

    public abstract LiveData<List<ListItem<?>>> getListLiveData();

    public abstract LiveData<LoadStatus> getLoadStatusLiveData();

    public abstract void setAttachParams(Object params);
}
