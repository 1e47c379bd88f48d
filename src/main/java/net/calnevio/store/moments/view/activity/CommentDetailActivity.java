/*
 * Shows a paged comment thread for one data key, read from saved state or the intent; the page
 * closes at once if the key is empty. onCreate builds the views and then observes the logged-in
 * user. Each user change requests a fresh comment listing from CommentViewModel for that user and
 * moves the observers onto it, so only the latest listing drives the adapter and the loading,
 * error and empty views. A CommentPresenter is created once; it handles posting and report results
 * and is given the thread's top comment id. Retry and refresh both go through the view model.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedList;

import lib.base.core.state.LoadState;
import shared.app.core.report.EventReporter;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.CommentDetailTopInfo;
import net.calnevio.store.moments.bean.CommentRequest;
import net.calnevio.store.moments.bean.ReportResult;
import net.calnevio.store.moments.helper.CommentPresenter;
import net.calnevio.store.moments.viewmodel.CommentViewModel;
import net.calnevio.store.moments.widget.MomentsCommentPostView;
import network.NetworkMonitor;

import base.adapter.list.core.item.ItemData;

public class CommentDetailActivity extends BaseActivity {

    private PagedItemAdapter adapter;
    private LinearLayout errorLayout;
    private View loadingView;
    private View emptyView;
    private MomentsCommentPostView postView;
    /**
     * Key of the comment thread. It is also the page id and the value saved across recreation.
     */
    private String dataKey;
    /**
     * Latest listing from the view model, kept so its observers can be removed when a user change
     * triggers a new listing.
     */
    private Listing<ItemData<?>> commentListing;
    /**
     * Created with the first listing and never replaced, so later listings do not register a
     * second top-info observer.
     */
    private CommentPresenter commentPresenter;

    private void initViews() {
        Toolbar toolbarView = findViewById(MomentsIds.toolbar);
        toolbarView.setTitle(MomentsStrings.commentDetailTitle);
        setSupportActionBar(toolbarView);
        loadingView = findViewById(MomentsIds.loadingView);
        emptyView = findViewById(MomentsIds.emptyView);
        errorLayout = findViewById(MomentsIds.errorLayout);
        errorLayout.findViewById(MomentsIds.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int state = NetworkMonitor.getNetType();
                // -1 means no network connection
                if (state == -1) {
                    // Without a network, the error layout stays visible and a toast explains why;
                    // no reload is attempted.
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastUtil.show(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.networkErrorTip), Toast.LENGTH_SHORT);
                    return;
                }
                // The loader shows right away. reloadComments then hides the error layout and asks
                // the view model to refresh.
                loadingView.setVisibility(View.VISIBLE);
                reloadComments();
            }
        });
        postView = findViewById(MomentsIds.postView);
        // Reports a Show event for the input box as soon as the views exist.
        reportShowInput();
        RecyclerView listView = findViewById(MomentsIds.commentList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PagedItemAdapter(this, new DiffUtil.ItemCallback<ItemData<?>>() {

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {

                // Neither callback ever reports a match, so on each submitted list every row is
                // treated as changed and rebound.
                return false;
            }

            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {

                return false;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The adapter's retry action; it asks the view model to retry loading.
                ViewModels.of(CommentDetailActivity.this).get(CommentViewModel.class).retry();
            }
        });
        listView.setAdapter(adapter);
    }

    private void observeUser() {
        // This fires with the current user at once and on every login change, and reloads comments for that user. A logged-out user
        // passes a null userId.
        LoginRepository.getInstance().getUserInfoData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo user) {
                ViewModelProvider vp = ViewModels.of(CommentDetailActivity.this);
                String userId = user == null ? null : user.userId;
                observeComments(vp, userId, dataKey);
            }
        });
    }

    /**
     * Each call requests a fresh listing for the given user. Observers on the previous listing are
     * removed first, so its paging and state updates no longer reach the adapter or the views.
     */
    private void observeComments(ViewModelProvider vp, final String userId, String dataKey) {
        final CommentViewModel vm = vp.get(CommentViewModel.class);
        if (commentListing != null) {
            commentListing.pagedList.removeObservers(this);
            commentListing.loadState.removeObservers(this);
        }
        // The listing exposes the paged list and the load state as separate live data streams,
        // observed separately below.
        Listing<ItemData<?>> commentData = vm.loadComments(dataKey, userId);
        commentListing = commentData;
        commentData.pagedList.observe(this, new Observer<PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(PagedList<ItemData<?>> data) {
                adapter.submitItems(data);
            }
        });
        commentData.loadState.observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // The adapter receives every state first; the full-screen views then react to the
                // same state.
                adapter.setLoadState(state);
                // The full-screen loader shows only for the initial load and is hidden for every
                // other state, later page loads included.
                if (state == LoadState.LOADING_INIT) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    if (loadingView.getVisibility() != View.GONE) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                // An initial failure with no network shows the error layout and its retry button.
                // With a network, the layout is hidden and a load-error toast is shown instead.
                if (state == LoadState.LOAD_INIT_FAIL) {
                    int netState = NetworkMonitor.getNetType();
                    if (netState == -1) {
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        ToastUtil.show(AppContext.getApplication(), AppContext.getResources2().getString(MomentsStrings.loadErrorTip), Toast.LENGTH_SHORT);
                    }
                } else {
                    errorLayout.setVisibility(View.GONE);
                }
                // The empty view shows only for NO_DATA. The visibility checks skip setVisibility
                // calls when the view is already in the wanted state.
                if (state == LoadState.NO_DATA) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        Observer<Boolean> postingObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean posting) {
                // A true value refreshes the comment list; false does nothing.
                if (posting) {
                    ViewModels.of(CommentDetailActivity.this).get(CommentViewModel.class).refresh();
                }
            }
        };
        Observer<ReportResult> reportObserver = new Observer<ReportResult>() {
            @Override
            public void onChanged(ReportResult reportResult) {
                // Only successful reports lead to any action: type 2 leaves the page, type 3
                // refreshes the list, and any other type is ignored.
                if (reportResult.success) {
                    int type = reportResult.body.type;
                    if (type == 2) {
                        // Leaving is posted to run later rather than done inside the observer
                        // callback.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                CommentDetailActivity.this.onBackPressed();
                            }
                        });
                    } else if (type == 3) {
                        ViewModels.of(CommentDetailActivity.this).get(CommentViewModel.class).refresh();
                    }
                }
            }
        };
        // The presenter and its top-info observer are set up only on the first call. Later calls
        // end here after rebinding the listing.
        if (commentPresenter != null) {
            return;
        }
        CommentPresenter cp = new CommentPresenter(this, postView, postingObserver, reportObserver);
        commentPresenter = cp;
        vm.getTopInfo().observe(this, new Observer<CommentDetailTopInfo>() {
            @Override
            public void onChanged(CommentDetailTopInfo topInfo) {
                // Each top-info update hands the presenter a request aimed at the top comment's
                // id.
                CommentRequest comm = new CommentRequest(topInfo.commentId, null, false);
                cp.submit(comm);
            }
        });
    }

    private String readDataKey(Bundle bundle) {
        // A null bundle or a missing key yields null, which onCreate treats as empty and exits on.
        return bundle == null ? null : bundle.getString("key.data");
    }

    private void reloadComments() {
        // The null check covers a call made before initViews has assigned the error layout.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        ViewModels.of(this).get(CommentViewModel.class).refresh();
    }

    private void reportShowInput() {
        EventReporter.getInstance().newEvent()
                .setAction("Show")
                .setActionName("Input")
                .attachTo(this)
                .buildEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, wins over the intent extras, so a recreated activity reuses
        // the key stored by onSaveInstanceState.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        dataKey = readDataKey(bundle);
        // With no key there is nothing to load, so the page closes before any layout is set.
        if (TextUtils.isEmpty(dataKey)) {
            onBackPressed();
            return;
        }
        setContentView(MomentsLayouts.commentDetailLayout);
        initViews();
        // The views must exist before this call, because the first user callback immediately wires
        // the listing to the adapter, loader, error and empty views.
        observeUser();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same name readDataKey reads, so recreation restores the same thread.
        outState.putString("key.data", dataKey);
    }

    @Override
    public String getPageId() {
        // The page id is the thread's data key.
        return dataKey;
    }
}
