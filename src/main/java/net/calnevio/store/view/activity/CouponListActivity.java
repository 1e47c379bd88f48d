/*
 * Lists the coupons for one CouponApp, under a header with the app's icon, name, rate, size and
 * download button. start launches it with the app as an extra. onCreate restores the app from the
 * intent or the saved state. initViews fills the header and sets up the divided list. loadData
 * observes the app list from CouponListViewModel and the user service status. When a status counts
 * as a completed login, the view model loads the list again for the same app.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.bumptech.glide.Glide;

import common.app.core.viewmodel.CouponListViewModel;

import base.adapter.list.core.item.ItemData;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.bean.CouponApp;
import net.calnevio.store.download.button.DownloadButton;
import app.account.UserManagerProxy;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.widget.decoration.DividerDecoration;
import net.calnevio.store.viewcomponent.ViewContext;

public class CouponListActivity extends BaseActivity {
    private CouponApp app;

    private ItemAdapter adapter;

    /**
     * Created lazily once, so the same observer instance is the one registered.
     */
    private Observer<Integer> loginStateObserver;

    private void observeApps() {
        ViewModels.of(this).get(CouponListViewModel.class).loadApps(app).observe(this, new Observer<List<ItemData<?>>>() {
            @Override
            public void onChanged(List<ItemData<?>> apps) {
                // Each emitted list replaces the adapter's items as a whole.
                adapter.setItems(apps);
            }
        });
    }

    private Observer<Integer> getLoginStateObserver() {
        if (loginStateObserver == null) {
            loginStateObserver = loginState -> onLoginStateChanged(loginState);
        }
        return loginStateObserver;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // initViews reads app directly, so onCreate must restore it before calling here.
        toolbar.setTitle(app.name);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ItemAdapter(this, null));

        ImageView iconView = findViewById(R.id.icon);
        TextView nameView = findViewById(R.id.name);
        TextView scoreView = findViewById(R.id.score);
        TextView sizeView = findViewById(R.id.size);
        DownloadButton downloadButton = findViewById(R.id.button);

        // From Android 10 on, this stops force dark from recolouring the icon. The null check
        // skips layouts that have no icon view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && iconView != null) {
            iconView.setForceDarkAllowed(false);
        }

        downloadButton.bind(this,
                CouponApp.conversionCouponAppToApp(app));
        // Made visible explicitly once the button is bound to the converted app.
        downloadButton.setVisibility(View.VISIBLE);

        nameView.setText(app.name);
        scoreView.setText(app.rate);
        sizeView.setText(app.size);

        Glide.with(this)
                .load(app.iconPictureLink)
                .into(iconView);

        // The corner size for the divider decoration, in pixels from dimen_9dp.
        final int corner = getResources().getDimensionPixelSize(R.dimen.dimen_9dp);

        recyclerView.addItemDecoration(
                new DividerDecoration(new int[]{R.layout.layout_coupon_item},
                        getResources().getColor(R.color.divider_color),
                        1.0f,
                        corner));
    }

    private void onLoginStateChanged(Integer loginState) {
        if (loginState == null)
            return;
        // Only statuses that LoginRepository2 reports as a completed login trigger a reload. All
        // other statuses are ignored.
        if (LoginRepository2.isLoginComplete(loginState)) {
            ViewModels.of(this).get(CouponListViewModel.class).loadApps(app);
        }
    }

    private void loadData() {
        // The app list is observed before the status subscription is made.
        observeApps();
        UserManagerProxy.getInstance().getService().observeStatus(this, getLoginStateObserver());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch reads the intent extra. A recreation reads the bundle under the key that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            app = getIntent().getParcelableExtra("key.data");
        } else {
            app = savedInstanceState.getParcelable("key.data");
        }

        setContentView(R.layout.activity_coupon_list);
        initViews();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", app);
    }

    public static void start(ViewContext pageContext, CouponApp app) {
        // Resolves the activity behind the page context and returns without launching when there
        // is none.
        Activity activity = ActivityUtils.getActivity(pageContext);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra("key.data", app);

        // When the context has a fragment, the launch goes through it, otherwise through the
        // activity. Either way the app travels as "key.data", the key onCreate reads.
        Fragment fragment = ActivityUtils.getFragment(pageContext);
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
