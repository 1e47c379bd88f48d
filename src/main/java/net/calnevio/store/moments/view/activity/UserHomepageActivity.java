/*
 * Shows a user's homepage feed: a paged list with pull-to-refresh, a follow bar when the page
 * belongs to another user, and a title bar that replaces a floating back icon once the list has
 * scrolled far enough. onCreate takes a HomePageInfo from saved state or the launch intent and
 * finishes if none is found. initViews then places views below the transparent status bar and
 * wires the scroll, refresh and retry handlers, and bindViewModel observes UserHomeViewModel. The
 * view model's streams for follow status, paged items, first-load state and refresh state each
 * drive one part of the screen, and the same HomePageInfo is passed to every view model call.
 */
package net.calnevio.store.moments.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

import list.ListItem;

import lib.base.core.state.LoadState;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.util.PageUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.HomePageInfo;
import net.calnevio.store.moments.bean.IFollowButtonInfo;
import net.calnevio.store.moments.widget.FollowButton;
import net.calnevio.store.moments.viewmodel.UserHomeViewModel;
import network.NetworkMonitor;

public class UserHomepageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page data from "key.data": pageType is used as the user id string, pageTitle as the title
     * and nickname, and pageUrl as the avatar.
     */
    private HomePageInfo homePageInfo;
    private PagedItemAdapter<ListItem<?>> adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Running total of vertical scroll in pixels, summed from each onScrolled dy.
     */
    private int scrollY = 0;
    /**
     * These two flags make each crossing of the 400 px threshold change visibility only once; both
     * start false.
     */
    private boolean titleVisible = false;
    private boolean titleHidden = false;
    private ImageView backButton;
    private AppBarLayout appBarLayout;
    private FollowButton followButton;
    private TextView statusText;
    private View errorView;
    private View loadingView;
    private void initViews() {
        // The toolbar and back icon are moved down by the status bar height because the window
        // draws under a transparent status bar.
        int topHeight = PageUtils.getStatusBarHeight();
        Toolbar toolbar = findViewById(MomentsIds.homepage_toolbar);
        appBarLayout = findViewById(MomentsIds.appbar);
        FrameLayout.LayoutParams toolbarLayoutParams =
                (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = topHeight;
        toolbar.setLayoutParams(toolbarLayoutParams);
        TextView mTitle = findViewById(MomentsIds.toolbar_title);
        mTitle.setText(homePageInfo.pageTitle);
        setSupportActionBar(toolbar);
        // Starts hidden; the floating back icon takes its place until the list scrolls past the
        // threshold or the first load fails.
        appBarLayout.setVisibility(View.GONE);

        errorView = findViewById(MomentsIds.error_container);
        loadingView = findViewById(MomentsIds.loading_container);
        backButton = findViewById(MomentsIds.back_icon);
        FrameLayout.LayoutParams backBtnParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        backBtnParams.topMargin = topHeight;
        backButton.setOnClickListener(this);
        backButton.setLayoutParams(backBtnParams);

        statusText = findViewById(MomentsIds.status);
        followButton = findViewById(MomentsIds.follow_btn);
        LinearLayout followLayout = findViewById(MomentsIds.homepage_follow);
        refreshLayout = findViewById(MomentsIds.swipe_refresh_layout);

        // pageType is compared as a string with the logged-in user id; a match means the user's
        // own page, where the follow bar is hidden.
        if (TextUtils.equals(homePageInfo.pageType + "", LoginRepository.getUserId())) {
            // Profile page
            followLayout.setVisibility(View.GONE);
        } else {
            // Other person's homepage
            followLayout.setVisibility(View.VISIBLE);
            // For another user, the refresh layout gets a bottom margin that leaves room for the
            // visible follow bar.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelSize(MomentsDimens.m_dp40);
            refreshLayout.setLayoutParams(params);
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(MomentsColors.amomt_s_orange, MomentsColors.amomt_s_blue,MomentsColors.amomt_s_purple);
        // The spinner scales in and stops 200 px from the top.
        refreshLayout.setProgressViewEndTarget(true,200);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline (-1), a refresh stops the spinner at once; when online, the spinner
                // keeps running until the refreshState observer reports success or failure.
                if (NetworkMonitor.getNetType() != -1) {

                    ViewModels.of(UserHomepageActivity.this)
                            .get(UserHomeViewModel.class)
                            .refresh(homePageInfo);

                } else {
                    ToastUtil.showToast(UserHomepageActivity.this, getResources().getString(MomentsStrings.no_network),
                            Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        RecyclerView recyclerView = findViewById(MomentsIds.feed_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items count as the same when their types match, and as unchanged when their data objects
        // are equal, compared null-safely with Objects.equals.
        androidx.recyclerview.widget.DiffUtil.ItemCallback<ListItem<?>> diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areContentsTheSame(ListItem<?> t, ListItem<?> t1) {
                return Objects.equals(t.data, t1.data);
            }

            @Override
            public boolean areItemsTheSame(ListItem<?> t, ListItem<?> t1) {
                return t.type == t1.type;
            }
        };
        Runnable retryRunnable = new Runnable() {

            @Override
            public void run() {
                // retry
                ViewModels.of(UserHomepageActivity.this)
                        .get(UserHomeViewModel.class)
                        .retry(homePageInfo);
            }
        };
        // The adapter gets the retry runnable, which asks the view model to retry with the same
        // page info.
        adapter = new PagedItemAdapter<>(this, diffCallback, retryRunnable);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: dy values of 150, 150 and 150 bring scrollY to 450, so on the third
                // call the back icon hides and the app bar appears; a later dy of -100 gives 350
                // and swaps them back. Further calls on the same side change nothing because of
                // the flags.
                scrollY += dy;
                if (scrollY >= 400) {
                    if (!titleVisible) {
                        titleHidden = false;
                        titleVisible = true;
                        backButton.setVisibility(View.GONE);
                        appBarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!titleHidden) {
                        titleVisible = false;
                        titleHidden = true;
                        backButton.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindViewModel() {

        // Starting screen: the loading view and back icon are shown and the error view and app bar
        // are hidden until the load state changes.
        statusText.setText(getResources().getString(MomentsStrings.loading));
        appBarLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        UserHomeViewModel viewModel = ViewModels.of(this)
                .get(UserHomeViewModel.class);
        viewModel.followStatus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean followed) {
                // A new info object is bound on every follow status change; its follow field
                // starts from the emitted value and is updated through setIsFollow, while the id,
                // name and avatar come from homePageInfo.
                followButton.bind(UserHomepageActivity.this, new IFollowButtonInfo() {
                    boolean follow = followed;

                    @Override
                    public String getUserId() {
                        return homePageInfo.pageType + "";
                    }

                    @Override
                    public String getNickName() {
                        return homePageInfo.pageTitle;
                    }

                    @Override
                    public String getAvatarUrl() {
                        return homePageInfo.pageUrl;
                    }

                    @Override
                    public void setIsFollow(boolean follow) {
                        this.follow = follow;
                    }

                    @Override
                    public boolean isFollow() {
                        return follow;
                    }

                    @Override
                    public void setShowStrategy(int strategy) {

                    }

                    @Override
                    public int getShowStrategy() {
                        // Fixed values: strategy 1 and unfollow allowed, and strategy updates are
                        // ignored.
                        return 1;
                    }

                    @Override
                    public boolean isCancelFollow() {
                        return true;
                    }
                });
            }
        });
        viewModel.pagedList(homePageInfo).observe(UserHomepageActivity.this,
                new Observer<androidx.paging.PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<ListItem<?>> pagedList) {
                // Each new paged list replaces the adapter's items.
                adapter.submitItems(pagedList);
            }
        });

        viewModel.loadState(homePageInfo).observe(UserHomepageActivity.this,
                new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // Any state other than LOADING_INIT ends the full-screen loading view.
                if (state != LoadState.LOADING_INIT) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                // A failed first load shows the error view together with the app bar while the
                // back icon is hidden; the message depends on whether a network is present.
                if (state == LoadState.LOAD_INIT_FAIL) {
                    appBarLayout.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    if (NetworkMonitor.getNetType() == -1) {
                        statusText.setText(MomentsStrings.network_error);
                    } else {
                        statusText.setText(MomentsStrings.request_failed);
                    }
                }
                // Every state, including the ones handled above, is also passed to the adapter.
                adapter.setLoadState(state);
            }
        });

        viewModel.refreshState(homePageInfo).observe(UserHomepageActivity.this,
                new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // Only REFRESH_FAIL and REFRESH_SUCCESS are handled, and both stop the spinner and
                // show a toast. Success also undoes the first-load failure layout: the back icon
                // returns and the error view and app bar are hidden.
                if (state == LoadState.REFRESH_FAIL) {
                    ToastUtil.showToast(AppContext.getApplication(),
                            AppContext.getResources2().getString(MomentsStrings.refresh_failed),
                            Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                } else if (state == LoadState.REFRESH_SUCCESS) {
                    if (errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                    if (appBarLayout.getVisibility() == View.VISIBLE) {
                        appBarLayout.setVisibility(View.GONE);
                    }
                    if (backButton.getVisibility() == View.GONE) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showToast(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.refresh_success),
                            Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public String getPageId() {
        // The page id is the same user id string that getUserId returns in the follow binding.
        return homePageInfo.pageType + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the intent so recreation keeps the same page.
        if (savedInstanceState != null) {
            homePageInfo = savedInstanceState.getParcelable("key.data");
        } else {
            Intent intent = getIntent();
            homePageInfo = intent.getParcelableExtra("key.data");
        }
        // Without page info nothing is built; initViews and bindViewModel both read it.
        if (homePageInfo == null) {
            finish();
            return;
        }
        // The status bar is made transparent before the layout is set, which is why initViews
        // moves views down by the status bar height.
        WindowUtil.setStatusBarTransparent(getWindow());
        setContentView(MomentsLayouts.activity_user_homepage);
        initViews();
        // bindViewModel must follow initViews because it uses the views and the adapter created
        // there.
        bindViewModel();
    }

    @Override
    public void onClick(View view) {
        // The floating back icon is the only view registered with this listener.
        if (view.getId() == MomentsIds.back_icon) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads first.
        outState.putParcelable("key.data", homePageInfo);
    }
}
