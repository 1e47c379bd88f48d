/*
 * Shows a game's details screen. onCreate takes a CouponApp from the saved state or, failing that,
 * the launching intent under "key.data", closes when none is found, and otherwise keeps its id,
 * inflates the layout and looks up the views. loadGameDetail observes GameDetailViewModel's
 * result, binds it when present, and in either case subscribes to AppDetailViewModel's detail
 * stream, whose success rebinds and whose error shows a load-error dialog that leaves the screen
 * on dismissal. bindGameDetail can therefore run more than once, and it rewrites every view it
 * touches.
 */
package net.calnevio.store.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shared.core.base.model.Resource;
import com.bumptech.glide.Glide;
import app.core.common.viewmodel.AppDetailViewModel;
import app.viewmodel.GameDetailViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.bean.CouponApp;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.runtime.util.AmountFormatter;
import net.calnevio.store.view.dialog.ErrorDialogs;

public class AboutTheGameActivity extends BaseActivity {
    private static final String SIMPLE_DATE_FORMAT = "yyyy/MM/dd";

    private ImageView iconView;
    private TextView appIntroductionView;
    private TextView gameNameView;
    private TextView versionView;
    private TextView updateTimeView;
    private TextView sizeView;
    private TextView developerView;

    private TextView requiresVersionView;

    private TextView installNumView;

    private TextView newTitleView;
    private LinearLayout newContentLayout;

    private TextView purchaseView;
    private TextView adView;


    /**
     * Kept in a field so repeated calls to observeGameDetail register the same observer instance
     * instead of a new one each time.
     */
    private Observer<Resource<GameDetail>> detailObserver;
    private int appId;
    /**
     * Builds one row of the what's-new list: a TextView in the secondary text colour at size 14,
     * ellipsized at the end and aligned to the start by the locale's text direction, wrapped in
     * its own LinearLayout.
     */
    private View createFeatureItem(Context context, String content) {
        LinearLayout layout = new LinearLayout(context);
        TextView feature = new TextView(context);
        feature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        feature.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        feature.setGravity(Gravity.START);
        feature.setText(content);
        feature.setEllipsize(TextUtils.TruncateAt.END);
        feature.setTextColor(feature.getContext().getResources().getColor(R.color.text_secondary_color));
        feature.setTextSize(14);
        layout.addView(feature);
        return layout;
    }

    private void observeGameDetail() {
        // Arguments are set again on every call, using the appId read in onCreate.
        AppDetailViewModel viewModel = ViewModels.of(this).get(AppDetailViewModel.class);
        viewModel.setArguments(new AppDetailArguments(appId));
        LiveData<Resource<GameDetail>> detailLiveData = viewModel.getDetail();
        if (detailObserver == null) {
            detailObserver = new Observer<Resource<GameDetail>>() {
                @Override
                public void onChanged(Resource<GameDetail> resource) {
                    // Only success and error are handled; any other resource state leaves the
                    // screen as it is.
                    if (Resource.isSuccess(resource)) {
                        GameDetail detail = Resource.getData(resource);
                        bindGameDetail(detail);
                    } else if (Resource.isError(resource)) {
                        ErrorDialogs.showLoadError(AboutTheGameActivity.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                    }
                }
            };
        }
        detailLiveData.observe(this, detailObserver);
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.about_the_game);
        setSupportActionBar(toolbar);

        newTitleView = findViewById(R.id.new_title);
        purchaseView = findViewById(R.id.tv_purchase);
        adView = findViewById(R.id.tv_ad);


        developerView = findViewById(R.id.developer);
        requiresVersionView = findViewById(R.id.tv_requires_version);
        installNumView = findViewById(R.id.install_num);

        appIntroductionView = findViewById(R.id.app_introduction_content);
        gameNameView = findViewById(R.id.game_name);
        newContentLayout = findViewById(R.id.new_content);
        versionView = findViewById(R.id.current_version);
        updateTimeView = findViewById(R.id.tv_update_time);
        sizeView = findViewById(R.id.tv_size);

        iconView = findViewById(R.id.app_icon);
    }

    /**
     * 加载详情数据
     */
    private void loadGameDetail() {
        // Called once from onCreate; each change from this source triggers observeGameDetail, with
        // a bind first only when the detail is non-null.
        ViewModels.of(this).
                get(GameDetailViewModel.class).
                loadDetail(appId).
                observe(this, new Observer<GameDetail>() {
                    @Override
                    public void onChanged(GameDetail gameDetail) {
                        if (gameDetail == null) {
                            observeGameDetail();
                        } else {
                            bindGameDetail(gameDetail);
                            observeGameDetail();
                        }
                    }
                });
    }

    /**
     * 绑定数据到UI
     */
    private void bindGameDetail(GameDetail gameDetail) {
        Glide.with(this).load(gameDetail.iconPictureLink).into(iconView);

        appIntroductionView.setText(gameDetail.introduction);

        gameNameView.setText(gameDetail.name);
        versionView.setText(gameDetail.version);

        // The timestamp goes to Date.setTime, so it is read as epoch milliseconds; zero or
        // negative clears the field instead.
        if (gameDetail.lastUpdateTime > 0) {
            // Formatted in the year/month/day pattern with the device's default locale.
            SimpleDateFormat simpleTimeformat = new SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.getDefault());
            Date d = new Date();
            d.setTime(gameDetail.lastUpdateTime);

            String dateString = simpleTimeformat.format(d);
            updateTimeView.setText(dateString);
        } else {
            updateTimeView.setText("");
        }
        sizeView.setText(gameDetail.size);
        developerView.setText(gameDetail.developer);

        String amount = AmountFormatter.format(gameDetail.installAmount);

        installNumView.setText(amount);

        // Only 0 maps to the no-ads text; any other value shows the has-ads text.
        if (gameDetail.hasAd == 0) {
            adView.setText(R.string.no_ad);
        } else {
            adView.setText(R.string.hasAd);
        }

        // The section appears only for type 0 with feature text holding at least one non-blank
        // character; text of just spaces and newlines trims to empty and hides both title and
        // list.
        if (gameDetail.type == 0 && !TextUtils.isEmpty(gameDetail.newVersionFeature) && !gameDetail.newVersionFeature.trim().isEmpty()) {
            newTitleView.setVisibility(View.VISIBLE);
            newContentLayout.setVisibility(View.VISIBLE);

            String what_is_new = getResources().getString(R.string.what_is_new);
            // Every question mark is stripped from the title string.
            newTitleView.setText(what_is_new.replace("?", ""));
            // Each line becomes one row: "Fixes\nNew map" gives two rows, and a blank line between
            // two others yields an empty row.
            String[] split = gameDetail.newVersionFeature.split("\n");
            if (split.length > 0) {
                // Clearing first keeps rows from doubling when the detail is bound a second time
                // by the other observer.
                newContentLayout.removeAllViews();
                for (String s : split) {
                    View item = createFeatureItem(this, s);
                    newContentLayout.addView(item);
                }
            }
        } else {
            newTitleView.setVisibility(View.GONE);
            newContentLayout.setVisibility(View.GONE);
        }

        requiresVersionView.setText(gameDetail.prerequirment);

        // An isFree of 0 selects the no_purchase text; any other value selects the purchase text.
        if (gameDetail.isFree == 0) {
            purchaseView.setText(R.string.no_purchase);
        } else {
            purchaseView.setText(R.string.purchase);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CouponApp data;
        // Saved state is preferred over the intent whenever it holds the key.
        if (savedInstanceState != null && savedInstanceState.containsKey("key.data")) {
            data = savedInstanceState.getParcelable("key.data");
        } else {
            Intent intent = getIntent();
            data = intent.getParcelableExtra("key.data");
        }

        // Returns before setContentView, so no views are created for a screen that is closing.
        if (data == null) {
            finish();
            return;
        }
        appId = data.id;
        setContentView(R.layout.activity_about_the_game);

        // Views must be looked up before loading, because binding writes to these fields.
        initViews();

        loadGameDetail();

    }
}
