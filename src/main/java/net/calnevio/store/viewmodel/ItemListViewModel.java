/*
 * Exposes played-games list items to the UI by letting the repository fill one LiveData that this
 * view model owns.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.calnevio.store.repo.impl.PlayedGamesListRepo;
import list.ListItem;

public class ItemListViewModel extends ViewModel {
    private final PlayedGamesListRepo itemRepo = new PlayedGamesListRepo();
    private final MutableLiveData<List<ListItem<?>>> items = new MutableLiveData<>();

    /**
     * Each call hands the same items LiveData to the repository and returns it, so repeated calls
     * share one observable.
     */
    public LiveData<List<ListItem<?>>> loadItems(int entrance) {
        itemRepo.loadItems(entrance, items);
        return items;
    }
}
