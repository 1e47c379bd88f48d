/*
 * A list fragment backed by a paged view model whose class comes from the viewModelClass argument.
 * onCreate passes attachParams to the view model. createAdapter builds a GameListAdapter with a
 * reload callback. observeData feeds the adapter paged lists and load status, then calls
 * onViewModelBound. Subclasses can replace the adapter or the attach step, or react once the view
 * model is bound.
 */
package app.list;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import list.ListItem;

import java.util.Objects;

import net.calnevio.store.ahacomponent.GameListAdapter;
import net.calnevio.store.publicinterface.LoadStatus;

import viewmodel.PagedViewModel;
import viewmodel.ViewModels;

public class PagedListFragment extends BaseListFragment {
    /**
     * Set by createAdapter and used by the observers in observeData, so it must exist before data
     * arrives.
     */
    private GameListAdapter pagedAdapter;

    private void reloadData() {
        getViewModel(arguments).reload();
    }

    @Override
    public void observeData() {
        PagedViewModel poll = getViewModel(arguments);

        poll.getPagedListLiveData().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> list) {
                pagedAdapter.submitPagedList(list);
            }
        });
        poll.getLoadStatusLiveData().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                pagedAdapter.setLoadStatus(loadStatus);
            }
        });

        onViewModelBound(poll, arguments);
    }

    protected void applyAttachParams(PagedViewModel poll) {
        poll.setAttachParams(arguments.get("attachParams"));
    }

    /**
     * Passes true for the fourth flag, plus the mayUpdateCache argument, which defaults to false.
     */
    protected GameListAdapter createPagedAdapter(DiffUtil.ItemCallback<ListItem<?>> diffCallback,
                                                 Runnable runnable, boolean mayUpdateCache) {
        return new GameListAdapter(this, diffCallback, runnable, true, mayUpdateCache);
    }

    /**
     * Throws NullPointerException with "not found view model" when the class argument is missing.
     */
    protected PagedViewModel getViewModel(Bundle bundle) {
        Object o = bundle.getSerializable("viewModelClass");
        Objects.requireNonNull(o, "not found view model");
        return ViewModels.getProvider(this).get((Class<? extends PagedViewModel>) o);
    }

    @Override
    protected GameListAdapter createAdapter() {
        PagedListFragment fragment = this;
        // Both callbacks return false, so no old item matches a new one, and each list update is
        // applied as removals and insertions.
        pagedAdapter = createPagedAdapter(new DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areContentsTheSame(ListItem<?> listItem, ListItem<?> listItem2) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(ListItem<?> listItem, ListItem<?> listItem2) {
                return false;
            }
        }, () -> fragment.reloadData(), arguments.getBoolean("mayUpdateCache", false));
        return pagedAdapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyAttachParams(getViewModel(arguments));
    }

    protected void onViewModelBound(PagedViewModel paged, Bundle arguments) {
        // default
    }

}
