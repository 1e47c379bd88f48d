/*
 * A grid list fragment that shows either a locally backed list or a paged list. The choice is made
 * once in onCreate, by whether a local view model class is present in the arguments. The
 * useLocalData flag then steers getViewModel, createAdapter and observeData, so the view model
 * class, adapter type and LiveData streams follow the same branch. Span widths per view type come
 * from two parallel int arrays in the arguments and are installed when the adapter is attached.
 * Observers cast the adapter field to the type for that branch, so the field must be set before
 * data arrives.
 */
package app.list;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import list.ListItem;

import java.util.List;
import java.util.Objects;

import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.GameListAdapter;
import resources.LayoutIds;
import net.calnevio.store.ahacomponent.widget.GridSpacingDecoration;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.util.DisplayUtil;

import viewmodel.ListViewModel;
import viewmodel.OfflineViewModel;
import viewmodel.PagedViewModel;
import viewmodel.ViewModels;

public class GridListFragment extends BaseListFragment {
    /**
     * True when the arguments hold localDataViewModelClass; set in onCreate before any view model
     * or adapter is made.
     */
    private boolean useLocalData;
    /**
     * Assigned in createAdapter and cast by the observers in observeData to AhaListAdapter or
     * GameListAdapter, depending on useLocalData.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * This does not store the adapter; createAdapter assigns it to adapter, which the observers in
     * observeData cast back.
     */
    private RecyclerView.Adapter<?> createOfflineAdapter() {
        return new AhaListAdapter(this, null) {
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // initView sets the layout manager before the adapter, so the grid manager is
                // already on the recycler view when this runs.
                applySpanSizes(recyclerView, this);
            }
        };
    }

    private RecyclerView.Adapter<?> createPagedAdapter() {
        // Items match when equals says so. Because areContentsTheSame is always false, every
        // matched item is rebound on each update.
        DiffUtil.ItemCallback<ListItem<?>> diffCallback = new DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areContentsTheSame(ListItem<?> listItem, ListItem<?> listItem2) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(ListItem<?> listItem, ListItem<?> listItem2) {
                return Objects.equals(listItem, listItem2);
            }
        };
        GridListFragment fragment = this;
        // The adapter calls this to reload the paged view model.
        Runnable runnable = () -> fragment.reloadData();
        return adapter = new GameListAdapter(this, diffCallback, runnable) {
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                applySpanSizes(recyclerView, this);
            }
        };
    }


    private void reloadData() {
        ((PagedViewModel) getViewModel(arguments)).reload();
    }

    /**
     * Both arrays must be present in the arguments. Example: with types {1, 2}, sizes {1, 3} and
     * gridCount 3, a type-1 item takes one column, a type-2 item spans three, and a type-7 item
     * gets the full span count of 3.
     */
    private void applySpanSizes(RecyclerView recyclerView, final RecyclerView.Adapter<?> itemAdapter) {
        // span size per view type, given as two parallel arrays
        final int[] spanTypes = arguments.getIntArray("spanSizeByType_type");
        final int[] spanSizes = arguments.getIntArray("spanSizeByType_spanSize");

        // Arrays of different length turn the lookup off, and every position gets the value of
        // manager.getSpanCount().
        boolean hasError = spanTypes.length != spanSizes.length;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup; any other layout manager is left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Positions at or past itemAdapter.getItemCount() and types not listed also fall back to
                    // manager.getSpanCount().
                    if (!hasError && position < itemAdapter.getItemCount()) {
                        int type = itemAdapter.getItemViewType(position);
                        // If a type is listed twice, its first entry wins.
                        for (int j = 0; j < spanTypes.length; j++) {
                            if (type == spanTypes[j]) {
                                return spanSizes[j];
                            }
                        }
                    }
                    return manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void observeData() {
        // Each observer is tied to this fragment's lifecycle.
        if (useLocalData) {
            OfflineViewModel viewModel = (OfflineViewModel) getViewModel(arguments);
            viewModel.getListLiveData().observe(this, new Observer<List<ListItem<?>>>() {
                @Override
                public void onChanged(List<ListItem<?>> list) {
                    ((AhaListAdapter) adapter).submitList(list);
                }
            });
            viewModel.getLoadStatusLiveData().observe(this, new Observer<LoadStatus>() {
                @Override
                public void onChanged(LoadStatus loadStatus) {
                    ((AhaListAdapter) adapter).setLoadStatus(loadStatus);
                }
            });
        } else {
            // The paged list goes to submitPagedList and the load status to setLoadStatus on the
            // GameListAdapter.
            ListViewModel viewModel = (PagedViewModel) getViewModel(arguments);
            viewModel.getPagedListLiveData().observe(this, new Observer<PagedList<ListItem<?>>>() {
                @Override
                public void onChanged(PagedList<ListItem<?>> list) {
                    ((GameListAdapter) adapter).submitPagedList(list);
                }
            });
            viewModel.getLoadStatusLiveData().observe(this, new Observer<LoadStatus>() {
                @Override
                public void onChanged(LoadStatus loadStatus) {
                    ((GameListAdapter) adapter).setLoadStatus(loadStatus);
                }
            });
        }
    }

    @Override
    protected void setupLayoutManager(RecyclerView recyclerView) {
        // Same orientation check as the base class, plus a column count from gridCount that
        // defaults to 1.
        int orientation = arguments.getInt("orientation", RecyclerView.VERTICAL);
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("orientation = " + orientation);
        }

        int gridCount = arguments.getInt("gridCount", 1);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), gridCount, orientation, false);
        // Spacing values are given in dp and converted to pixels; each call adds another
        // decoration to the recycler view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(100.0F), DisplayUtil.dpToPx(8.0F), DisplayUtil.dpToPx(13.0F)));

        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Reads the class from localDataViewModelClass or viewModelClass according to useLocalData. It
     * throws NullPointerException with "not found view model" if the class is missing. Repeated
     * calls ask the same provider for the same class.
     */
    protected ViewModel getViewModel(Bundle bundle) {
        ViewModel tViewModel;
        if (useLocalData) {
            Object viewModelClass = bundle.getSerializable("localDataViewModelClass");
            Objects.requireNonNull(viewModelClass, "not found view model");
            tViewModel = ViewModels.getProvider(this).get((Class<? extends ViewModel>) viewModelClass);
        } else {
            Object viewModelClass = bundle.getSerializable("viewModelClass");
            Objects.requireNonNull(viewModelClass, "not found view model");
            tViewModel = ViewModels.getProvider(this).get((Class<? extends ViewModel>) viewModelClass);
        }
        return tViewModel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // useLocalData must be set before getViewModel below so that the right class key is read.
        if (arguments.get("localDataViewModelClass") != null) {
            useLocalData = true;
        }

        // attachParams can be of any type and is passed unchanged to whichever view model type was
        // created.
        Object attachParams = arguments.get("attachParams");

        ViewModel viewModel = getViewModel(arguments);
        if (viewModel instanceof OfflineViewModel) {
            ((OfflineViewModel) viewModel).setAttachParams(attachParams);
        } else if (viewModel instanceof PagedViewModel) {
            ((PagedViewModel) viewModel).setAttachParams(attachParams);
        }
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.fragment_offline_grid_list;
    }


    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        if (useLocalData) {
            adapter = createOfflineAdapter();
        } else {
            adapter = createPagedAdapter();
        }
        return adapter;
    }

}
