/*
 * Shows one moments post with its paged comment list, keyed by an id read under "key.data" from
 * the launch extras or from the saved state. onCreate reads the id and finishes early if it is
 * empty. Otherwise initViews runs before observeData, because the observers use the adapter and
 * the refresh, loading, empty and comment-post views that initViews assigns. Every refresh and
 * retry goes back to MomentsDetailViewModel with the same momentsId, and the LiveData it returns
 * drives the list contents, the spinner, the loading and empty views and the comment target. A
 * successful comment or a true refresh signal from MomentsPostPresenter triggers another refresh
 * of that id.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

import base.adapter.list.core.item.ItemData;
import shared.app.core.report.EventReporter;
import lib.base.core.state.LoadState;
import net.calnevio.store.util.ToastUtil;
import androidx.paging.PagedList;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import app.context.AppContext;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.CommentDetailTopInfo;
import net.calnevio.store.moments.bean.CommentResult;
import net.calnevio.store.moments.bean.CommentTarget;
import net.calnevio.store.moments.presenter.MomentsPostPresenter;
import net.calnevio.store.moments.viewmodel.MomentsDetailViewModel;
import net.calnevio.store.moments.widget.MomentsCommentPostView;
import network.NetworkMonitor;

public class MomentsDetailActivity extends BaseActivity {

    /**
     * Created in initViews and filled by observeData; it shows the paged items and the load state,
     * and its retry callback reloads the listing.
     */
    private PagedItemAdapter adapter;
    //view
    private View emptyView;
    private LightningImageView loadingView;
    private SwipeRefreshLayout refreshLayout;
    private MomentsCommentPostView commentPostView;
    //data
    private String momentsId;

    /**
     * Looks up the views, reports the show event, wires pull-to-refresh and installs the list
     * adapter; it assigns the fields that observeData later reads, so it has to run first.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(MomentsIds.detail_toolbar);
        toolbar.setTitle(MomentsStrings.moments_detail_title);
        setSupportActionBar(toolbar);

        emptyView = findViewById(MomentsIds.empty_view);

        RecyclerView recyclerView = (RecyclerView) findViewById(MomentsIds.detail_recycler_view);

        commentPostView = (MomentsCommentPostView) findViewById(MomentsIds.comment_post_view);

        // The show event is sent only when initViews runs, which onCreate allows only when an id
        // is present.
        reportShowEvent();

        loadingView = (LightningImageView) findViewById(MomentsIds.loading_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(MomentsIds.refresh_layout);
        // Starts with the spinner stopped; the refresh-state observer stops it again after each
        // refresh result.
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(MomentsColors.refresh_color_primary,
                MomentsColors.refresh_color_secondary, MomentsColors.refresh_color_tertiary);
        // The true argument lets the spinner scale, and 200 is the pixel offset the spinner moves
        // down to.
        refreshLayout.setProgressViewEndTarget(true, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A net type of -1 is handled as no connection: no refresh is started, so the
                // listener shows a toast and stops the spinner itself.
                if (NetworkMonitor.getNetType() != -1) {
                    // The result of this refresh comes back through getRefreshState(momentsId),
                    // which observeData watches.
                    ViewModels.of(MomentsDetailActivity.this).get(MomentsDetailViewModel.class).refresh(momentsId);
                } else {
                    ToastUtil.showText(AppContext.getApplication(),
                            AppContext.getResources2().getString(MomentsStrings.network_unavailable),
                            Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter
                = new PagedItemAdapter(this, new DiffUtil.ItemCallback<ItemData<?>>() {
            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                // Two items count as the same entry when their data payloads are equal by
                // Objects.equals, so two null payloads also match.
                return Objects.equals(oldItem.data, newItem.data);
            }

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                // Items already matched by equal data count as unchanged when their type values
                // are equal; a type change makes DiffUtil report a content change.
                return oldItem.type == newItem.type;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Retry action for the adapter: it fetches the listing for momentsId again and
                // runs that listing's retry Runnable.
                ViewModels.of(MomentsDetailActivity.this).get(MomentsDetailViewModel.class)
                        .getListing(momentsId).retry.run();
            }
        }
        ));
    }

    /**
     * Subscribes, with this activity as lifecycle owner, to the listing, refresh state, load state
     * and top info for momentsId, and builds the comment presenter; it relies on initViews having
     * assigned the adapter and views.
     */
    private void observeData() {
        // The loading view stays visible until the first load state other than LOADING_INIT
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        MomentsDetailViewModel topicViewModel
                = ViewModels.of(this)
                .get(MomentsDetailViewModel.class);

        Listing<ItemData<?>> bullet = topicViewModel.getListing(momentsId);

        bullet.pagedList.observe(this, new Observer<PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(PagedList<ItemData<?>> bullets) {
                // Each new PagedList is passed to the adapter in full.
                adapter.submitItems(bullets);
            }
        });

        topicViewModel.getRefreshState(momentsId).observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // A failed refresh shows a toast and stops the spinner.
                if (state == LoadState.REFRESH_FAIL) {
                    ToastUtil.showText(AppContext.getApplication(),
                            AppContext.getResources2().getString(MomentsStrings.refresh_failed),
                            Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                } else if (state == LoadState.REFRESH_SUCCESS) {
                    // The success toast appears only while the spinner runs, as it does after a
                    // user swipe; refreshes started by a comment or a presenter signal do not
                    // start the spinner here, so they finish without this toast.
                    if (refreshLayout.isRefreshing()) {
                        ToastUtil.showText(AppContext.getApplication(),
                                AppContext.getResources2().getString(MomentsStrings.refresh_succeeded),
                                Toast.LENGTH_SHORT);
                    }
                    // A successful refresh hides an empty view that NO_DATA or LOAD_INIT_FAIL
                    // showed earlier.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        bullet.loadState.observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // Any state other than LOADING_INIT ends the initial loading indicator, and the
                // visibility check means it is set to GONE only once.
                if (state != LoadState.LOADING_INIT
                        && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                // The empty view is only ever shown here; it is hidden again only on
                // REFRESH_SUCCESS in the refresh-state observer.
                if (state == LoadState.NO_DATA || state == LoadState.LOAD_INIT_FAIL) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Every state, including the ones handled above, is also passed to the adapter.
                adapter.setLoadState(state);
            }
        });

        Observer<CommentResult> commentObserver = new Observer<CommentResult>() {
            @Override
            public void onChanged(CommentResult status) {
                // Only a successful comment triggers a refresh; a failed result changes nothing in
                // this activity.
                if (status.success) {
                    ViewModels.of(MomentsDetailActivity.this).get(MomentsDetailViewModel.class).refresh(momentsId);
                }
            }
        };
        Observer<Boolean> refreshObserver
                = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                // Only a true value triggers a refresh of momentsId.
                if (refresh) {
                    ViewModels.of(MomentsDetailActivity.this).get(MomentsDetailViewModel.class).refresh(momentsId);
                }
            }
        };
        // The presenter gets the comment-post view and both observers; setTarget is called only
        // once top info arrives.
        MomentsPostPresenter presenter
                = new MomentsPostPresenter(this, commentPostView, refreshObserver, commentObserver);

        topicViewModel.getTopInfo().observe(this, new Observer<CommentDetailTopInfo>() {
            @Override
            public void onChanged(CommentDetailTopInfo info) {
                // Each top info update rebuilds the target from info.postId, with null as the
                // second argument and true as the third, and hands it to the presenter.
                CommentTarget commentInfo
                        = new CommentTarget(info.postId, null, true);
                presenter.setTarget(commentInfo);
            }
        });

    }

    /**
     * Returns null for a missing bundle, otherwise the "key.data" string, which may also be null;
     * onCreate treats both like an empty id.
     */
    private String getDataFromBundle(Bundle bundle) {
        if (null == bundle) {
            return null;
        }
        return bundle.getString("key.data");
    }

    /**
     * Builds a "Show" event with header type "Post", attaches it to this activity and sends it.
     */
    private void reportShowEvent() {
        EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Post").getBuilder()
                .attachTo(this).buildEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the id comes from the launch intent's extras; after recreation it comes
        // from the state that onSaveInstanceState wrote under the same key.
        Bundle intent = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;

        momentsId = getDataFromBundle(intent);

        // The layout is set before the id check, so a missing id finishes the activity with its
        // content view already set.
        setContentView(MomentsLayouts.activity_moments_detail);

        // A null or empty id finishes the activity and returns before any view or observer is set
        // up.
        if (TextUtils.isEmpty(momentsId)) {
            finish();
            return;
        }

        initViews();

        observeData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "key.data" key that getDataFromBundle reads, so a recreated
        // activity keeps its id.
        outState.putString("key.data", momentsId);
    }

    @Override
    public String getPageId() {
        // The page id is the moments id read in onCreate.
        return momentsId;
    }

}
