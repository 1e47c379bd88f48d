/*
 * Shows a paged, vertically scrolling list of recharge history entries from
 * RechargeHistoryViewModel, with pull-to-refresh and a back button. The view model's paged list
 * goes into the adapter through submitList. Its load status goes to the adapter, and its refresh
 * status only stops the refresh spinner. initData uses refreshLayout and recyclerView, which
 * initView finds, so initView has to run before initData.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.context.AppContext;

import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.GameListAdapter;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewmodel.RechargeHistoryViewModel;
import net.calnevio.store.widget.SpacingItemDecoration;

import network.NetworkMonitor;

import viewmodel.ViewModels;

/**
 * 流量充值历史记录
 *
 */
public class RechargeHistoryActivity extends BaseActivity {

    private RechargeHistoryViewModel viewModel;
    private ImageView backView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GameListAdapter adapter;

    /**
     * Both diff callbacks return false, so DiffUtil never matches an old item with a new one and
     * treats each submitted list as fully changed. The retry Runnable reads viewModel only when it
     * runs, so it needs initData to have assigned the view model by then.
     */
    private GameListAdapter createAdapter() {
        return new GameListAdapter(this, new DiffUtil.ItemCallback<ListItem<?>>() {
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
                viewModel.retry();
            }
        });
    }

    @Override
    public void initData() {
        viewModel = ViewModels.of(this).get(RechargeHistoryViewModel.class);
        // The observer uses the adapter field, which is only assigned further down. A list has to
        // arrive after that assignment, or submitList would run on null.
        viewModel.getPagedList().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> listItems) {
                adapter.submitList(listItems);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Item spacing is 12 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtil.dpToPx(12.0F)));
        //刷新状态结束
        viewModel.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                // Only the two terminal refresh states stop the spinner. Any other status leaves
                // it spinning.
                if (LoadStatus.REFRESH_FAIL == loadStatus || LoadStatus.REFRESH_SUCCESS == loadStatus) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.instant_button_primary_fill);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A network type of -1 is handled as no connection. The spinner is stopped at once
                // and a localized toast is shown, and no refresh is requested from the view model.
                if (NetworkMonitor.getNetType() == -1) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showToast(AppContext.getApplication(), LocaleManager.getLocalizedResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                } else {
                    viewModel.refresh();
                }

            }
        });
        // Paging load status is observed apart from refresh status and forwarded to the adapter,
        // which also holds the retry callback from createAdapter.
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                adapter.setLoadStatus(loadStatus);
            }
        });
    }

    @Override
    public void initView(View root) {
        refreshLayout = findViewById(R.id.sw_refresh);
        recyclerView = findViewById(R.id.rv_list);

        backView = findViewById(R.id.iv_back);
        // The back icon only finishes the activity.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_recharge_history;
    }

    @Override
    public void setupWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public String getAlias() {
        // This screen reports a null alias, while the other recharge screens return a string.
        return null;
    }

}
