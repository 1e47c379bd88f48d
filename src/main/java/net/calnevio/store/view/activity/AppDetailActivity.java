/*
 * Shows the detail screen for one app, built from the AppDetailArguments passed in the intent or
 * restored from saved state. onCreate stores those arguments in AppDetailViewModel and setupViews
 * renders a preview header and bottom bar from a GameDetail made by toGameDetail.
 * observeGameDetail then waits on the ViewModel's detail LiveData: on success it replaces the
 * arguments, rebinds the header, group tab, follow button and title, and may start an automatic
 * download; on error it shows a dialog that closes the screen. Two app bar offset listeners fade
 * the title, icon and header buttons and tint the header while the page scrolls. A network
 * observer reloads the detail once the connection returns.
 */
package net.calnevio.store.view.activity;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import shared.core.base.model.Resource;
import common.base.core.router.Router;
import shared.app.core.report.EventReporter;
import app.base.common.stat.StatPage;
import net.calnevio.store.thread.ThreadUtils;
import app.base.common.util.DimenUtils;
import net.calnevio.store.util.DisplayUtils;
import net.calnevio.store.util.ToastUtil;
import shared.app.core.util.WindowUtils;
import app.core.common.viewmodel.AppDetailViewModel;

import ui.list.adapter.core.HolderHost;
import easy.data.adapter.core.binder.ItemBinder;
import ui.list.adapter.core.listener.ItemListener;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BindableHolder;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import net.calnevio.store.bean.AppLocalExtra;
import net.calnevio.store.ahacomponent.download.DownloadCounter;
import net.calnevio.store.ahacomponent.util.LocaleUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.bean.GameKeyInfo;
import app.context.AppContext;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.MomentsGroup;
import net.calnevio.store.moments.view.activity.GroupDetailActivity;
import net.calnevio.store.moments.widget.JoinGroupButton;
import network.NetworkMonitor;
import net.calnevio.store.repo.impl.DownloadStatistics;
import net.calnevio.store.runtime.util.NumberFormats;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.view.adapter.DetailPagerAdapter;
import net.calnevio.store.view.adapter.factory.ViewHolderInflater;
import net.calnevio.store.view.adapter.holder.ApkTopViewHolder;
import net.calnevio.store.view.adapter.holder.BarButtonViewHolder;
import net.calnevio.store.view.adapter.holder.TopViewHolder;
import net.calnevio.store.view.dialog.ErrorDialogs;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.JoinGroupImageView;

/**
 * Serves as the click listener for the My Games, menu and publish buttons, and as the app bar
 * offset listener that tints the header; setHeaderColor registers it.
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener, StatPage, AppBarLayout.OnOffsetChangedListener {
    /**
     * Replaced by arguments rebuilt from the server detail after each successful load, and saved
     * under "key.data" in onSaveInstanceState, so a recreated activity starts from the latest
     * copy.
     */
    public AppDetailArguments arguments;
    /**
     * True when arguments.isCarefullyChosen is 1. It selects the alternate APK header layout, the
     * fullscreen status bar, the colored head, tab and pager backgrounds, and the taller head
     * image.
     */
    private boolean carefullyChosen;
    /**
     * Scroll distance in pixels (106dp) over which the header tint reaches full strength; set in
     * setHeaderColor and used as the divisor in onOffsetChanged.
     */
    private int headerScrollThreshold;
    /**
     * Current header color, used by the scroll tint, the toolbar background and the bottom-to-top
     * head gradient.
     */
    private int headColor;
    /**
     * Most recent successfully loaded detail from the ViewModel; the launch preview made from the
     * arguments is never stored here.
     */
    private GameDetail gameDetail;
    private TextView downloadCountView;
    private MomentsGroup momentsGroup;
    private JoinGroupImageView followView;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    private Observer<Resource<GameDetail>> detailObserver;
    private ViewGroup topContainer;
    private TopViewHolder topHolder;
    private BarButtonViewHolder barHolder;
    private FrameLayout buttonContainer;
    private boolean bottomAdded;
    private ImageView suggestView;
    private ImageView myGamesView;
    private ImageView headImage;
    private ImageView iconView;
    private View statusBarView;
    private Toolbar toolbar;
    /**
     * Created once and reused, so calling observeNetState again registers the same instance.
     */
    private volatile Observer<Integer> netStateObserver;
    private ViewGroup rootLayout;
    /**
     * English tab titles loaded lazily by reportTabClick, so reported tab names do not depend on
     * the device language.
     */
    private String[] tabTitles;
    /**
     * Mirrors whether the download count is above zero. The type 0 scroll handler reads it to
     * decide whether to show the count view again after the header expands.
     */
    private boolean hasDownloads = false;
    /**
     * Set only while openPostEditor is running in onClick.
     */
    private boolean postingInProgress = false;

    /**
     * Host handed to every holder's bind call. It supplies this activity as both lifecycle owner
     * and context, ignores item actions, shares no view pool and reports position 0 for any
     * holder.
     */
    private final HolderHost hostCallbacks = new HolderHost() {
        @Override
        public LifecycleOwner getLifecycleOwner() {
            return AppDetailActivity.this;
        }

        @Override
        public ViewContext getContext() {
            return AppDetailActivity.this;
        }

        @Override
        public ItemListener getItemListener() {
            return new ItemListener() {
                @Override
                public void onItemAction(int action, Object item) {
                }
            };
        }

        @Override
        public RecyclerView.RecycledViewPool getViewPool() {
            return null;
        }

        @Override
        public int getPosition(RecyclerView.ViewHolder holder) {
            return 0;
        }
    };

    /**
     * Keeps one header holder inside topContainer. When the current holder already matches the
     * type, it only rebinds. Otherwise it removes and clears the old holder, inflates the matching
     * layout, sizes it for the collapsing layout, and binds it. Example: with no holder yet the
     * check yields -1, so a first call with type 0 or 1 always inflates; an ApkTopViewHolder with
     * type 0 yields 0 == 0, so it only rebinds.
     */
    private void updateTopView(GameDetail gameDetail) {
        int type = gameDetail.type;
        // 1 when the current holder is the H5 one, 0 for the APK one, -1 when there is none yet
        if ((topHolder != null ? !(topHolder instanceof ApkTopViewHolder) ? 1 : 0 : -1) == type) {
            if (topHolder != null) {
                topHolder.bind(hostCallbacks, getImageLoader(), gameDetail, Collections.emptyList());
            }
            return;
        }
        // The old view is detached and cleared first, so the container never holds two header
        // views.
        if (topHolder != null) {
            View oldView = topHolder.rootView;
            topContainer.removeView(oldView);
            topHolder.clear();
        }

        // Type 1 uses the H5 header; any other type uses an APK header, and carefullyChosen picks
        // between its two layouts.
        if (type == 1) {
            topHolder = (TopViewHolder) ViewHolderInflater.inflate(R.layout.vh_app_detail_h5_top);
        } else {
            if (carefullyChosen) {
                topHolder = (TopViewHolder) ViewHolderInflater.inflate(R.layout.vh_carefully_chosen_app_detail_apk_top);
            } else {
                topHolder = (TopViewHolder) ViewHolderInflater.inflate(R.layout.vh_app_detail_apk_top);
            }
        }

        final View itemView = topHolder.rootView;
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Rewraps the inflated params as CollapsingToolbarLayout params. Width, height and top
        // margin are kept from the layout file, and the bottom margin is fixed at 42dp.
        CollapsingToolbarLayout.LayoutParams itemViewLayoutParams = new CollapsingToolbarLayout.LayoutParams(layoutParams.width, layoutParams.height);

        final int marginTop;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        } else {
            marginTop = 0;
        }
        itemViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp42);

        itemViewLayoutParams.topMargin = marginTop;

        itemView.setLayoutParams(itemViewLayoutParams);
        // Index 0 puts the header beneath the other children of the collapsing layout in drawing
        // order.
        topContainer.addView(itemView, 0);
        // Runs after topHolder is assigned, because updateHeadGradient does nothing while it is
        // null.
        updateHeadGradient();
        topHolder.bind(hostCallbacks, getImageLoader(), gameDetail, Collections.emptyList());

        // The follow button is hidden for type 1 and shown for every other type.
        if (type == 1) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads from arguments, which is rebuilt from the server detail after a load, so the scroll
     * handlers follow the loaded type.
     */
    private int getType() {
        return arguments.type;
    }

    /**
     * Returns 0 without a holder, which clamps the type 1 scroll range to 0 and keeps its fade at
     * 0.
     */
    private int getTopHeight() {
        if (topHolder == null) {
            return 0;
        }
        return topHolder.getContentHeight();
    }

    /**
     * Must run after setContentView. It looks up the status bar spacer, toolbar, head image, app
     * bar and icon, and only then calls setHeaderColor, which needs appBarLayout. It also installs
     * the scroll handler that fades the title and buttons per type.
     */
    private void setupWindowAndToolbar() {
        Window window = getWindow();
        WindowUtils.applyStyle(window);
        // On M and above the status bar becomes transparent; the carefully chosen style also lays
        // its content out behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (carefullyChosen) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        statusBarView = findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
        // The placeholder view is sized to the real status bar height, so the toolbar below it
        // clears the transparent bar.
        statusBarViewLayoutParams.height = DisplayUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(statusBarViewLayoutParams);

        toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);
        // The title starts invisible and is faded in by the offset handler below as the header
        // collapses.
        getTitleView().setAlpha(0);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        headImage = findViewById(R.id.iv_head_pic);
        // The normal style fixes the head at 132dp with a bundled image. The carefully chosen
        // style keeps the layout height until bindDetail loads topImageLink at 240dp.
        if (!carefullyChosen) {
            ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
            layoutParams.height = DimenUtils.dpToPx(getResources(), 132);
            headImage.setLayoutParams(layoutParams);
            headImage.setImageResource(R.drawable.app_detail_head_top_image);
        }

        appBarLayout = findViewById(R.id.app_bar_layout);

        setHeaderColor(carefullyChosen ? getResources().getColor(R.color.detail_carefully_chosen_default_color)
                : getResources().getColor(R.color.main_status_color));
        iconView = findViewById(R.id.icon);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Fade distances of 16dp and 68dp, converted to pixels once with the application
            // display metrics.
            final int headFadeDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, AppContext.getResources2().getDisplayMetrics());
            final int titleFadeDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, AppContext.getResources2().getDisplayMetrics());
            // Stays 0 until the toolbar has been laid out, so it is re-read on each callback while
            // still not positive.
            private int toolbarHeight;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (toolbarHeight <= 0) {
                    toolbarHeight = toolbar.getHeight();
                }
                // Scroll range for the type 1 fade. Example: header 600px and toolbar 150px give a
                // range of 450px; an offset of -225 gives percent 0.5, and any offset past 450 is
                // clamped to 1.
                int totalTopScrollRange = getTopHeight() - toolbarHeight;
                if (totalTopScrollRange < 0) {
                    totalTopScrollRange = 0;
                }
                final int verticalOffsetAbs = Math.abs(verticalOffset);
                float percent = totalTopScrollRange != 0 ? (verticalOffsetAbs * 1.0f / (float) totalTopScrollRange) : 0;
                if (percent > 1) {
                    percent = 1;
                }
                int type = getType();
                if (type == 1) {
                    // The back arrow shifts from white toward toolbar_arrow_color as the header
                    // collapses. A fresh drawable is tinted with SRC_ATOP on every callback and
                    // set as the up indicator.
                    final int arrowColor = blendColor(Color.WHITE, getResources().getColor(R.color.toolbar_arrow_color), percent);
                    getTitleView().setAlpha(percent);
                    iconView.setAlpha(percent);

                    Drawable drawable = ContextCompat.getDrawable(AppDetailActivity.this, R.drawable.ic_black_navigation);
                    if (drawable != null) {
                        drawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP);
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setHomeAsUpIndicator(drawable);
                        }
                    }

                } else if (type == 0) {
                    // Pixels of collapse still remaining; this reaches 0 when the app bar is fully
                    // collapsed.
                    final int distance = appBarLayout.getTotalScrollRange() - verticalOffsetAbs;
                    if (distance < titleFadeDistance) {
                        // Example: a 68dp fade of 204px at 3x density and a distance of 102px give
                        // 1 - 102/204 = 0.5 alpha for the title and icon.
                        float percentTitleAlpha = (1.0f - distance * 1.0f / titleFadeDistance);
                        getTitleView().setAlpha(percentTitleAlpha);
                        iconView.setAlpha(percentTitleAlpha);
                    } else {
                        getTitleView().setAlpha(0);
                        iconView.setAlpha(0);
                    }

                    // Within the last 16dp the header icons fade out while the bar button
                    // container fades in by the same amount. Example: headFadeDistance 48px and
                    // distance 12px give the icons 0.25 and the container 0.75. Below 0.1, which
                    // is under 4.8px here, the icons are removed from layout.
                    if (distance < headFadeDistance) {
                        buttonContainer.setVisibility(View.VISIBLE);
                        percent = (distance * 1.0f / headFadeDistance);
                        myGamesView.setAlpha(percent);
                        followView.setAlpha(percent);
                        suggestView.setAlpha(percent);
                        downloadCountView.setAlpha(percent);
                        buttonContainer.setAlpha(1 - percent);
                        if (percent < 0.1) {
                            myGamesView.setVisibility(View.GONE);
                            followView.setVisibility(View.GONE);
                            suggestView.setVisibility(View.GONE);
                            downloadCountView.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside the fade zone the icons are restored and the bar buttons hidden.
                        // The download count comes back only when hasDownloads is set, so a zero
                        // count stays hidden.
                        myGamesView.setAlpha(1);
                        followView.setAlpha(1);
                        suggestView.setAlpha(1);
                        downloadCountView.setAlpha(1);
                        buttonContainer.setAlpha(0);
                        myGamesView.setVisibility(View.VISIBLE);
                        followView.setVisibility(View.VISIBLE);
                        suggestView.setVisibility(View.VISIBLE);
                        buttonContainer.setVisibility(View.GONE);
                        if (hasDownloads) {
                            downloadCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Order matters here. downloadCountView is found before observeDownloadCount writes to it.
     * followView and topContainer are found before updateTopView uses them. The views the offset
     * handler touches are all assigned before any scroll can happen. With non-null arguments,
     * toGameDetail never returns null, so the preview header and bottom bar are drawn before the
     * server detail arrives.
     */
    private void setupViews(AppDetailArguments arguments) {
        GameDetail detail = toGameDetail(arguments);
        ImageView momentPublish = findViewById(R.id.iv_publish_moment);
        momentPublish.setOnClickListener(this);

        rootLayout = findViewById(R.id.root);
        downloadCountView = findViewById(R.id.tv_my_downs);
        setupWindowAndToolbar();
        observeDownloadCount();

        viewPager = findViewById(R.id.view_pager);

        // A missing detail is treated as an APK; only type 1 gets the non-APK pager adapter.
        final boolean isApk = detail == null ? true : (detail.type != 1);
        pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager(), isApk);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                reportTabClick(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is reported directly, because setupWithViewPager selected it before the
        // listener above was attached.
        viewPager.setCurrentItem(0);
        reportTabClick(tabLayout.getTabAt(0));

        myGamesView = findViewById(R.id.my_games);
        myGamesView.setOnClickListener(this);
        followView = findViewById(R.id.iv_follow);
        suggestView = findViewById(R.id.iv_suggest);
        suggestView.setOnClickListener(this);

        // The bar button holder is inflated once and kept in buttonContainer; bindBottomButton
        // binds it only for type 0.
        barHolder = (BarButtonViewHolder) ViewHolderInflater.inflate(R.layout.layout_app_detail_bar_btn);

        buttonContainer = findViewById(R.id.button_container);
        buttonContainer.addView(barHolder.rootView);

        topContainer = findViewById(R.id.collapsing_layout);
        if (detail != null) {
            updateTopView(detail);
            bindBottomButton(detail);
        }
    }

    /**
     * The observer is created once and observed with this activity as owner, so LiveData delivers
     * values only while the activity is active and drops the observer when it is destroyed.
     */
    private void observeGameDetail() {
        final AppDetailViewModel viewModel = ViewModels.of(this).get(AppDetailViewModel.class);
        LiveData<Resource<GameDetail>> liveData = viewModel.getDetail();
        if (detailObserver == null) {
            detailObserver = new Observer<Resource<GameDetail>>() {

                @Override
                public void onChanged(Resource<GameDetail> result) {
                    if (Resource.isSuccess(result)) {
                        gameDetail = Resource.getData(result);
                        final boolean autoDownload;
                        // Launch-only values (utm source, postback URL, experiment id) are copied
                        // onto the fresh server detail. autoDownload is read before arguments is
                        // replaced by the copy rebuilt from that detail.
                        gameDetail.localExtra = new AppLocalExtra();
                        gameDetail.localExtra.utmSource = arguments.utmSource;
                        gameDetail.localExtra.postBackUrl = arguments.postBackUrl;
                        gameDetail.algo_info = arguments.exprId;
                        autoDownload = arguments.autoDownload;
                        arguments = AppDetailArguments.xAppDetailArguments(gameDetail);
                        ViewModels.of(AppDetailActivity.this).get(AppDetailViewModel.class).setArguments(arguments);
                        viewModel.setGameDetail(gameDetail);
                        // The background is parsed with white as the fallback, and a white result
                        // leaves the header untouched. Example: "#FF0000" recolors the header,
                        // while an unparsable string or "#FFFFFF" leaves it unchanged.
                        if (carefullyChosen && !TextUtils.isEmpty(gameDetail.background)) {
                            int color = 0xFFFFFFFF;
                            try {
                                color = Color.parseColor(gameDetail.background);
                            } catch (IllegalArgumentException e) {
                            }
                            if (color != 0xFFFFFFFF) {
                                setHeaderColor(color);
                                updateHeadGradient();
                            }
                        }

                        // bindDetail runs before setupMomentsGroup, so the group tab and
                        // momentsGroup are set before the follow button is wired.
                        bindDetail(gameDetail);
                        setupMomentsGroup(gameDetail);
                        if (autoDownload) {
                            // The flag is cleared on the stored arguments, so the copy saved in
                            // onSaveInstanceState does not start the download again after
                            // recreation.
                            arguments.autoDownload = false;
                            Event event = EventReporter.get().newEvent().convertWith(gameDetail).setAction("AutoDownload").getHeaderElement().setValue(String.valueOf(16L)).getBuilder().attachTo(AppDetailActivity.this).setTrigger(true).setAutoPick(true).buildEvent();
                            DownloadStatistics.startDownload(true, gameDetail, arguments.appId, arguments.packageName, event);
                        }
                    } else if (Resource.isError(result)) {
                        // On failure, dismissing the error dialog leaves the screen through
                        // onBackPressed, and the detail error is reported with the package name.
                        ErrorDialogs.show(AppDetailActivity.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                        DownloadStatistics.onDetailError(null, arguments.packageName, 0);
                    }
                }
            };
        }
        liveData.observe(this, detailObserver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Shared base event with header type "Button"; each branch names it before building.
        app.event.EventBuilder event = EventReporter.get().newEvent().attachTo(this).getHeaderElement().setType("Button").getBuilder();
        if (id == R.id.my_games) {
            Event ev = event.getHeaderElement().setName("MyGames").buildEvent();
            Router.Builder params = new Router.Builder(this);
            params.withEvent(ev).start(MyGameActivity.class);

        } else if (id == R.id.iv_suggest) {
            event.getHeaderElement().setName("Menu").buildEvent();
            showReportMenu(v);

        } else if (id == R.id.iv_publish_moment) {
            // Publishing does nothing until setupGroupTab has stored a group from the server
            // detail.
            if (momentsGroup == null) {
                return;
            }
            if (postingInProgress) {
                return;
            }
            postingInProgress = true;

            Event ev = event.getHeaderElement().setName("Post").buildEvent();
            GroupDetailActivity.openPostEditor(ev, this, momentsGroup.groupName, momentsGroup.iconPictureLink, momentsGroup.alias, null);

            postingInProgress = false;
        }
    }

    /**
     * Interpolates each RGB channel linearly from const1 toward const2 by ratio and keeps const1's
     * alpha. Deltas truncate toward zero. Example: red 255 to 51 at ratio 0.5 gives 255 +
     * (int)(-102.0) = 153. Ratio 0 returns const1's channels; ratio 1 returns const2's channels
     * with const1's alpha.
     */
    public int blendColor(int const1, int const2, float ratio) {
        int alpha = Color.alpha(const1);
        int r1 = Color.red(const1);
        int g1 = Color.green(const1);
        int b1 = Color.blue(const1);
        int r2 = Color.red(const2);
        int g2 = Color.green(const2);
        int b2 = Color.blue(const2);
        int dr = (int) ((r2 - r1) * ratio);
        int dg = (int) ((g2 - g1) * ratio);
        int db = (int) ((b2 - b1) * ratio);
        return Color.argb(alpha, r1 + dr, g1 + dg, b1 + db);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh launch reads the intent extra; recreation reads the saved bundle, which holds
        // the latest arguments.
        if (savedInstanceState == null) {
            arguments = getIntent().getParcelableExtra("key.data");
        } else {
            arguments = savedInstanceState.getParcelable("key.data");
        }

        // Resolved before super.onCreate, so the ViewModel arguments and carefullyChosen are
        // already set when the base class runs.
        if (arguments != null) {
            ViewModels.of(this).get(AppDetailViewModel.class).setArguments(arguments);
            carefullyChosen = arguments.isCarefullyChosen == 1;
        }

        super.onCreate(savedInstanceState);
        // Without arguments the screen closes through onBackPressed without inflating a layout;
        // the network observer is still registered below.
        if (arguments == null) {
            onBackPressed();
        } else {
            setContentView(R.layout.activity_app_detail);
            setupViews(arguments);
            observeGameDetail();
        }
        observeNetState();
    }

    /**
     * Asks the ViewModel to reload; the new result arrives through detailObserver.
     */
    public void refreshData() {
        ViewModels.of(this).get(AppDetailViewModel.class).refresh();
    }

    /**
     * Also reached from the error dialog and the missing-arguments path in onCreate, and each of
     * these reports a Back event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventReporter.get().newEvent().attachTo(this).setActionName("Backend").setAction("Back").buildEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", arguments);
    }

    /**
     * The tint alpha grows with scroll over headerScrollThreshold. Example: a 318px threshold at
     * 3x density and an offset of -159 give percent 0.5. The toolbar turns solid headColor only
     * past 0.95 and stays transparent below that.
     */
    @Override
    public void onOffsetChanged(AppBarLayout parent, int verticalOffset) {
        float percent = Math.abs(verticalOffset) * 1.0f / headerScrollThreshold;
        int color = DimenUtils.applyAlpha(percent, headColor);
        if (percent > 0.95f) {
            toolbar.setBackgroundColor(headColor);
        } else {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
        headImage.setBackgroundColor(color);
        statusBarView.setBackgroundColor(color);
        topHolder.rootView.setBackgroundColor(color);
    }

    /**
     * Only type 0 binds the bar button holder; for other types its view stays in buttonContainer
     * unbound.
     */
    private void bindBottomButton(GameDetail gameDetail) {
        if (getType() != 0) {
            return;
        }
        barHolder.bind(hostCallbacks, getImageLoader(), gameDetail, Collections.emptyList());
    }

    @Override
    protected void initStat() {
        LifecycleStat.registerObserver(this, new Stat(this));
    }

    /**
     * lastState is seeded with the network type at creation, so only later transitions count. Null
     * or repeated states are ignored. Example: -1 followed by 1 schedules a refresh after 500 ms;
     * 1 followed by 2 only records 2; -1 after 1 only records -1.
     */
    private void observeNetState() {
        if (netStateObserver == null) {
            netStateObserver = new Observer<Integer>() {

                private Integer lastState = NetworkMonitor.getNetType();

                @Override
                public void onChanged(Integer netState) {
                    if (netState == null) {
                        return;
                    }

                    if (lastState != null && lastState.intValue() == netState.intValue()) {
                        return;
                    }

                    if (netState == -1) {
                        lastState = netState;
                        return;
                    }

                    // reload once the network comes back after being lost
                    if (lastState != null && lastState == -1) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                            }
                        }, 500);
                    }
                    lastState = netState;

                }
            };
        }
        NetworkMonitor.observe(this, netStateObserver);
    }

    /**
     * Does nothing when the detail has no group or the group name is empty. Otherwise it builds a
     * GroupInfo with group type 1 and the detail's shelf status, and wires followView's click,
     * join-status and event callbacks to that same instance.
     */
    private void setupMomentsGroup(final GameDetail detail) {

        if (detail.group == null || TextUtils.isEmpty(detail.group.groupName)) {
            return;
        }

        MomentsGroup group = detail.group;

        final GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupId = group.gameId;
        groupInfo.groupType = 1;
        groupInfo.alias = group.alias;
        groupInfo.groupName = group.groupName;
        groupInfo.iconPictureLink = group.iconPictureLink;
        groupInfo.isJoinGroup = group.isJoinGroup;
        groupInfo.shelfStatus = detail.shelfStatus;

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followView.onJoinClick(hostCallbacks.getContext(), groupInfo);
            }
        });
        followView.bind(hostCallbacks.getContext(), groupInfo);
        followView.setOnJoinGroupStatusChanged(new JoinGroupButton.OnJoinGroupStatusListener() {
            @Override
            public void onJoinStatusChanged(int joinStatus) {
                // Only join status 3 shows the following_success toast, using the application
                // context.
                if (joinStatus == 3) {
                    ToastUtil.show(AppContext.getApplication(), AppContext.getApplication().getResources().getString(R.string.following_success), Toast.LENGTH_SHORT);
                }
            }
        });
        followView.setOnEventClick(new JoinGroupButton.OnEventClickListener() {
            @Override
            public void onEvent(String action) {
                EventReporter.get()
                        .newEvent()
                        .setAction(action)
                        .attachTo(hostCallbacks.getContext())
                        .convertWith(detail)
                        .buildEvent();
            }
        });
    }

    /**
     * Stores detail.group even when it is null, which clears any previous group. With a group, it
     * adds a tab built from the group to the pager and refreshes that tab's fragment.
     */
    private void setupGroupTab(GameDetail detail) {

        momentsGroup = detail.group;
        if (momentsGroup == null) {
            return;
        }

        GroupTabSource tabSource = new GroupTabSource();
        tabSource.sourceType = 1;
        tabSource.sourceId = momentsGroup.groupName;
        tabSource.sourceName = momentsGroup.iconPictureLink;
        tabSource.sourceUrl = momentsGroup.alias;
        pagerAdapter.addGroupTab(tabSource);
        pagerAdapter.getGroupFragment(tabSource).refresh();
    }

    /**
     * Must run after appBarLayout is assigned. The carefully chosen style also paints the area
     * behind the head, the tabs, the pager and the navigation bar. The threshold is always 106dp,
     * and this activity is registered as an offset listener on every call.
     */
    private void setHeaderColor(int color) {
        if (carefullyChosen) {
            findViewById(R.id.view_behind_head).setBackgroundColor(color);
            findViewById(R.id.tab_layout).setBackgroundColor(color);
            findViewById(R.id.view_pager).setBackgroundColor(color);
            getWindow().setNavigationBarColor(color);
        }
        headColor = color;
        headerScrollThreshold = DimenUtils.dpToPx(getResources(), 106);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Only the carefully chosen style gets a gradient, running from headColor at the bottom to
     * transparent at the top of view_head_bottom. It is skipped until a header holder exists.
     */
    private void updateHeadGradient() {
        if (topHolder == null) {
            return;
        }
        View topGradient = findViewById(R.id.view_head_bottom);

        if (carefullyChosen) {
            int[] colors = {
                    headColor,
                    (getResources().getColor(android.R.color.transparent)),
            };
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, colors);
            if (topGradient != null) {
                topGradient.setBackground(gd);
            }
        }
    }

    /**
     * Runs on every successful load. setupGroupTab comes first so momentsGroup is set, then the
     * header and bottom button are rebound and the title and toolbar icon updated. The head image
     * grows to 240dp only for the carefully chosen style with a top image link.
     */
    private void bindDetail(GameDetail detail) {
        setupGroupTab(detail);
        updateTopView(detail);
        bindBottomButton(detail);
        setTitleText(detail.name);
        ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
        if (carefullyChosen && !TextUtils.isEmpty(detail.topImageLink)) {
            String url = detail.topImageLink;
            layoutParams.height = DimenUtils.dpToPx(getResources(), 240);
            headImage.setLayoutParams(layoutParams);
            Glide.with(this).load(url).into(headImage);
        }
        Glide.with(this).load(detail.iconPictureLink).into(iconView);
        if (detail.type == 1) {
            // bottomAdded limits the type 1 bottom bar to one copy across repeated loads.
            if (bottomAdded) {
                return;
            }
            bottomAdded = true;
            ItemBinder inflater = ViewHolderInflater.inflate(R.layout.layout_app_detail_bottom);
            View view = ((BindableHolder) inflater).rootView;
            final ViewGroup.LayoutParams bottomParams = view.getLayoutParams();
            // The inflated view's width and height are rewrapped as RelativeLayout params aligned
            // to the parent bottom.
            RelativeLayout.LayoutParams viewLayoutParams =
                    new RelativeLayout.LayoutParams(bottomParams.width, bottomParams.height);
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(viewLayoutParams);
            rootLayout.addView(view);
            inflater.bind(hostCallbacks, getImageLoader(), detail, Collections.emptyList());
        }
    }

    /**
     * Does nothing before setupViews creates the pager, and switches tabs without animation.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Returns the app id as text only when it is positive; otherwise returns null.
     */
    @Override
    public String getPageId() {
        if (arguments == null) {
            return null;
        }
        if (arguments.appId > 0) {
            return arguments.appId + "";
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "AppDetail";
    }

    /**
     * Titles come from English-locale resources so the reported names are the same in every
     * language. A position outside the array is caught and reported as an empty title, as is a
     * null entry.
     */
    private void reportTabClick(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tabTitles == null) {
            Locale language = Locale.ENGLISH;
            Resources resources = LocaleUtils.createContext(language).getResources();
            tabTitles = resources.getStringArray(R.array.app_detail_view_pager_title);
        }
        String title = null;
        try {
            title = tabTitles[tab.getPosition()];
        } catch (Exception e) {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        EventReporter.get()
                .newEvent()
                .getHeaderElement().setType("Item").getBuilder()
                .setActionName("Tab")
                .getHeaderElement().setName(title).getBuilder()
                .attachTo(this)
                .buildEvent();
    }

    /**
     * All three hooks add the same fields: exprId2 when it is non-empty, and elementStyle set to
     * "CarefullyChosen" or "Normal". Each is skipped when there are no arguments.
     */
    private class Stat extends LifecycleStat {

        public Stat(LifecycleOwner provider) {
            super(provider);
        }

        @Override
        public void fillPageCreated(EventBuilder event) {
            if (arguments == null) {
                return;
            }
            if (!TextUtils.isEmpty(arguments.exprId)) {
                event.put("exprId2", arguments.exprId);
            }
            event.put("elementStyle", carefullyChosen ? "CarefullyChosen" : "Normal");
        }

        @Override
        public void fillPageShow(EventBuilder event) {
            if (arguments == null) {
                return;
            }
            if (!TextUtils.isEmpty(arguments.exprId)) {
                event.put("exprId2", arguments.exprId);
            }
            event.put("elementStyle", carefullyChosen ? "CarefullyChosen" : "Normal");
        }

        @Override
        public void fillPageExit(EventBuilder event) {
            if (arguments == null) {
                return;
            }
            if (!TextUtils.isEmpty(arguments.exprId)) {
                event.put("exprId2", arguments.exprId);
            }
            event.put("elementStyle", carefullyChosen ? "CarefullyChosen" : "Normal");
        }
    }

    /**
     * A null count is treated as 0. A positive count shows its number and sets hasDownloads; zero
     * hides the view and clears it.
     */
    private void observeDownloadCount() {
        DownloadCounter.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int count = integer == null ? 0 : integer;
                if (count > 0) {
                    downloadCountView.setVisibility(View.VISIBLE);
                    downloadCountView.setText(String.valueOf(count));
                    hasDownloads = true;

                } else {
                    downloadCountView.setVisibility(View.GONE);
                    hasDownloads = false;
                }
            }
        });
    }

    /**
     * Builds up to three key facts in fixed order: rating, downloads, size. Each is added only
     * when present, and the result is null for null arguments or when nothing is present. Example:
     * rate "4.5" becomes "4.5 ★", and installCount 0 is skipped.
     */
    public static List<GameKeyInfo> buildKeyInfos(AppDetailArguments arguments) {
        if (arguments == null) {
            return null;
        }
        final List<GameKeyInfo> itemList = new ArrayList<>(3);
        Resources resources = AppContext.requireParams().application.getResources();

        final String rate = arguments.rate;
        if (!TextUtils.isEmpty(rate)) {
            GameKeyInfo keyInfo = new GameKeyInfo();
            keyInfo.type = 1;
            keyInfo.title = resources.getString(R.string.app_reviews);
            keyInfo.value = rate + " \u2605";
            itemList.add(keyInfo);
        }

        if (arguments.installCount > 0) {
            GameKeyInfo keyInfo = new GameKeyInfo();
            keyInfo.type = 2;
            keyInfo.title = resources.getString(R.string.downloads);
            keyInfo.value = NumberFormats.formatCount(arguments.installCount);
            itemList.add(keyInfo);
        }

        final String size = arguments.size;
        if (size != null && size.length() > 0) {
            GameKeyInfo keyInfo = new GameKeyInfo();
            keyInfo.type = 3;
            keyInfo.title = resources.getString(R.string.size);
            // drop the trailing "B" of sizes such as "12.5MB"
            if (Pattern.matches("^[\\w.]+[MmKkGgTt][Bb]$", size)) {
                // Example: "12.5MB" matches and becomes "12.5M", while "300 KB" contains a space,
                // fails the pattern, and is kept as is.
                keyInfo.value = size.substring(0, size.length() - 1);
            } else {
                keyInfo.value = size;
            }
            itemList.add(keyInfo);
        }

        return itemList.size() > 0 ? itemList : null;
    }

    /**
     * Skipped entirely during monkey test runs. From API 22 the styled constructor anchors the
     * menu at END. Only the report item is handled, and it opens ReportGameActivity with the
     * current arguments. The finishing/destroyed check comes right before show, so no popup
     * appears on a closing window.
     */
    private void showReportMenu(View anchor) {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        PopupMenu popup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popup = new PopupMenu(this, anchor, Gravity.END, 0, R.style.MyDetailPopupMenu);

        } else {
            popup = new PopupMenu(this, anchor);
        }
        popup.getMenuInflater().inflate(R.menu.report_game_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.report_game) {
                    EventReporter.get()
                            .newEvent()
                            .getHeaderElement().setType("Button").getBuilder()
                            .setActionName("GameReport")
                            .attachTo(AppDetailActivity.this)
                            .buildEvent();
                    ReportGameActivity.start(AppDetailActivity.this, arguments);
                    return true;
                }
                return false;
            }
        });

        if (isFinishing() || isDestroyed()) {
            return;
        }
        popup.show();
    }

    /**
     * Builds the preview detail shown before the server responds. localExtra is created only when
     * the tag id is positive or a utm source or postback URL is present. CPU support is always set
     * to true. Key facts and their wrapper are filled only for type 0.
     */
    public static GameDetail toGameDetail(AppDetailArguments arguments) {
        if (arguments == null) {
            return null;
        }
        GameDetail gameDetail = new GameDetail();
        gameDetail.id = arguments.appId;
        if (arguments.appTagId > 0) {
            AppLocalExtra localExtra = new AppLocalExtra();
            localExtra.appTagId = arguments.appTagId;
            gameDetail.localExtra = localExtra;
        }
        if (!TextUtils.isEmpty(arguments.utmSource) || !TextUtils.isEmpty(arguments.postBackUrl)) {
            if (gameDetail.localExtra == null) {
                gameDetail.localExtra = new AppLocalExtra();
            }
            gameDetail.localExtra.utmSource = arguments.utmSource;
            gameDetail.localExtra.postBackUrl = arguments.postBackUrl;
        }
        gameDetail.gamePackage = arguments.packageName;
        gameDetail.iconPictureLink = arguments.appIcon;
        gameDetail.name = arguments.name;
        gameDetail.rate = arguments.rate;
        gameDetail.link = arguments.link;
        gameDetail.size = arguments.size;
        gameDetail.type = arguments.type;
        gameDetail.installAmount = arguments.installCount;
        gameDetail.developer = arguments.developer;
        gameDetail.themePictureLink = arguments.themePictureLink;
        gameDetail.description = arguments.description;
        gameDetail.resourceType = arguments.resourceType;
        gameDetail.algo_info = arguments.exprId;
        gameDetail.isCpuSupport = true;
        gameDetail.version = arguments.appVersion;
        gameDetail.isCarefullyChosen = arguments.isCarefullyChosen;
        gameDetail.obbs = arguments.obbs;
        gameDetail.bundles = arguments.bundles;

        if (gameDetail.type == 0) {
            gameDetail.gameKeyInfo = buildKeyInfos(arguments);
            gameDetail.gameKeyInfoWrapper = DownloadStatistics.wrapKeyInfo(gameDetail.gameKeyInfo);
        }
        return gameDetail;
    }
}
