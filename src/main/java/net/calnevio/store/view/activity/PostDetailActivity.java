/*
 * Shows one post's detail as a list loaded through DetailViewModel. It switches between a loading
 * indicator, a no-network panel, a no-data panel and the list. The post id comes from the
 * launching intent on first start and from saved state after recreation. loadData observes the
 * view model's result and picks the panel to show from each delivery and the current network type,
 * while the retry button asks the view model to load the same id again.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import base.adapter.list.core.item.ItemData;
import shared.app.core.viewmodel.DetailViewModel;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import network.NetworkMonitor;
import net.calnevio.store.view.adapter.decoration.SpacingItemDecoration;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the intent carries no "key.data" extra; it is written back to saved state
     * so that recreation keeps the same post.
     */
    private int postId;

    private LightningImageView loadingView;
    private View noNetworkView;
    private View noDataView;
    private PagedItemAdapter<ItemData<?>> adapter;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.post_details);
        setSupportActionBar(toolbar);

        noDataView = findViewById(R.id.fr_no_data);
        TextView retryBtn = findViewById(R.id.tv_retry);
        retryBtn.setOnClickListener(this);

        ImageView noDataIv = findViewById(R.id.iv_no_data);
        // The no-data panel is shown without its image; only its text and the retry button remain.
        noDataIv.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        noNetworkView = findViewById(R.id.fr_no_network);

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items, and each view model delivery replaces them.
        rv.setAdapter(adapter = new PagedItemAdapter<>(this, null));

        rv.addItemDecoration(new SpacingItemDecoration());
    }

    private void loadData() {
        // A net type of -1 means no connection. The spinner is shown only when a connection
        // exists, so an offline start shows nothing until the first delivery.
        if (NetworkMonitor.getNetType() != -1) {
            loadingView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        }
        ViewModels.of(this).get(DetailViewModel.class).loadDetail(postId)
                .observe(this, new Observer<ArrayList<ItemData<?>>>() {
                    @Override
                    public void onChanged(ArrayList<ItemData<?>> bean) {
                        // Each delivery ends loading. With no network the no-network panel is
                        // shown; with a network and a null list the no-data panel is shown. A
                        // non-null list then hides whichever panel is visible, so a later
                        // successful load clears an earlier error.
                        if (loadingView.getVisibility() != View.GONE) {
                            loadingView.setVisibility(View.GONE);
                        }
                        int type = NetworkMonitor.getNetType();
                        boolean noNetwork = type == -1;
                        if (noNetwork && noNetworkView.getVisibility() == View.GONE) {
                            // 没有网络
                            noNetworkView.setVisibility(View.VISIBLE);
                        } else if (!noNetwork && null == bean) {
                            // 有网络，没数据
                            noDataView.setVisibility(View.VISIBLE);
                        }

                        if (noNetworkView.getVisibility() != View.GONE && null != bean) {
                            noNetworkView.setVisibility(View.GONE);
                        }

                        if (noDataView.getVisibility() != View.GONE && null != bean) {
                            noDataView.setVisibility(View.GONE);
                        }

                        // Runs for a null list as well and passes it straight to the adapter.
                        adapter.setItems(bean);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            // Changes no views itself; it only asks DetailViewModel to reload postId.
            ViewModels.of(this).get(DetailViewModel.class).retry(postId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == savedInstanceState) {
            postId = getIntent().getIntExtra("key.data", 0);
        } else {
            postId = savedInstanceState.getInt("key.data");
        }
        setContentView(R.layout.activity_post_detail);
        initViews();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key.data", postId);
    }
}
