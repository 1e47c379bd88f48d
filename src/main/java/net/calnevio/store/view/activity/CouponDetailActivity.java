/*
 * Shows one coupon's app header with a download button, above a list of related apps. onCreate
 * takes the CouponResponse from the intent or the saved state. initViews finds the views and sets
 * up an ItemAdapter. bindData then fills the header from coupon.couponApp, binds the download
 * button, starts observing related apps from CouponDetailViewModel and subscribes to the user
 * service status. A status value of 2 asks the view model to load the apps again for the same
 * coupon.
 */
package net.calnevio.store.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.bumptech.glide.Glide;

import common.app.core.viewmodel.CouponDetailViewModel;

import base.adapter.list.core.item.ItemData;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.bean.CouponApp;
import net.calnevio.store.bean.CouponResponse;
import net.calnevio.store.download.button.DownloadButton;
import app.account.UserManagerProxy;

public class CouponDetailActivity extends BaseActivity {
    private CouponResponse coupon;
    private ImageView iconView;
    private TextView nameView;
    private TextView scoreView;
    private TextView sizeView;
    private DownloadButton downloadButton;

    private ItemAdapter adapter;

    /**
     * Created lazily once, so the same observer instance is the one registered.
     */
    private Observer<Integer> installStateObserver;

    private void loadRelatedApps() {
        // Each list the view model emits replaces the adapter's items as a whole.
        ViewModels.of(this).get(CouponDetailViewModel.class).loadApps(coupon).observe(this, new Observer<List<ItemData<?>>>() {
            @Override
            public void onChanged(List<ItemData<?>> apps) {
                adapter.setItems(apps);
            }
        });
    }

    private Observer<Integer> getInstallStateObserver() {
        if (installStateObserver == null) {
            installStateObserver = integer -> onInstallStateChanged(integer);
        }
        return installStateObserver;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.coupon_detail);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ItemAdapter(this, null));

        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        scoreView = findViewById(R.id.score);
        sizeView = findViewById(R.id.size);
        downloadButton = findViewById(R.id.button);

        // From Android 10 on, this stops force dark from recolouring the icon. The null check
        // skips layouts that have no icon view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && iconView != null) {
            iconView.setForceDarkAllowed(false);
        }
    }

    private void onInstallStateChanged(Integer state) {
        // Null statuses are ignored.
        if (state == null)
            return;
        if (state == 2) {
            ViewModels.of(this).get(CouponDetailViewModel.class).loadApps(coupon);
        }
    }

    private void bindData() {
        nameView.setText(coupon.couponApp.name);
        scoreView.setText(coupon.couponApp.rate);
        sizeView.setText(coupon.couponApp.size);

        Glide.with(this)
                .load(coupon.couponApp.iconPictureLink)
                .into(iconView);

        // The button works on the coupon app converted to the general app model.
        downloadButton.bind(this,
                CouponApp.conversionCouponAppToApp(coupon.couponApp));

        loadRelatedApps();

        UserManagerProxy.getInstance().getService().observeStatus(this, getInstallStateObserver());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch reads the intent extra. A recreation reads the saved bundle under the key
        // that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            coupon = getIntent().getParcelableExtra("key.data");
        } else {
            coupon = savedInstanceState.getParcelable("key.data");
        }

        setContentView(R.layout.activity_coupon_detail);
        // initViews must run first, because bindData writes into the views and the adapter it
        // creates.
        initViews();
        bindData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", coupon);
    }
}
