/*
 * Shows a paged topic list whose toolbar style depends on the argument's colorDisplayType. With 3
 * (immersive) or 1 (banner), a second, fixed toolbar replaces the main one once the list scrolls
 * past a threshold. The argument arrives in the fragment arguments, is read by readArguments and
 * saved again in onSaveInstanceState. initViews uses it for the title and colours, loadData uses
 * it to request items and load status from TopicViewModel, and a retry action passes it back to
 * the same view model. Both toolbars carry a "my games" button and a download-count badge fed by
 * DownloadCounter.
 */
package net.calnevio.store.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.publicinterface.LoadStatus;
import common.base.core.router.Router.LoginDialogRequest;
import shared.app.core.report.EventReporter;
import base.app.core.stat.PageNameProvider;
import base.app.core.viewmodel.TopicViewModel;

import base.adapter.list.core.item.ItemData;

import net.calnevio.store.R;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.ahacomponent.TopicAdapter;
import net.calnevio.store.ahacomponent.download.DownloadCounter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.view.ContextHolder;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import net.calnevio.store.bean.PagedListArgument;
import network.NetworkMonitor;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.view.activity.MyGameActivity;

public class CustomizeTopicListBgFragment extends ContextHolder implements View.OnClickListener, PageNameProvider {
    private Toolbar toolbar;
    private Toolbar toolbarFixed;
    private TextView myDownsCountFixedView;
    private LinearLayout toolbarFixedLayout;
    private TextView titleFixedView;
    private ImageView myGamesFixedButton;
    private TextView titleView;
    private TextView myDownsCountView;
    private ImageView myGamesButton;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private LightningImageView progressBar;

    /**
     * Required: readArguments throws if it is missing, and initViews dereferences it directly.
     */
    private PagedListArgument argument;
    private TopicAdapter topicAdapter;
    /**
     * Colour string copied from the argument and parsed with Color.parseColor only when the
     * immersive fixed toolbar appears.
     */
    private String backgroundColor;
    /**
     * Toolbar mode copied from the argument: 3 means immersive and 1 banner; any other value keeps
     * the main toolbar in place while scrolling.
     */
    private int colorDisplayType;


    @Override
    public String getPageName() {
        return "CommonList";
    }

    public static CustomizeTopicListBgFragment newInstance(PagedListArgument argument) {
        CustomizeTopicListBgFragment fragment = new CustomizeTopicListBgFragment();
        Bundle bundle = new Bundle();
        // onSaveInstanceState writes the argument back under the same "key.data" key, and readArguments reads it
        // from there.
        bundle.putParcelable("key.data", argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    private class Stat extends LifecycleStat {

        public Stat(androidx.lifecycle.LifecycleOwner owner) {
            super(owner);
        }

        @Override
        public void fillPageShow(EventBuilder builder) {
            // Page-show events get a label only for the two styled modes; other modes and a
            // missing argument add none.
            if (argument == null) {
                return;
            }

            if (argument.colorDisplayType == 3) {
                builder.label("Immersive");
            } else if (argument.colorDisplayType == 1) {
                builder.label("Banner");
            }
        }
    }

    /**
     * Assumes the host activity is a BaseActivity. Re-attaching the given toolbar as the support
     * action bar makes the up arrow follow whichever bar is visible.
     */
    protected void setupToolbar(Toolbar toolbar) {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void observeDownloadCount() {
        DownloadCounter.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer observedCount) {
                // A null count is treated as zero. Both badges are kept in step so either toolbar
                // shows the same number, and both are hidden at zero.
                int count = (observedCount == null ? 0 : observedCount.intValue());
                if (count > 0) {
                    myDownsCountView.setVisibility(View.VISIBLE);
                    myDownsCountView.setText(String.valueOf(count));

                    myDownsCountFixedView.setVisibility(View.VISIBLE);
                    myDownsCountFixedView.setText(String.valueOf(count));
                } else {
                    myDownsCountView.setVisibility(View.GONE);
                    myDownsCountFixedView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", argument);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customize_topic;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Throwing here stops a fragment created without newInstance from reaching initViews with
        // no argument.
        argument = bundle.getParcelable("key.data");
        if (argument == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected void initViews(View v) {
        noNetworkLayout = v.findViewById(R.id.ll_no_network);
        noNetworkLayout.setBackground(null);

        noDataLayout = v.findViewById(R.id.ll_no_data);
        progressBar = v.findViewById(R.id.progress_bar);

        toolbar = v.findViewById(R.id.tool_bar);
        toolbarFixed = v.findViewById(R.id.tool_bar_fixed);
        myGamesFixedButton = v.findViewById(R.id.my_games_fixed);
        myGamesFixedButton.setOnClickListener(this);
        toolbarFixedLayout = v.findViewById(R.id.ll_tool_bar_fixed);

        // Falls back to the app's toolbar title when the argument has none; final so the scroll
        // listener can use it.
        final String title = TextUtils.isEmpty(argument.title) ?
                getString(R.string.app_toolbar_title) : argument.title;
        titleFixedView = toolbarFixedLayout.findViewById(R.id.title_fixed);

        setupToolbar(toolbar);

        titleView = toolbar.findViewById(R.id.title);
        // The main toolbar's title is cleared, so the text appears only on the fixed toolbar.
        titleView.setText("");
        myDownsCountView = v.findViewById(R.id.tv_my_downs);
        myDownsCountFixedView = v.findViewById(R.id.tv_my_downs_fixed);
        myGamesButton = v.findViewById(R.id.my_games);

        backgroundColor = argument.backgroundColor;
        colorDisplayType = argument.colorDisplayType;
        observeDownloadCount();

        myGamesButton.setOnClickListener(this);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both checks always return false, so DiffUtil treats every item in a new list as
        // different and the adapter rebinds all rows on each submitList.
        DiffUtil.ItemCallback<ItemData<?>> callback =
                new DiffUtil.ItemCallback<ItemData<?>>() {
            @Override
            public boolean areItemsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(ItemData<?> oldItem, ItemData<?> newItem) {
                return false;
            }
        };
        // Given to the adapter so that a retry requests the same argument again through this
        // fragment's TopicViewModel.
        Runnable retryAction = new Runnable() {
            @Override
            public void run() {
                ViewModels.of(CustomizeTopicListBgFragment.this)
                        .get(TopicViewModel.class)
                        .retry(argument);
            }
        };
        topicAdapter = new TopicAdapter(this, callback, retryAction);
        recyclerView.setAdapter(topicAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Net vertical scroll since the listener was added: positive dy (scrolling down) adds
            // and negative dy subtracts, so scrolling down 200dp then up 60dp leaves 140dp.
            private int totalScrolled;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScrolled += dy;
                //immersive
                if(colorDisplayType == 3){
                    titleFixedView.setText(title);
                    // The fixed toolbar takes over past 150dp of net scroll and gives way again
                    // below it; at 140dp net, for example, the main toolbar is visible.
                    // setupToolbar runs on every scroll event in either branch and re-attaches the
                    // current bar each time.
                    int scrollThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_150dp);
                    if(totalScrolled >= scrollThreshold){
                        setupToolbar(toolbarFixed);
                        toolbar.setVisibility(View.GONE);
                        // backgroundColor comes from the argument; a colour Color.parseColor
                        // cannot read falls back to opaque white, as the activity's background does.
                        int color;
                        try {
                            color = Color.parseColor(backgroundColor);
                        } catch (Exception e) {
                            color = 0xFFFFFFFF;
                        }
                        // In immersive mode the fixed bar takes the topic's own colour, with white
                        // title text.
                        toolbarFixedLayout.setBackgroundColor(color);
                        toolbarFixedLayout.setVisibility(View.VISIBLE);

                        TextView v = toolbarFixedLayout.findViewById(R.id.title_fixed);
                        v.setTextColor(Color.WHITE);
                        v.setText(title);
                    } else {
                        setupToolbar(toolbar);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarFixedLayout.setVisibility(View.GONE);
                    }
                }  else if(colorDisplayType == 1){   //banner
                    titleFixedView.setText(title);
                    // Banner mode switches earlier, at 50dp. It uses the standard toolbar colour,
                    // a black navigation icon and the regular game icon instead of the topic
                    // colour.
                    int scrollThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_50dp);
                    if(totalScrolled >= scrollThreshold){
                        setupToolbar(toolbarFixed);
                        toolbar.setVisibility(View.GONE);
                        toolbarFixedLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_background_color));
                        toolbarFixed.setNavigationIcon(R.drawable.ic_black_navigation);
                        myGamesFixedButton.setImageResource(R.drawable.ic_feature_topright_game_icon);
                        toolbarFixedLayout.setVisibility(View.VISIBLE);
                        ((TextView) toolbarFixedLayout.findViewById(R.id.title_fixed)).setText(title);
                    } else {
                        setupToolbar(toolbar);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarFixedLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Offline (net type -1) shows the no-network layout and skips both subscriptions, so no
        // data is requested.
        if (NetworkMonitor.getNetType() == -1) {
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }

        TopicViewModel viewModel = ViewModels.of(this).get(TopicViewModel.class);
        viewModel.getItems(argument).observe(this, new Observer<androidx.paging.PagedList<ItemData<?>>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<ItemData<?>> dbItems) {
                // Each paged list from the view model replaces the adapter's current list.
                topicAdapter.submitList(dbItems);
            }
        });

        viewModel.getLoadStatus(argument).observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // The spinner is hidden on the first status other than the initial load and is not
                // shown again here.
                if (status != LoadStatus.LOADING_INIT && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A failed first load reuses the no-network layout. When offline it shows the
                // no-connection title with a retry hint; otherwise the retry text becomes the
                // title and the description is made invisible but keeps its space.
                if (status == LoadStatus.LOAD_INIT_FAIL) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    if (NetworkMonitor.getNetType() == -1) {
                        ((TextView) noNetworkLayout.findViewById(R.id.tv_title)).setText(R.string.no_network_connection);
                        TextView tv = noNetworkLayout.findViewById(R.id.tv_desc);
                        tv.setText(R.string.check_network_retry);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) noNetworkLayout.findViewById(R.id.tv_title)).setText(R.string.check_network_retry);
                        noNetworkLayout.findViewById(R.id.tv_desc).setVisibility(View.INVISIBLE);
                    }
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                }
                // The no-data layout is only ever shown here, never hidden, so it stays once an
                // empty result is reported.
                if (status == LoadStatus.NO_DATA) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Every status, including failures, is passed on to the adapter after the layouts
                // are updated.
                topicAdapter.setLoadStatus(status);
            }
        });
    }

    @Override
    protected void initStat() {
        // Registers the page-show statistics, tied to this fragment's lifecycle.
        LifecycleStat.registerObserver(this, new Stat(this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The game buttons on both toolbars open MyGameActivity through a LoginDialogRequest that
        // carries a MyGames button event.
        if (viewId == R.id.my_games_fixed || viewId == R.id.my_games) {
            net.calnevio.store.eventcore.Event evt = EventReporter.get().newEvent()
                    .attachTo(this)
                    .getHeaderElement().setName("MyGames").getBuilder()
                    .getHeaderElement().setType("Button").getBuilder()
                    .getHeaderElement().setName("MyGames").getBuilder()
                    .build();
            new LoginDialogRequest(this).withEvent(evt).start(MyGameActivity.class);
        }
    }
}
