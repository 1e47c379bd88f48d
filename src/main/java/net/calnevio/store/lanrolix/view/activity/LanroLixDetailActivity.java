/*
 * Shows the paged list of points records with pull-to-refresh. initView builds the toolbar, the
 * status-bar spacer, the refresh layout, the list and the view model. initData then connects the
 * model's paged list, load status and refresh status to the adapter and the spinner, so it depends
 * on fields set in initView. A refresh starts only when a network is present, and the spinner
 * stops once the model reports the refresh as succeeded or failed.
 */
package net.calnevio.store.lanrolix.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import decoration.CardItemDecoration;

import list.ListItem;

import app.context.AppContext;
import app.feed.registry.PointsViewHolderSetup;
import resources.ColorIds;
import app.resources2.ResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;

import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.GameListAdapter;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.lanrolix.viewmodel.LanroLixListViewModel;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import network.NetworkMonitor;

public class LanroLixDetailActivity extends BaseActivity {
    static {
        // The rows of the points detail list.
        PointsViewHolderSetup.registerAll();
    }

    private SwipeRefreshLayout refreshLayout;
    /**
     * Receives each new PagedList and each load status from the view model; its retry action calls
     * viewModel.retry.
     */
    private GameListAdapter adapter;
    private LanroLixListViewModel viewModel;

    @Override
    public void initView(View contentView) {

        View statusBarView = contentView.findViewById(ViewIds.view_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = DeviceUtil2.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        // Status bar transparency is set here, after the spacer takes the status bar height, so
        // the list is not drawn under it.
        WindowUtil.setStatusBarTransparent(getWindow());
        TextView titleView = contentView.findViewById(ViewIds.title);
        titleView.setText(StringResourceIds.game_points_center_detail_title);
        contentView.findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(ViewIds.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(
                ColorIds.color_refresh_start,
                ColorIds.color_refresh_middle,
                ColorIds.color_refresh_end);
        // The spinner travels 200 units down; the scale flag is true.
        refreshLayout.setProgressViewEndTarget(true, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Net type -1 means no network. The spinner is stopped at once, because no refresh
                // status will arrive to stop it.
                if(NetworkMonitor.getNetType() == -1){
                    refreshLayout.setRefreshing(false);

                    ToastUtil.showToast(AppContext.getApplication(), LocaleManager.getLocalizedContext().getString(StringResourceIds.network_unavailable), Toast.LENGTH_SHORT);
                }else{
                    viewModel.refresh();
                }

            }
        });
        // The model is scoped to this activity, so it survives rotation and keeps the loaded
        // pages.
        viewModel = ViewModels.of(this).get(LanroLixListViewModel.class);
        RecyclerView listView = findViewById(ViewIds.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = createAdapter();
        int paddingHorizontal = DisplayUtil.dpToPx(16.0F);
        int itemPadding = DisplayUtil.dpToPx(1.0F);
        CardItemDecoration decoration = new CardItemDecoration(
                0,
                paddingHorizontal,
                itemPadding,
                paddingHorizontal,
                paddingHorizontal,
                getResources().getColor(ColorIds.instant_card_bg_color2),
                getResources().getColor(ColorIds.color_stroke2));
        listView.addItemDecoration(decoration);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        viewModel.getPagedList().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> data) {
                adapter.submitList(data);
            }
        });
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                adapter.updateLoadStatus(loadStatus);
            }
        });
        viewModel.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // Other statuses leave the spinner alone; only a finished refresh, good or failed,
                // hides it.
                if (LoadStatus.REFRESH_FAIL == status || LoadStatus.REFRESH_SUCCESS == status) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Object getLayoutId() {
        return ResourceIds.activity_points_center_detail;
    }

    @Override
    public String getAlias() {
        return "CoinsDetail";
    }

    private GameListAdapter createAdapter() {
        // Both checks return false, so on each submitted list every item counts as changed and is
        // rebound.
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
}
