/*
 * Shows a LandingPage: an auto-scrolling banner of background images, an optional foreground
 * image, a title, content text and an action chosen by skipType. The page comes from the intent on
 * first creation or from saved state on recreation, and it is saved again in onSaveInstanceState.
 * Without a page, the activity finishes. skipType 1 shows a text button that opens
 * landingPage.uri. skipType 3 shows a download button bound to game details loaded through
 * AppDetailViewModel. The top area opens MainActivity, the close icon finishes, and onDestroy
 * stops the banner scroller.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import shared.core.base.model.Resource;
import shared.app.core.report.EventReporter;
import common.base.core.router.Router.LoginDialogRequest;
import app.base.common.util.DimenUtils;
import net.calnevio.store.util.ToastUtil;
import shared.app.core.util.WindowUtils;
import app.core.common.viewmodel.AppDetailViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.Banner;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.bean.LandingPage;
import app.context.AppContext;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.view.banner.BannerPagerAdapter;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.BannerAutoScroller;
import net.calnevio.store.widget.DownloadButtonWrap;
import net.calnevio.store.widget.IndicatorView;

public class LandingPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After onCreate passes its null check, initViews, bindData and onClick all rely on this being
     * non-null.
     */
    public LandingPage landingPage;
    private BannerAutoScroller bannerAutoScroller;
    private BannerPagerAdapter bannerAdapter;

    private ViewPager viewPager;
    private IndicatorView indicatorView;
    private ImageView foregroundImage;
    private TextView titleView;
    private TextView contentView;

    private DownloadButtonWrap downloadButton;
    private TextView installButton;

    private final int defaultMode = 1;
    private final int offscreenPageLimit = 3;

    private void loadLandingPage(Intent intent, Bundle savedInstanceState) {
        // Saved state wins on recreation and uses the same key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            landingPage = intent.getParcelableExtra("key.data");
        } else {
            landingPage = savedInstanceState.getParcelable("key.data");
        }
    }

    private void initViews() {
        WindowUtils.applyImmersive(getWindow());
        foregroundImage = findViewById(R.id.foreground_image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && foregroundImage != null) {
            foregroundImage.setForceDarkAllowed(false);
        }
        viewPager = findViewById(R.id.viewpager);
        indicatorView = findViewById(R.id.indicator_view);
        ImageView closeImage = findViewById(R.id.iv_close);
        View layoutTopProxy = findViewById(R.id.layout_top);
        // Right-to-left layouts get a different rounded background drawable.
        if (DimenUtils.isRtl(AppContext.getApplication())) {
            layoutTopProxy.setBackground(getResources().getDrawable(R.drawable.shape_landing_page_start_white_radius_14));
        } else {
            layoutTopProxy.setBackground(getResources().getDrawable(R.drawable.shape_landing_page_white_radius_14));
        }

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        downloadButton = findViewById(R.id.download_multi_state_button);
        installButton = findViewById(R.id.tv_install);

        closeImage.setOnClickListener(this);
        layoutTopProxy.setOnClickListener(this);

        // A skipType other than 1 or 3 leaves both buttons at their layout visibility, and the
        // install button gets no listener.
        if (landingPage.skipType == 1) {
            installButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            installButton.setOnClickListener(this);
        } else if (landingPage.skipType == 3) {
            installButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }

        List<String> images = landingPage.backgroundImages;
        int imageLen = images.size();
        // The indicator has one dot per background image, and the same list feeds the banners.
        indicatorView.setTotalCount(imageLen);
        setupBanners(this, images);
    }

    private void bindData() {
        // The foreground image is hidden when its url is null or empty.
        if (landingPage.foregroundImage != null && !TextUtils.isEmpty(landingPage.foregroundImage)) {
            foregroundImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(landingPage.foregroundImage).into(foregroundImage);
        } else {
            foregroundImage.setVisibility(View.GONE);
        }
        titleView.setText(landingPage.title);
        contentView.setText(landingPage.content);
        if (landingPage.skipType == 1) {
            installButton.setText(landingPage.button);
        } else if (landingPage.skipType == 3) {
            // For skipType 3, the target id is set as arguments before the detail LiveData is
            // observed. Only success binds the button and only an error shows a toast; other
            // states are ignored.
            AppDetailViewModel detailViewModel = ViewModels.of(this).get(AppDetailViewModel.class);
            AppDetailArguments arguments = new AppDetailArguments(landingPage.targetId);
            detailViewModel.setArguments(arguments);
            detailViewModel.getDetail().observe(this, new Observer<Resource<GameDetail>>() {
                @Override
                public void onChanged(Resource<GameDetail> resource) {
                    if (Resource.isSuccess(resource)) {
                        GameDetail gameDetail = Resource.getData(resource);
                        downloadButton.bind(LandingPageActivity.this, gameDetail);
                    } else if (Resource.isError(resource)) {
                        ToastUtil.show(LandingPageActivity.this, R.string.game_not_found, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Differs from createTopGamesEvent only in the module name.
     */
    private Event createButtonEvent() {
        net.calnevio.store.eventcore.Event event = EventReporter.getInstance().newEvent().getHeaderElement().setName("Button").getBuilder()
                .getModuleElement().setName("Button").getBuilder()
                .attachTo(this)
                .buildEvent();
        return event;
    }

    private Event createTopGamesEvent() {
        net.calnevio.store.eventcore.Event event = EventReporter.getInstance().newEvent().getHeaderElement().setName("Button").getBuilder()
                .getModuleElement().setName("TopAhaGames").getBuilder()
                .attachTo(this)
                .buildEvent();
        return event;
    }

    private void setupBanners(ViewContext pageContext, List<String> images) {
        PagerAdapter adapter = viewPager.getAdapter();
        // The adapter and auto-scroller are created only while the pager has none, so later calls
        // just replace the banners.
        if (adapter == null) {
            adapter = new BannerPagerAdapter(pageContext,defaultMode);
            bannerAdapter = (BannerPagerAdapter) adapter;
            viewPager.setAdapter(adapter);
            // Set the page margin
            viewPager.setPageMargin(0);
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
            bannerAutoScroller = new BannerAutoScroller(viewPager, bannerAdapter, indicatorView);
            bannerAutoScroller.start();
        }
        ArrayList<Banner> banners = new ArrayList<>();
        // Each image url becomes a Banner with only imageUrl set.
        for (int i = 0; i < images.size(); i++) {
            Banner banner = new Banner();
            banner.imageUrl = images.get(i);
            banners.add(banner);
        }

        bannerAdapter.setBanners(viewPager, banners);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            finish();
        } else if (vId == R.id.tv_install) {
            // With an empty uri, tapping the install button does nothing.
            if (!TextUtils.isEmpty(landingPage.uri)) {
                Event event = createButtonEvent();
                new LoginDialogRequest(this)
                        .setEvent(event)
                        .open(Uri.parse(landingPage.uri));
            }
        } else if (vId == R.id.layout_top) {
            Event event = createTopGamesEvent();
            new LoginDialogRequest(this)
                    .setEvent(event)
                    .start(MainActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        loadLandingPage(intent, savedInstanceState);
        // Finishing before setContentView means no views are looked up for a missing page.
        if (landingPage == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_landing_page);
        initViews();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where no scroller was created.
        if (bannerAutoScroller != null) {
            bannerAutoScroller.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that loadLandingPage reads back.
        outState.putParcelable("key.data", landingPage);
    }
}
