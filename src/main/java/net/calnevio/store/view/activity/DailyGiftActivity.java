/*
 * Shows the daily gifts from DailyGiftViewModel in a list under a toolbar that starts transparent
 * and fills in with red as the page scrolls. onCreate sets up the window and layout, builds the
 * views in the loading state, then observes the view model. The load-state LiveData switches
 * between the loading spinner and the content and shows or hides the no-network panel. That
 * panel's retry button calls load() again. The record entrance opens a ListActivity backed by
 * GiftRecordViewModel, carrying a click event.
 */
package net.calnevio.store.view.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.base.core.state.LoadState;
import shared.app.core.report.EventReporter;
import shared.app.core.util.WindowUtils;
import shared.app.core.viewmodel.DailyGiftViewModel;
import shared.app.core.viewmodel.GiftRecordViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import app.context.AppContext;
import net.calnevio.store.statistics.frame.CEvent;
import shared.app.core.launch.ActivityLauncher.LoginDialogRequest;

/**
 * The activity show daily gift
 */
public class DailyGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Show no network view
     */
    private View noNetworkView;
    /**
     * Kept so the retry button can start another load on the same view model.
     */
    private DailyGiftViewModel giftViewModel;
    private ItemAdapter adapter;
    private View statusBarView;
    private NestedScrollView scrollView;
    private LightningImageView loadingView;
    private LinearLayout contentLayout;

    private void hideNoNetwork() {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.daily_gift_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left_white);
        // Both backgrounds start cleared so the toolbar is fully transparent at the top of the
        // page.
        statusBarView.setBackground(null);
        toolbar.setBackground(null);
        setSupportActionBar(toolbar);


        // Scroll distance, in pixels, over which the toolbar goes from transparent to opaque.
        int maxCollapsedHeight = (int) AppContext.getApplication().getResources().getDimension(R.dimen.dp279);
        // The cast picks NestedScrollView's own listener type for the lambda rather than View's
        // scroll listener.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        updateToolbarAlpha(toolbar, maxCollapsedHeight, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void initViews() {
        noNetworkView = findViewById(R.id.ll_no_network);
        View tvRetry = noNetworkView.findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(this);

        statusBarView = findViewById(R.id.bar);
        loadingView = findViewById(R.id.loading);
        scrollView = findViewById(R.id.scroll_view);
        contentLayout = findViewById(R.id.rl_content);
        findViewById(R.id.ll_record_entrance).setOnClickListener(this);

        RecyclerView giftRecyclerView = findViewById(R.id.rv_gift_content);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(this, null);
        giftRecyclerView.setAdapter(adapter);

        setupToolbar();
        // The page starts in the loading state until the first LoadState arrives.
        showLoading(true);
    }

    /**
     * Only scrollY is used, and it falls into three ranges: at or above the top clears the
     * backgrounds, past maxCollapsedHeight is fully opaque, and in between is proportional.
     * Example: with maxCollapsedHeight 800 and scrollY 200, alpha is 0.25 and the colour alpha is
     * (int) 63.75 = 63.
     */
    private void updateToolbarAlpha(Toolbar toolbar, int maxCollapsedHeight, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY <= 0) {
            statusBarView.setBackground(null);
            toolbar.setBackground(null);
        } else if (scrollY > maxCollapsedHeight) {
            int color = Color.argb(255, 249, 52, 37);
            statusBarView.setBackgroundColor(color);
            toolbar.setBackgroundColor(color);
        } else {
            float alpha = (float) scrollY / maxCollapsedHeight;
            int color = Color.argb((int) (alpha * 255), 249, 52, 37);
            statusBarView.setBackgroundColor(color);
            toolbar.setBackgroundColor(color);
        }
    }

    private void updateGifts(List data) {
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    private void observeViewModel() {
        giftViewModel = ViewModels.of(this).get(DailyGiftViewModel.class);
        // Each gift list emitted by load() replaces the adapter's items through updateGifts.
        giftViewModel.load().observe(this, this::updateGifts);

        giftViewModel.getLoadState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // The spinner shows only for the initial load; every other state shows the content
                // layout.
                showLoading(state == LoadState.LOADING_INIT);

                // States other than these three leave the no-network panel as it is.
                if (state == LoadState.LOAD_INIT_FAIL) {
                    showNoNetwork();
                } else if (state == LoadState.LOADING_INIT || state == LoadState.LOAD_ALL_DATA) {
                    hideNoNetwork();
                }
            }
        });
    }


    /**
     * The spinner and the content are never visible together.
     */
    private void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void showNoNetwork() {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry calls load again; new load states then reach the observer registered in
        // observeViewModel.
        if (v.getId() == R.id.tv_retry) {
            if (giftViewModel != null) {
                giftViewModel.load();
            }
        } else if (v.getId() == R.id.ll_record_entrance) {

            Resources resources = AppContext.getApplication().getResources();
            // The click event is built here and handed to the request below rather than sent on
            // its own.
            net.calnevio.store.eventcore.Event event = EventReporter.getInstance().newEvent().attachTo(this).setAction("Click").getHeaderElement().setName("GiftRecord").getBuilder().buildEvent();
            // Configures the generic list page: the pick-up-record title, a vertical list without
            // the game box, the game-center background colour, and GiftRecordViewModel as its data
            // source.
            ListArgument argument = new ListArgument().setTitle(resources.getText(R.string.my_pick_up_record).toString())
                    .setVertical().showGameBox(false)
                    .setBackgroundColorRes(R.color.page_background_color_game_center)
                    .setViewModelClass(GiftRecordViewModel.class);
            // Starts ListActivity with the argument bundle as extras and the click event attached.
            new LoginDialogRequest(this)
                    .extras(argument.getBundle())
                    .setEvent(event)
                    .start(ListActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        WindowUtils.setStatusBarMode(this, false);
        setContentView(R.layout.activity_daily_gift);
        initViews();
        // Runs after initViews because the load-state observer uses loadingView and contentLayout,
        // which must already be found.
        observeViewModel();
    }
}
