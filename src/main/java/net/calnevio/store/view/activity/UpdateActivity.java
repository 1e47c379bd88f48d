/*
 * Shows the list of apps that have upgrades and lets the user download all of them with one tap.
 * onCreate builds the views, registers a local broadcast receiver that asks UpgradeViewModel to
 * reload when the upgrade list changes, and starts observing the view model's upgrade data. Each
 * delivered result updates the adapter and enables or disables the update-all button, keeping the
 * current list as the button's tag. A click reads that tag and starts one download per app.
 * onDestroy unregisters the receiver and drops the adapter, which the observer and the click
 * handler check before use.
 */
package net.calnevio.store.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import shared.app.core.report.EventReporter;
import base.app.core.viewmodel.UpgradeViewModel;

import com.transsion.aha.viewholder.bean.DataNotify;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import net.calnevio.store.bean.App;
import net.calnevio.store.bean.UpgradeDataNotify;
import net.calnevio.store.download.Downloader;
import network.NetworkMonitor;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.utils.AppConverter;
import net.calnevio.store.view.widget.decoration.DividerDecoration;

public class UpdateActivity extends BaseActivity {
    private ItemAdapter adapter;
    private BroadcastReceiver upgradeReceiver;
    private LinearLayout noNetworkLayout;
    private LightningImageView loadingView;
    private TextView updateAllButton;

    /**
     * The null check means a second call never registers a second receiver; onDestroy clears the
     * field when it unregisters.
     */
    private void registerUpgradeReceiver() {
        if (upgradeReceiver != null) {
            return;
        }

        upgradeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 有变化
                ViewModels.of(UpdateActivity.this)
                        .get(UpgradeViewModel.class)
                        .loadUpgrades();
            }
        };

        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // trigger a reload request.
        LocalBroadcastManager.getInstance(this).registerReceiver(upgradeReceiver, new IntentFilter("action.upgrade.list.changed"));
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.game_updates);
        setSupportActionBar(toolbar);

        updateAllButton = (TextView) findViewById(R.id.btn_update_all);
        // The button starts selected and non-clickable, which this screen uses as its disabled
        // look until the first non-empty list arrives.
        updateAllButton.setSelected(true);
        updateAllButton.setClickable(false);
        updateAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before downloads start so repeated taps cannot launch the batch twice;
                // it becomes active again only when the observer receives a non-empty list.
                updateAllButton.setSelected(true);
                updateAllButton.setClickable(false);
                onUpdateAllClick(v);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created without data; rows arrive later through setDataNotify in the observer.
        adapter = new ItemAdapter(this, null);
        recyclerView.setAdapter(adapter);

        int space = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        recyclerView.addItemDecoration(
                new DividerDecoration(new int[]{R.layout.vh_app_upgrade}, getResources()
                .getColor(R.color.divider_color), 1.f, space));

        noNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_network);

        loadingView = (LightningImageView) findViewById(R.id.loading);
        // Stays visible until the first upgrade result arrives, or until loadUpgradeData finds no
        // network.
        loadingView.setVisibility(View.VISIBLE);

    }

    private void loadUpgradeData() {
        // A net type of -1 is handled as offline: the no-network layout replaces the spinner and
        // no data is requested.
        if (NetworkMonitor.getNetType() == -1) {
            loadingView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }

        ViewModels.of(this)
                .get(UpgradeViewModel.class)
                .loadUpgrades()
                .observe(this, new Observer<UpgradeDataNotify>() {
                    @Override
                    public void onChanged(UpgradeDataNotify data) {
                        // A null result is treated as an empty list: the adapter gets a null
                        // notification and the button is disabled.
                        List<App> items = (data == null ? null : data.upgradableList);
                        DataNotify dataNotify = (data == null ? null : data.dataNotify);

                        if (adapter != null) {
                            adapter.setDataNotify(dataNotify);
                        }

                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }

                        int size = (items == null ? 0 : items.size());
                        if (size <= 0) {
                            updateAllButton.setSelected(true);
                            updateAllButton.setClickable(false);
                            updateAllButton.setTag(null);
                        } else {
                            updateAllButton.setSelected(false);
                            updateAllButton.setClickable(true);
                            // The list is kept on the button so the click handler downloads
                            // exactly the apps from the latest result.
                            updateAllButton.setTag(items);
                        }
                    }
                });
    }

    private void onUpdateAllClick(View v) {
        if (adapter == null) {
            return;
        }

        // The tag is null when the latest result was empty, and then the click does nothing.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        List<App> items = (List<App>) tag;
        if (items.isEmpty()) {
            return;
        }

        // One click event is built and shared by every download started below, so all of them
        // report the same UpdateAll action.
        net.calnevio.store.eventcore.Event event = EventReporter.get().newEvent().attachTo(this).setAction("Click").getHeaderElement().setName("UpdateAll").getBuilder().getHeaderElement().setValue(String.valueOf(0L)).getBuilder().build();
        for (App item : items) {
            Downloader.start(AppConverter.convert(item), event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadUpgradeData because the offline branch and the observer
        // use the views it looks up.
        setContentView(R.layout.activity_new_update);
        initViews();
        registerUpgradeReceiver();
        loadUpgradeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared before unregistering, so registerUpgradeReceiver's guard would
        // allow a fresh registration later.
        BroadcastReceiver receiver = upgradeReceiver;
        if (receiver != null) {
            upgradeReceiver = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        // With the adapter nulled, any later observer callback skips it and update-all clicks
        // return at once.
        adapter = null;
    }
}
