/*
 * Shows the current user's forum entries from ForumViewModel in a paged RecyclerView, and switches
 * the loading, empty and error placeholder views to match the load state. onCreate sets the
 * layout, then initViews binds the views and builds the adapter, then observeData subscribes to
 * the view model's posts and load-state LiveData. initViews must run before observeData, because
 * both observers write to the adapter and the placeholder views. The adapter's retry action asks
 * the same view model to refresh the whole list.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.core.state.LoadState;

import androidx.paging.PagedList;

import list.ListItem;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.viewmodel.ForumViewModel;

public class MyForumActivity extends BaseActivity {

	private View loadingView;
	private View emptyView;
	private View errorView;

	private PagedItemAdapter<ListItem<?>> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MomentsLayouts.activity_my_forum);
		initViews();
		observeData();
	}

	private void initViews() {
		loadingView = findViewById(MomentsIds.loading_view);
		emptyView = findViewById(MomentsIds.empty_view);
		// The empty placeholder is shown without its action button, so an empty list offers
		// nothing to tap.
		emptyView.findViewById(MomentsIds.empty_action).setVisibility(View.GONE);
		errorView = findViewById(MomentsIds.error_view);

		Toolbar toolbar = findViewById(MomentsIds.forum_toolbar);
		toolbar.setTitle(MomentsStrings.my_forum_title);
		setSupportActionBar(toolbar);

		final RecyclerView recyclerView = findViewById(MomentsIds.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Both callbacks return false for every pair, so DiffUtil treats each new item as
		// different from every old one.
		adapter = new PagedItemAdapter<>(this, new DiffUtil.ItemCallback<ListItem<?>>() {
			@Override
			public boolean areItemsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
				return false;
			}

			@Override
			public boolean areContentsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
				return false;
			}
		}, new Runnable() {
			@Override
			public void run() {
				// The view model is looked up when retry runs, not captured when the adapter is
				// built.
				ForumViewModel detailViewModel = ViewModels.of(MyForumActivity.this).get(ForumViewModel.class);
				detailViewModel.refresh();
			}
		});

		recyclerView.setAdapter(adapter);
	}

	private void observeData() {
		ForumViewModel detailViewModel = ViewModels.of(this).get(ForumViewModel.class);
		detailViewModel.getPosts().observe(this, new Observer<PagedList<ListItem<?>>>() {
			@Override
			public void onChanged(PagedList<ListItem<?>> recommendPosts) {
				adapter.submitItems(recommendPosts);
			}
		});
		detailViewModel.getLoadState().observe(this, new Observer<LoadState>() {
			@Override
			public void onChanged(LoadState listState) {
				updateLoadState(listState);
			}
		});
	}

	/**
	 * Only LOADING_INIT leaves the loading view as it is; any other state hides it, and nothing
	 * here shows it again. Example: NO_DATA hides the loading view, shows the empty view and hides
	 * the error view. LOAD_INIT_FAIL shows only the error view.
	 */
	private void updateLoadState(final LoadState nloadState) {
		if (nloadState != LoadState.LOADING_INIT) {
			loadingView.setVisibility(View.GONE);
		}
		if (nloadState == LoadState.NO_DATA) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		if (nloadState == LoadState.LOAD_INIT_FAIL) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			errorView.setVisibility(View.GONE);
		}

		// The adapter gets every state as well, including the ones that only change the
		// placeholders.
		adapter.setLoadState(nloadState);
	}
}
