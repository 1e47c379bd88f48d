/*
 * Shows a paged list of games for one category, taken from the CategoryTitle in the arguments or
 * saved state, and overlays a connect-network prompt when a load begins without a network.
 * onCreate reads the title and picks the layout mode, then fetches the view model and passes it
 * the parcelable. bindData later wires the view model's paged list, load state and refresh state
 * into the adapter and the swipe layout. allowStatusUpdates is the shared switch: onNetworkChanged
 * clears it while the prompt shows, so load states stop reaching the adapter, and
 * onNetworkRestored sets it again when Wi-Fi or cellular returns.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.context.AppContext;
import app.list.BaseListFragment;
import list.ListItem;
import network.NetworkMonitor;
import network.TransportType;
import viewmodel.ViewModels;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.GameListAdapter;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.CategoryGamesViewModel;

/**
 * 分类详情页，支持网络变化检测
 */
public class CategoryFragment2 extends BaseListFragment implements View.OnClickListener {
    /**
     * Assigned inside createAdapter; the observers in bindData and onNetworkChanged read it.
     */
    private GameListAdapter adapter;
    private CategoryTitle categoryTitle;
    /**
     * True only when the title's type is 111. It is decided in onCreate and read by
     * setupLayoutManager to choose a three-column grid with 12dp side padding over the base
     * layout.
     */
    private boolean isSpecialCategory = false;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout connectNetLayout;
    private AppCompatTextView settingNetworkView;
    private FrameLayout connectNetMask;
    /**
     * While false, load states from the view model are dropped instead of reaching the adapter. It
     * is cleared when the connect-network prompt appears and set again only when that prompt is
     * hidden on network return.
     */
    private boolean allowStatusUpdates = true;

    private boolean isConnectNetVisible() {
        return connectNetLayout.getVisibility() == View.VISIBLE;
    }

    private void hideConnectNetMask() {
        connectNetMask.setVisibility(View.GONE);
    }

    private void hideConnectNet() {
        connectNetLayout.setVisibility(View.GONE);
    }

    /**
     * Used as the adapter's retry action; it looks up the view model again by the category type
     * and calls reload on it.
     */
    private void refreshData() {
        createViewModel(arguments).reload();
    }

    /**
     * Stores the title under "attachParams", the key that onCreate and bindParams read back, and
     * sets hideTab to true.
     */
    public static CategoryFragment2 newInstance(CategoryTitle title) {
        CategoryFragment2 fragment = new CategoryFragment2();
        Bundle args = new Bundle();
        args.putParcelable("attachParams", title);
        args.putBoolean("hideTab", true);
        fragment.setArguments(args);
        return fragment;
    }

    private void showConnectNetMask() {
        if (connectNetMask.getVisibility() != View.VISIBLE) {
            connectNetMask.setVisibility(View.VISIBLE);
        }
    }

    private void showConnectNet() {
        connectNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the refresh layout and prompt views from the inflated layout and routes taps on the
     * settings link to onClick. The mask starts hidden, and only the scroll listener shows it
     * again.
     */
    @Override
    protected void onPostInitView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(
                R.color.color_refresh_start, R.color.color_refresh_middle, R.color.color_refresh_end);
        // The spinner scales in and comes to rest 200 px from the top.
        refreshLayout.setProgressViewEndTarget(true, 200);
        connectNetLayout = view.findViewById(R.id.ll_connect_net);
        settingNetworkView = view.findViewById(R.id.setting_network);
        settingNetworkView.setOnClickListener(this);
        connectNetMask = view.findViewById(R.id.fl_connect_net_mask);
        hideConnectNetMask();
    }

    /**
     * Called for each non-null loading state. Three things must all hold: a load is starting,
     * getNetType returns -1 (the same value the refresh listener treats as no network), and the
     * category type is 111. Only then does it freeze status updates, reset the footer and show the
     * prompt; in any other case nothing changes.
     */
    private void onNetworkChanged(Boolean loading) {
        if (NetworkMonitor.getNetType() == -1 && loading) {
            // 无网络时，数据免费分类改为显示连接网络提示
            if (categoryTitle.type == 111) {
                allowStatusUpdates = false;
                // Sets the footer directly rather than through the observer, so the last status
                // shown is IDLE rather than whatever load status arrived before the freeze.
                adapter.setLoadStatus(LoadStatus.IDLE);
                showConnectNet();
            }
        }
    }

    @Override
    public void bindData() {
        // Every observer below uses this fragment as its lifecycle owner, so callbacks stop once
        // the fragment is destroyed.
        CategoryGamesViewModel viewModel = createViewModel(arguments);
        viewModel.getPagedList().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> listItems) {
                adapter.submitList(listItems);
            }
        });
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                if (allowStatusUpdates) {
                    adapter.setLoadStatus(status);
                }
            }
        });
        viewModel.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // Only the two terminal refresh states stop the spinner; any other refresh status
                // leaves it running.
                if (LoadStatus.REFRESH_FAIL == status || LoadStatus.REFRESH_SUCCESS == status) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) {
                    return;
                }
                onNetworkChanged(loading);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the pull is cancelled at once and a toast is shown instead of
                // calling refresh.
                if (NetworkMonitor.getNetType() == -1) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showResToast(AppContext.getApplication(), R.string.network_unavailable, 0);
                } else {
                    viewModel.refresh();
                }
            }
        });

        // Only the Wi-Fi and cellular transport types count as restored; any other non-null value
        // is ignored.
        NetworkMonitor.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                if (type == null) {
                    return;
                }
                if (type == TransportType.WIFI || type == TransportType.CELLULAR) {
                    onNetworkRestored();
                }
            }
        });
    }

    /**
     * Does nothing unless the prompt is visible, so status updates are turned back on only after
     * the prompt flow has frozen them.
     */
    private void onNetworkRestored() {
        if (connectNetLayout.getVisibility() == View.VISIBLE) {
            allowStatusUpdates = true;
            hideConnectNet();
        }
    }

    /**
     * For the special category, the list gets three columns with 12dp left and right padding.
     * Otherwise it gets the base class's manager and zero padding; top and bottom padding are
     * always 0.
     */
    @Override
    protected void setupLayoutManager(RecyclerView recyclerView) {
        final int padding;
        if (isSpecialCategory) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                    3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            padding = DisplayUtil.dpToPx(12f);
        } else {
            super.setupLayoutManager(recyclerView);
            padding = 0;
        }
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The mask hides when scrolling stops and shows during drag or settle, but only
                // while the prompt is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideConnectNetMask();
                } else {
                    if (isConnectNetVisible()) {
                        showConnectNetMask();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected void bindParams(base.SingleRepoViewModel viewModel) {
        viewModel.setParams(arguments.get("attachParams"));
    }

    protected CategoryGamesViewModel createViewModel(Bundle params) {
        return ViewModels.forFragment(this, categoryTitle != null ? categoryTitle.type : null).get(CategoryGamesViewModel.class);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_category_games;
    }

    @Override
    protected androidx.recyclerview.widget.RecyclerView.Adapter<?> createAdapter() {
        // Builds the grid-aware adapter and stores it in the field as it returns. Both diff checks
        // answer false, so no item is ever matched across lists and each submitted list replaces
        // every row.
        return adapter =
                new CategoryGridAdapter(this, new DiffUtil.ItemCallback<ListItem<?>>() {
                    @Override
                    public boolean areItemsTheSame(ListItem<?> o, ListItem<?> n) {
                        return false;
                    }

                    @Override
                    public boolean areContentsTheSame(ListItem<?> o, ListItem<?> n) {
                        return false;
                    }
                }, CategoryFragment2.this::refreshData);
    }

    @Override
    public String getAlias() {
        // Falls back to "CategoryMenu" when no title was read in onCreate.
        return categoryTitle == null ? "CategoryMenu" : categoryTitle.name;
    }

    @Override
    public String getLabel() {
        return "Category";
    }

    @Override
    public String getTitle() {
        return categoryTitle != null ? categoryTitle.name : super.getTitle();
    }

    @Override
    public void onClick(View v) {
        // Only the settings link is handled. It returns early when the fragment is detached;
        // otherwise it passes the activity, a source string and the clicked view.
        if (v == settingNetworkView) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ConnectionNetSettings.openNetworkSettings(
                    activity, "categoryPage_setting", v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A saved-state bundle wins over the arguments. The title and grid flag are set before the
        // view model is fetched, because createViewModel keys on categoryTitle.type.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        if (bundle != null) {
            this.categoryTitle = (CategoryTitle) bundle.getParcelable("attachParams");
            isSpecialCategory = categoryTitle != null && categoryTitle.type == 111;
        }

        super.onCreate(savedInstanceState);
        // createViewModel does not read its parameter; the lookup depends only on categoryTitle.
        CategoryGamesViewModel viewModel = createViewModel(bundle);
        bindParams(viewModel);
    }

    /**
     * When attached to a GridLayoutManager, it sets a span lookup on that manager; with any other
     * manager the spans are left alone.
     */
    public static class CategoryGridAdapter extends GameListAdapter {

        public CategoryGridAdapter(ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback, Runnable retryRunnable) {
            super(context, diffCallback, retryRunnable);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // In the three-column grid, three vh_category_data_free_item rows share
                        // one line, while any other item takes 3 spans and fills a line on its
                        // own.
                        return getItemLayoutId(position) == R.layout.vh_category_data_free_item ? 1 : 3;
                    }
                });
            }
        }
    }
}
