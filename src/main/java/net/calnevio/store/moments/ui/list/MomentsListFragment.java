/*
 * Shows one moments tab as a paged list. newInstance packs the tab info into the arguments and
 * parseArguments reads it back. getLayoutId builds the RecyclerView, and initView wires the
 * adapter, the retry and the scroll tracking. observeData feeds pages and load state from the
 * fragment's MomentsListViewModel.
 */
package net.calnevio.store.moments.ui.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import base.adapter.list.core.item.ItemData;
import lib.base.core.state.LoadState;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.bean.VisibleRange;
import net.calnevio.store.moments.viewmodel.MomentsListViewModel;
import net.calnevio.store.viewcomponent.BaseViewFragment;
import viewmodel.ViewModels;

/** The posts of one moments tab (a topic, a group), paged, with the positions on screen kept in its view model. */
public class MomentsListFragment extends BaseViewFragment {
    private static final String KEY_TAB = "key.data";
    private MomentsTabItemInfo tab;
    private RecyclerView recyclerView;
    private PagedItemAdapter adapter;

    public static MomentsListFragment newInstance(MomentsTabItemInfo info) {
        MomentsListFragment fragment = new MomentsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_TAB, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getName2() {
        return "MomentsList";
    }

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        // The result is true exactly when no tab info came in the arguments.
        tab = arguments == null ? null : (MomentsTabItemInfo) arguments.getParcelable(KEY_TAB);
        return tab == null;
    }

    @Override
    public Object getLayoutId() {
        // The list view is made in code and handed back as the content view. initView uses this
        // field, so this must run first.
        recyclerView = new RecyclerView(requireContext());
        return recyclerView;
    }

    @Override
    public void initView(View view) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        final MomentsListViewModel viewModel = ViewModels.of(this).get(MomentsListViewModel.class);
        adapter = new PagedItemAdapter(this, new DiffUtil.ItemCallback<ItemData<?>>() {
            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                // Rows count as the same item when their data objects are equal.
                return Objects.equals(oldItem.data, newItem.data);
            }

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                // Contents are judged only by row type, so an item whose data stays equal and
                // whose type is unchanged is not rebound.
                return oldItem.type == newItem.type;
            }
        }, new Runnable() {
            @Override
            public void run() {
                viewModel.getPosts(tab).retry.run();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The visible range is published only when scrolling stops, not on every frame.
                // Example: rows 3 to 7 on screen give VisibleRange(3, 7). With no rows,
                // LinearLayoutManager reports NO_POSITION, -1, for both ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.getVisibleRange().setValue(new VisibleRange(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()));
                }
            }
        });
    }

    @Override
    public void observeData() {
        Listing<ItemData<?>> posts = ViewModels.of(this).get(MomentsListViewModel.class).getPosts(tab);
        // Observers tied to the view lifecycle stop when the view is destroyed and are added again
        // with the next view.
        posts.pagedList.observe(getViewLifecycleOwner(), new Observer<PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(PagedList<ItemData<?>> items) {
                adapter.submitItems(items);
            }
        });
        posts.loadState.observe(getViewLifecycleOwner(), new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                adapter.setLoadState(state);
            }
        });
    }
}
