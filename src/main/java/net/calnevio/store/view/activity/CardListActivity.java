/*
 * Shows a paged list of cards for a CardListArgument and leaves via back when no argument is
 * found. onCreate restores the argument, inflates the layout, then initViews builds the toolbar,
 * the status views and a TopicAdapter before observeData initialises CardListViewModel with that
 * argument. The view model's Listing supplies two LiveData streams. Paged lists go straight to the
 * adapter. Load states switch the empty, no-network and progress views and are also passed on to
 * the adapter. The adapter's retry callback runs the Listing's retry action.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.core.state.LoadState;
import common.app.core.viewmodel.CardListViewModel;

import androidx.paging.PagedList;

import base.adapter.list.core.item.ItemData;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.TopicAdapter;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.CardListArgument;
import net.calnevio.store.modecomponent.repo.Listing;
import network.NetworkMonitor;

public class CardListActivity extends BaseActivity {
    /**
     * Stored under "key.data" in both the launching intent and the saved state.
     */
    private CardListArgument argument;
    private View noDataView;
    private View noNetworkView;
    private View progressBar;

    private TopicAdapter adapter;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);
        toolbar.setTitle(argument.title);

        noDataView = findViewById(R.id.ll_no_data);
        noNetworkView = findViewById(R.id.ll_no_network);
        progressBar = findViewById(R.id.progress_bar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is assigned inline here, and observeData reads it, so initViews has to
        // run before observeData.
        recyclerView.setAdapter(adapter = new TopicAdapter(this, new DiffUtil.ItemCallback<ItemData<?>>() {
            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                // Both checks return false, so DiffUtil treats every old and new item as different
                // entries.
                return false;
            }

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                return false;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The view model is looked up when retry is clicked, not captured at setup, and
                // the Listing's retry action is run.
                ViewModels.of(CardListActivity.this).get(CardListViewModel.class).getRepository().retry.run();
            }
        }));
    }

    private void observeData() {
        // The progress bar shows until the first load state arrives. After that it stays visible
        // only for LOADING_INIT.
        progressBar.setVisibility(View.VISIBLE);

        CardListViewModel viewModel = ViewModels.of(this).get(CardListViewModel.class);
        // init must run before getRepository, because the Listing is read from the view model on
        // the next line.
        viewModel.init(argument);

        Listing repository = viewModel.getRepository();
        repository.pagedList.observe(this, new Observer<PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(PagedList<ItemData<?>> list) {
                adapter.submitList(list);
            }
        });
        repository.loadState.observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                // Each view is visible only for its own state. For example, NO_DATA shows the
                // empty view and hides the no-network view and the progress bar.
                noDataView.setVisibility(loadState == LoadState.NO_DATA ? View.VISIBLE : View.GONE);
                noNetworkView.setVisibility(loadState == LoadState.NO_NET ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(loadState == LoadState.LOADING_INIT ? View.VISIBLE : View.GONE);

                // An initial load failure while NetworkMonitor.getNetType() returns -1 also shows
                // the no-network view, overriding the GONE set just above.
                if (loadState == LoadState.LOAD_INIT_FAIL && NetworkMonitor.getNetType() == -1) {
                    noNetworkView.setVisibility(View.VISIBLE);
                }

                adapter.setLoadState(loadState);
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state is read before the intent extras, so a recreated activity keeps the
        // argument it saved.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            argument = bundle.getParcelable("key.data");
        }
        // Without an argument the method returns before setContentView, so no views or observers
        // are set up.
        if (argument == null) {
            onBackPressed();
            return;
        }

        setContentView(R.layout.activity_card_list);

        initViews();
        observeData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putParcelable("key.data", argument);
    }
}
