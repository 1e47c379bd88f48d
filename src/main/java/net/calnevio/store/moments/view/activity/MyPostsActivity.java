/*
 * Shows the current user's posts in a paged list from PostsViewModel, with loading, empty and
 * network-error views around it. onCreate runs initViews, which sets up the toolbar, the list, the
 * retry button and the adapter, and then initPosts. initPosts listens for moments events that ask
 * for a refresh, shows the loading view and observes the logged-in user's info. Each user-info
 * emission rebuilds itemInfo and calls observeData. The first call subscribes to the posts,
 * load-state and refresh-state LiveData for that itemInfo, and later calls only refresh through
 * loadList. itemInfo is the shared key passed to every view model call, and it stays null until
 * the first user info arrives.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.core.state.LoadState;
import net.calnevio.store.util.ToastUtil;

import androidx.paging.PagedList;

import list.ListItem;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.MomentsEvent;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.util.MomentsObserver;
import net.calnevio.store.moments.viewmodel.PostsViewModel;
import network.NetworkMonitor;

public class MyPostsActivity extends BaseActivity {

	private PagedItemAdapter<ListItem<?>> adapter;
	private View emptyView;
	private LinearLayout networkErrorView;
	private LightningImageView loadingView;
	private MomentsTabItemInfo itemInfo;
	private Observer<PagedList<ListItem<?>>> postsObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MomentsLayouts.activity_my_posts);
		initViews();
		initPosts();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the adapter reference once the activity is destroyed.
		adapter = null;
	}

	private void initViews() {
		final Toolbar toolbar = findViewById(MomentsIds.toolbar);
		toolbar.setTitle(MomentsStrings.my_posts_title);
		setSupportActionBar(toolbar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setElevation(getResources().getDimensionPixelSize(MomentsDimens.toolbar_elevation));
		}
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));

		final RecyclerView recyclerView = findViewById(MomentsIds.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		emptyView = findViewById(MomentsIds.posts_empty_view);

		networkErrorView = findViewById(MomentsIds.error_view);
		loadingView = findViewById(MomentsIds.loading_view);

		networkErrorView.findViewById(MomentsIds.retry_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A net type of -1 keeps the error view up and shows a toast. Any other type shows
				// the loading view and refreshes the list.
				int netType = NetworkMonitor.getNetType();
				// -1: no network available
				if (netType == -1) {
					networkErrorView.setVisibility(View.VISIBLE);
					ToastUtil.show(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.network_unavailable),
							0);
				} else {
					loadingView.setVisibility(View.VISIBLE);
					loadList();
				}
			}
		});

		// Contents count as equal when only the item type matches, but no two items are ever
		// reported as the same item.
		final DiffUtil.ItemCallback<ListItem<?>> diffCallback = new DiffUtil.ItemCallback<ListItem<?>>() {
			@Override
			public boolean areContentsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
				return oldItem.type == newItem.type;
			}

			@Override
			public boolean areItemsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
				return false;
			}
		};

		// The adapter's retry loads the next page with the current itemInfo, while the error-view
		// button does a full refresh.
		final Runnable retryTask = new Runnable() {
			@Override
			public void run() {
				PostsViewModel postsViewModel = ViewModels.of(MyPostsActivity.this).get(PostsViewModel.class);
				postsViewModel.loadMore(itemInfo);
			}
		};
		adapter = new PagedItemAdapter<>(this, diffCallback, retryTask);
		recyclerView.setAdapter(adapter);
	}

	private void initPosts() {
		final Observer<MomentsEvent> eventObserver = new Observer<MomentsEvent>() {
			@Override
			public void onChanged(MomentsEvent momentsEvent) {
				// Events without needRefresh are ignored.
				if (momentsEvent.needRefresh) {
					loadList();
				}
			}
		};
		new MomentsObserver(this, null, null, eventObserver);

		// The loading view is shown before any user info arrives, and the load-state observer
		// hides it later.
		loadingView.setVisibility(View.VISIBLE);
		LoginRepository.getInstance().getUserInfoData().observe(this, new Observer<UserInfo>() {
			@Override
			public void onChanged(UserInfo uiData) {
				// Each emission replaces itemInfo, and loadList passes the replacement to refresh.
				// The LiveData observed in observeData were obtained with the itemInfo from the
				// first emission.
				itemInfo = new MomentsTabItemInfo();
				itemInfo.curUserInfo = uiData;
				itemInfo.tabKey = LoginRepository.getLoginType();
				observeData(MyPostsActivity.this);
			}
		});
	}

	private void observeData(FragmentActivity activity) {
		// postsObserver also marks that the subscriptions exist. Without this check, every
		// user-info emission would register another set of observers.
		if (postsObserver != null) {
			loadList();
			return;
		}
		PostsViewModel postsViewModel = ViewModels.of(activity).get(PostsViewModel.class);
		postsObserver = new Observer<PagedList<ListItem<?>>>() {
			@Override
			public void onChanged(PagedList<ListItem<?>> recommendPosts) {
				adapter.submitItems(recommendPosts);
			}
		};
		postsViewModel.getPosts(itemInfo).observe(this, postsObserver);
		postsViewModel.getLoadState(itemInfo).observe(MyPostsActivity.this, new Observer<LoadState>() {
			@Override
			public void onChanged(LoadState listState) {
				adapter.setLoadState(listState);
				// The loading view is visible only during LOADING_INIT. The visibility checks skip
				// setVisibility calls that would change nothing.
				if (listState == LoadState.LOADING_INIT) {
					loadingView.setVisibility(View.VISIBLE);
				} else if (loadingView.getVisibility() != View.GONE) {
					loadingView.setVisibility(View.GONE);
				}
				// An initial load failure with no network (-1) shows the error view. With a
				// network, the error view is hidden and a load_failed toast is shown instead.
				if (listState == LoadState.LOAD_INIT_FAIL) {
					int netType = NetworkMonitor.getNetType();
					if (netType == -1) {
						networkErrorView.setVisibility(View.VISIBLE);
					} else {
						networkErrorView.setVisibility(View.GONE);
						ToastUtil.show(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.load_failed), 0);
					}
				} else {
					networkErrorView.setVisibility(View.GONE);
				}

				// The empty view is shown only for NO_DATA and hidden for every other state.
				if (listState == LoadState.NO_DATA) {
					if (emptyView.getVisibility() != View.VISIBLE)
						emptyView.setVisibility(View.VISIBLE);
				} else {
					if (emptyView.getVisibility() != View.GONE)
						emptyView.setVisibility(View.GONE);
				}
			}
		});

		postsViewModel.getRefreshState(itemInfo).observe(MyPostsActivity.this, new Observer<LoadState>() {
			@Override
			public void onChanged(LoadState nState) {
				// A failed refresh only shows a toast and leaves the placeholder views alone.
				if (nState == LoadState.REFRESH_FAIL) {
					ToastUtil.show(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.load_failed), 0);
				}
			}
		});
	}

	private void loadList() {
		// Hides the error view before refreshing, so a new failure can show it again.
		if (networkErrorView != null) {
			networkErrorView.setVisibility(View.GONE);
		}
		PostsViewModel postsViewModel = ViewModels.of(MyPostsActivity.this).get(PostsViewModel.class);
		// If a refresh event arrives before any user info, itemInfo is still null here.
		postsViewModel.refresh(itemInfo);
	}
}
