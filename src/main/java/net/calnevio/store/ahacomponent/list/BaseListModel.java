package net.calnevio.store.ahacomponent.list;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import base.adapter.list.core.item.ItemData;

/** The rows of a list page (BaseListFragment), loaded once for the page's arguments. */
public abstract class BaseListModel extends ViewModel {
    protected final MutableLiveData<List<ItemData<?>>> items = new MutableLiveData<>();
    private boolean loaded;

    public LiveData<List<ItemData<?>>> getItems() {
        return items;
    }

    public void load(Bundle arguments) {
        if (!loaded) {
            loaded = true;
            onLoad(arguments);
        }
    }

    /** Posts the rows to items (on any thread). */
    protected abstract void onLoad(Bundle arguments);
}
