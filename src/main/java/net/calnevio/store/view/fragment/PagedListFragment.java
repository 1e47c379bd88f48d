/*
 * Lists a topic's games page by page in a recycler view fed by TopicViewModel. readArguments keeps
 * the PagedListArgument, and onSaveInstanceState writes it back under the same key. initViews
 * builds the adapter with a retry action. loadData then observes the paged items and the load
 * status for that argument and hands each to the adapter, so it relies on the adapter field that
 * initViews sets.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.adapter.list.core.item.ItemData;
import base.app.core.viewmodel.TopicViewModel;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.TopicAdapter;
import net.calnevio.store.ahacomponent.view.ContextHolder;
import net.calnevio.store.bean.PagedListArgument;
import net.calnevio.store.publicinterface.LoadStatus;
import viewmodel.ViewModels;

/**
 * The list of PagedListListActivity, under the activity's own toolbar: the games of the
 * PagedListArgument ("key.data"; its id names the topic) as paged rows with their status row.
 */
public class PagedListFragment extends ContextHolder {
    private PagedListArgument argument;
    private TopicAdapter adapter;

    public static PagedListFragment newInstance(PagedListArgument argument) {
        PagedListFragment fragment = new PagedListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key.data", argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public String getPageName() {
        return "CommonList";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Same key that newInstance and onSaveInstanceState use for the argument.
        argument = bundle.getParcelable("key.data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", argument);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both checks return false, so DiffUtil treats every old and new item as different, and a
        // submitted list replaces all rows rather than keeping matching ones.
        adapter = new TopicAdapter(this, new DiffUtil.ItemCallback<ItemData<?>>() {
            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                return false;
            }
        }, () -> ViewModels.of(this).get(TopicViewModel.class).retry(argument));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Looked up the same way as in the retry action, with this fragment as the key.
        TopicViewModel viewModel = ViewModels.of(this).get(TopicViewModel.class);
        viewModel.getItems(argument).observe(getViewLifecycleOwner(), new Observer<PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(PagedList<ItemData<?>> items) {
                // Each new page list replaces the adapter's list.
                adapter.submitList(items);
            }
        });
        viewModel.getLoadStatus(argument).observe(getViewLifecycleOwner(), new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // The load status drives the adapter's status row.
                adapter.setLoadStatus(status);
            }
        });
    }
}
