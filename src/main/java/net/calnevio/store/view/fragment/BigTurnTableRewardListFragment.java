/*
 * Displays a paged list of the user's turntable prizes from GenericRepoViewModel. initView builds
 * the list adapter, with a retry action that calls the view model's retry. bindData then
 * subscribes that adapter to the view model's load status and paged list. refresh asks the same
 * view model to reload.
 */
package net.calnevio.store.view.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.ViewModels;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.view.adapter.vh.ViewHolderDiffAdapter;
import net.calnevio.store.viewmodel.GenericRepoViewModel;
import net.calnevio.store.widget.SideSpacingDecoration;

public class BigTurnTableRewardListFragment extends net.calnevio.store.view.fragment.BigTurnTableBaseFragment {
    private boolean dataInitialized;
    private ViewHolderDiffAdapter adapter;
    private LoadStatus loadStatus;


    @Override
    public void bindData() {
        final GenericRepoViewModel viewModel = viewModel();
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // Repeated emissions of the same status are dropped, so the adapter only receives
                // real changes; loadStatus holds the last status seen.
                if (loadStatus == status) {
                    return;
                }
                // The adapter is created in initView; updates arriving before it exists are
                // skipped.
                if (null != adapter) {
                    adapter.setLoadStatus(status);
                }
                loadStatus = status;
            }
        });

        viewModel.pagedList().observe(this, new Observer<PagedList<ListItem<?>>>() {

            @Override
            public void onChanged(PagedList<ListItem<?>> listItems) {
                if (null != adapter) {
                    adapter.submitList(listItems);
                }
            }
        });

        dataInitialized = true;
    }

    public void refresh() {
        viewModel().refresh();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Both checks answer false, so the diff treats every item of a new list as different from
        // every old one.
        final DiffUtil.ItemCallback<ListItem<?>> diffCallback = new DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areItemsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
                return false;
            }
        };
        adapter = new ViewHolderDiffAdapter(this, diffCallback, new Runnable() {
            @Override
            public void run() {
                viewModel().retry();
            }
        });
        RecyclerView rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new SideSpacingDecoration());
        rv.setAdapter(adapter);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_big_turn_table_reward;
    }


    @Override
    public String getLabel() {
        // The label and the alias both report "myprize" to the base fragment.
        return "myprize";
    }

    @Override
    public String getAlias() {
        return "myprize";
    }

    /**
     * Scoped to this fragment, so bindData, refresh and the retry action all work on the view
     * model that ViewModels returns for this fragment.
     */
    private net.calnevio.store.viewmodel.GenericRepoViewModel viewModel() {
        return ViewModels.of(this).get(net.calnevio.store.viewmodel.GenericRepoViewModel.class);
    }
}
