/*
 * Runs the app's main screen: a bottom tab bar whose tabs swap fragments inside one container,
 * with a splash-ad phase before the main UI is revealed. onCreate preloads the splash ad request
 * unless ad shielding applies and builds the route controller from intent extras. initContent then
 * picks the starting tab from saved state or the launch extras, builds the tabs and wires LiveData
 * observers for badges, red dots, home refresh and offline games. The window stays immersive until
 * updateWindowState sees the prefetcher ready or the DownloadViewModel visible; the first such
 * pass also runs one-time startup work. Tab taps flow through onTabSelected into switchFragment,
 * and back presses go through handleBack instead of finishing the activity.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import net.calnevio.store.publicinterface.LoadStatus;
import androidx.paging.PagedList;

import app.notification.ActionRecord;
import app.context.AppContext;
import app.list.BaseStatFragment;
import app.event.EventBuilder;
import list.ListItem;
import net.calnevio.store.widget.OfflineUndertakeDialog;
import app.route.RouteRequest;
import ad.shield.AdShieldManager;
import ad.shield.ShieldNativeByUtmController;
import app.storage.KvStores;
import app.ui.tabs.BottomTabManager;
import app.apm.pagetime.PageTimeTracker;
import viewmodel.ViewModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.RequestPreHandler;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.util.IntentUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.TabOperationInfo;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.helpers.HomeRefreshHelper;
import net.calnevio.store.manager.tabOperation.TabOperationManager;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.repo.impl.DesktopAhaController;
import net.calnevio.store.repo.impl.DesktopToAhaDataManager;
import net.calnevio.store.repo.impl.PopupRepoImpl;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.runtime.process.GameProcessClient;
import net.calnevio.store.runtime.receivers.ScreenOnReceiver;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.utils.AppRatingUtils;
import net.calnevio.store.utils.TouchEventDispatcher;
import net.calnevio.store.view.fragment.BlankFragment;
import net.calnevio.store.view.fragment.CategoryFragment3;
import net.calnevio.store.view.fragment.DesktopToAhaFragment;
import net.calnevio.store.view.fragment.DownloadFragment;
import net.calnevio.store.view.fragment.HomeFragment;
import net.calnevio.store.view.fragment.ProfileFragment;
import net.calnevio.store.viewmodel.DownloadViewModel;
import net.calnevio.store.viewmodel.HomeViewModel;
import net.calnevio.store.viewmodel.OfflineGameViewModel;
import net.calnevio.store.widget.SplashAdObserver;
import net.calnevio.store.widget.ViewPrefetcher;
import net.calnevio.store.widget.moduleview.MainItemBottomLayout;
import net.calnevio.store.work.SplashRouteController;

public class MainActivity extends BaseActivity {

    /**
     * Key for a tab name ("home", "Discover", "download" or "mine"), mapped to a fragment class by
     * tabClassFromName. onSaveInstanceState writes it, and initContent and onNewIntent read it
     * from the bundle or intent.
     */
    public static final String KEY_TAB_MODULE = "key.tab.module";
    /**
     * Boolean intent extra that defaults to true when absent. When it is false, the requested tab
     * is kept in mPendingFragmentClz, and shouldIgnoreArrowJump selects that tab instead of home.
     */
    public static final String SECOND_TAB_FLAG = "key.data.second";

    /**
     * Created lazily by loadSplashAd and reused on later calls; updateWindowState detaches it from
     * RequestPreHandler once the main UI is shown.
     */
    private SplashAdObserver mSplashObserver = null;

    private BottomTabManager mTabs;
    private FrameLayout mMainContainer;
    private SplashRouteController mRouteController;
    private DesktopAhaController mAhaController;

    /**
     * When true, a back press tries to select the home tab; when false, it tries the pending tab.
     * handleBack sets it back to true after moving the task to the background.
     */
    private boolean mSecondTab = true;

    /**
     * Set true at the end of every onResume. switchFragment consumes it (resetting it to false) to
     * hide every tab fragment on the next switch that finds a previous fragment. onResume also
     * requires it before dismissing the delayed popup.
     */
    private boolean mAdActivityOpened = false;

    /**
     * Set when a back press triggered a widget pin request. The next onResume clears it and reruns
     * handleBack with enterRecentApps true, which skips the pin and rating steps.
     */
    private boolean mNeedCheckEnterFlag;

    /**
     * Tab requested by saved state, intent extras or a new intent. It can be null, which setupTabs
     * treats as home.
     */
    private Class<? extends Fragment> mPendingFragmentClz;
    /**
     * Tab fragment currently shown. It is assigned only by switchFragment and stays null until the
     * first switch, which is why several checks treat null as "no tab yet".
     */
    private Class<? extends Fragment> mCurrentFragmentClz;

    /**
     * Both are set by onDelayedActionScheduled when the dialog queued in updateWindowState
     * displays. onResume later dismisses that popup id when its conditions hold.
     */
    private boolean mPlayerCloseFlag = false;

    private Long mPlayerClosePopId = null;

    /**
     * Selecting a tab consumes the back press. With mSecondTab true the target is HomeFragment,
     * otherwise mPendingFragmentClz, and the boolean from selectTabByFragment is returned. The
     * call itself selects the tab as a side effect. Before any tab has been shown, it always
     * returns false.
     */
    private boolean shouldIgnoreArrowJump() {
        if (mCurrentFragmentClz == null) {
            return false;
        }
        Class<? extends Fragment> fragClass = mSecondTab ? HomeFragment.class : mPendingFragmentClz;
        return mTabs != null && fragClass != null && mTabs.selectTabByFragment(fragClass);
    }

    /**
     * Operation tabs have no fragment of their own. Tapping one builds a Tab click event and
     * navigates to the tab's deep link, passing that event as the calling source. Nothing happens
     * when the info or its deepLink is null.
     */
    private void clickOperationTab(TabOperationInfo operationInfo, int index) {
        if (TabOperationManager.DEBUG) {
            Log.d("TabOperationManager", "clickOperationTab () -> " + operationInfo);
        }
        if (operationInfo != null && operationInfo.deepLink != null) {
            // The reported index is 1-based: a tap at position 2 is sent as 3. The tab's operation
            // id becomes the element id.
            Event event = EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Click")
                    .element()
                    .setType("Tab")
                    .setId("" + operationInfo.id)
                    .setIndex(index + 1)
                    .getBuilder().putParam("scene_type", "content").element()
                    .getBuilder()
                    .getPageElement()
                    .setType("Tab")
                    .setName("Tab")
                    .getBuilder()
                    .attachTo(this)
                    .buildEvent();

            new RouteRequest.Builder(this)
                    .setCallingSource(event)
                    .navigateToUrl(operationInfo.deepLink);
        }
    }

    /**
     * Call order matters here. mMainContainer, mPendingFragmentClz and mTabs must all be set
     * before observeViewModels, because setupTabs reads the pending class and calls mTabs.setTabs.
     * updateWindowState runs last so it sees the visibility chosen by the hasBackApp branch.
     */
    private void initContent(Bundle savedInstanceState, Boolean hasBackApp) {
        setContentView(R.layout.activity_main);
        ViewPrefetcher.prefetch(this);
        observeHomeList();

        setupExtras();

        mMainContainer = findViewById(R.id.fl_main);

        Intent intent = getIntent();
        if (intent != null) {
            mSecondTab = intent.getBooleanExtra(SECOND_TAB_FLAG, true);
        }
        // On a fresh start the launch intent's extras stand in for saved state, so a
        // KEY_TAB_MODULE extra chooses the first tab. After recreation, the saved tab name wins.
        if (savedInstanceState == null) {
            savedInstanceState = intent != null ? intent.getExtras() : null;
        }
        mPendingFragmentClz = getTabClassFromBundle(savedInstanceState);
        // Starting on any tab other than home marks the page-time measurement invalid.
        if (mPendingFragmentClz != null && !Objects.equals(mPendingFragmentClz, HomeFragment.class)) {
            PageTimeTracker.getInstance()
                    .setValidation(false);
        }

        final LinearLayout tabLayout = findViewById(R.id.bottom_layout);
        mTabs = new BottomTabManager(tabLayout, R.color.navigationbar_background_color);

        observeViewModels();

        DownloadViewModel downloadViewModel = ViewModels.of(this)
                .get(DownloadViewModel.class);
        downloadViewModel.setFragmentClass(mPendingFragmentClz);

        // When ads are shielded, the route starts at once and the view model is marked visible.
        // updateWindowState then reveals the main UI immediately instead of waiting on the splash
        // ad.
        if (hasBackApp) {
            mRouteController.startRoute();
            downloadViewModel.setVisible(true);
        } else {
            loadSplashAd();
        }

        updateWindowState();

        KvStores.defaultStore().remove("iadzk");
    }

    private void setupExtras() {
    }

    /**
     * Runs only from the one-time block in updateWindowState, and only when the intent has no data
     * extra. It starts the desktop controller in the dialog container and reports the selected tab
     * (current, else pending, else home), then reports status 2.
     */
    private void initDialogContainer() {
        if (hasDesktopBanner()) {
            mAhaController = new DesktopAhaController(this, R.id.fragment_dialog_container);
            mAhaController.start();
            if (mCurrentFragmentClz == null) {
                if (mPendingFragmentClz == null) {
                    setDialogFragment(HomeFragment.class);
                } else {
                    setDialogFragment(mPendingFragmentClz);
                }
            } else {
                setDialogFragment(mCurrentFragmentClz);
            }
            setDialogStatus(2);
        }
    }

    /**
     * Mirrors the download red-dot LiveData onto the Downloads tab: changeRedPoint(0) shows the
     * point and null clears it. A null value or a missing tab is ignored.
     */
    private void observeRedPoint(FragmentActivity lifecycleOwner) {
        ViewModels.of(lifecycleOwner)
                .get(DownloadViewModel.class)
                .getRedDotData()
                .observe(this, new Observer<Boolean>() {

                    Boolean lastValue;

                    @Override
                    public void onChanged(Boolean show) {
                        if (show == null) {
                            return;
                        }
                        MainItemBottomLayout item = mTabs.findTabByFragment(DownloadFragment.class);
                        if (item == null) {
                            return;
                        }
                        item.changeRedPoint(show ? 0 : null);
                        // lastValue starts null, so the first true sends a Show event. A repeated
                        // true returns here without reporting again, and a false only updates
                        // lastValue.
                        if (lastValue == show) {
                            return;
                        }
                        if (show) {
                            //downloads corner mark show
                            EventClientProvider.getClient()
                                    .newEvent()
                                    .setAction("Show")
                                    .attachTo(MainActivity.this)
                                    .element()
                                    .setType("CornerMark")
                                    .getBuilder().putParam("scene_type", "download").element()
                                    .buildEvent();
                        }
                        lastValue = show;
                    }
                });
    }

    /**
     * Called on every Downloads tab tap, repeat taps included. It sends a CornerMark click only
     * while that tab's red point is showing.
     */
    private void reportCornerMarkClick(boolean isCurrentTab) {
        MainItemBottomLayout item = mTabs.findTabByFragment(DownloadFragment.class);
        if (item == null) {
            return;
        }
        if (item.isShowRed()) {
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Click")
                    .attachTo(this)
                    .element()
                    .setType("CornerMark")
                    .getBuilder().putParam("scene_type", "download").element()
                    .buildEvent();
        }
    }

    /**
     * Matches names case-insensitively and returns null for an unknown or null name. For example,
     * "DISCOVER" gives CategoryFragment3, and tabNameFromClass turns it back into "Discover".
     */
    private Class<? extends Fragment> tabClassFromName(String name) {
        if ("download".equalsIgnoreCase(name)) {
            return DownloadFragment.class;
        } else if ("Discover".equalsIgnoreCase(name)) {
            return CategoryFragment3.class;
        } else if ("mine".equalsIgnoreCase(name)) {
            return ProfileFragment.class;
        } else if ("home".equalsIgnoreCase(name)) {
            return HomeFragment.class;
        }
        return null;
    }

    /**
     * Inverse of tabClassFromName with fixed casing. It returns null for BlankFragment, for null,
     * and for any non-tab class, which is how detachAllFragments and onSaveInstanceState skip
     * them.
     */
    private String tabNameFromClass(Class<? extends Fragment> clz) {
        if (HomeFragment.class == clz) {
            return "home";
        }
        if (CategoryFragment3.class == clz) {
            return "Discover";
        }
        if (DownloadFragment.class == clz) {
            return "download";
        }
        if (ProfileFragment.class == clz) {
            return "mine";
        }
        return null;
    }

    /**
     * The canonical class name serves as the FragmentManager tag, so each tab class maps to one
     * fragment that findFragmentByTag can locate later. A null class yields a null tag.
     */
    private static String getFragmentTag(Class<? extends Fragment> fragmentClz) {
        return fragmentClz == null ? null : fragmentClz.getCanonicalName();
    }

    /**
     * Builds a new event builder attached to this activity on every call and passes it through
     * ViewModels.withArgs when fetching the HomeViewModel.
     */
    private HomeViewModel getHomeViewModel() {
        EventBuilder eventBuilder = EventClientProvider.getClient()
                .newEvent()
                .attachTo(this);

        return ViewModels.withArgs(this, new Object[]{eventBuilder})
                .get(HomeViewModel.class);
    }

    /**
     * Image level 1 is the plain home icon; showHomeTabArrow sets level 2, which handleHomeArrow
     * checks for.
     */
    private void setHomeBadge() {
        mTabs.setTabImageLevel(HomeFragment.class, 1);
    }

    /**
     * A response already held by RequestPreHandler is fed straight to the observer. Otherwise the
     * observer waits on it, bound to this activity's lifecycle. Either way, a Displayable/Start AD
     * event is sent with the splash placement and scene code.
     */
    private void loadSplashAd() {
        if (mSplashObserver == null) {
            mSplashObserver = new SplashAdObserver(mRouteController,
                    this, EventClientProvider.getClient()
                    .newEvent());
        }
        SplashAdManager.AdResponse response = RequestPreHandler.getInstance()
                .getValue();
        if (response != null) {
            mSplashObserver.onChanged(response);
        } else {
            RequestPreHandler.getInstance()
                    .observe(this, mSplashObserver);
        }
        //start splash ad
        EventBuilder.ElementBuilder startEvent = EventClientProvider.getClient()
                .newEvent()
                .setEventFlags(256L)
                .setAction("Displayable")
                .setActionResult("Start")
                .element()
                .setType("AD");
        AdLoader.AdId splashAdIdInfo = AdLoader.SPLASH_ID;
        AdReporter.putAdInfo(startEvent,
                splashAdIdInfo.placementId,
                splashAdIdInfo.sceneCode,
                null,
                null);
        startEvent.buildEvent();
    }

    private void observeViewModels() {
        // Only a remote value of exactly 1 disables delayed loading. Because the default is 1, a
        // missing key also disables it.
        long tabDelayTime = ConfigSources.firebaseSource()
                .setKey("tab_africa_cup_activity")
                .setDefaultValue(1)
                .build()
                .getLong();
        boolean disableDelayLoad = tabDelayTime == 1L;
        setupTabs(mPendingFragmentClz, disableDelayLoad);

        MineRedBadgeManager.getRedBadge()
                .observe(this, new Observer<MineRedBadgeManager.MineRedBadge>() {
                    @Override
                    public void onChanged(MineRedBadgeManager.MineRedBadge mineRedBadge) {
                        onMineBadgeChanged(mineRedBadge);
                    }
                });

        // A true value shows the refresh arrow on the home tab, and false restores level 1.
        // lastValue starts false, so an initial false is ignored and only changes act.
        HomeRefreshHelper.getInstance()
                .getTopRefreshState()
                .observe(this, new Observer<Boolean>() {

                    boolean lastValue = false;

                    @Override
                    public void onChanged(Boolean isHomeTopRefresh) {
                        if (isHomeTopRefresh == null) {
                            return;
                        }
                        if (isHomeTopRefresh == lastValue) {
                            return;
                        }
                        if (isHomeTopRefresh) {
                            showHomeTabArrow();
                        } else {
                            setHomeBadge();
                        }
                        lastValue = isHomeTopRefresh;
                    }
                });

        observeRedPoint(this);

        // The observer is registered before loadOfflineGames runs, so the first loaded game is
        // seen. Any non-null game shows the offline dialog.
        OfflineGameViewModel viewModel = ViewModels.of(this)
                .get(OfflineGameViewModel.class);
        viewModel.getGame()
                .observe(this, new Observer<Game>() {
                    @Override
                    public void onChanged(Game game) {
                        if (game != null) {
                            OfflineUndertakeDialog.show2(MainActivity.this);
                        }
                    }
                });

        viewModel.loadOfflineGames();
    }

    /**
     * Runs before super.onCreate so mRouteController exists when initContent uses it. The value
     * comes from the "key.data" extra as a Parcelable's toString, else as a string, else from
     * KEY_TAB_MODULE. It may be null.
     */
    private void initRouteController() {
        Intent intent = getIntent();
        Parcelable param = intent.getParcelableExtra("key.data");
        String tabName = param != null ? param.toString() : intent.getStringExtra("key.data");
        if (TextUtils.isEmpty(tabName)) {
            tabName = intent.getStringExtra(KEY_TAB_MODULE);
        }
        String pushEntityJson = tabName;
        mRouteController = new SplashRouteController(this, pushEntityJson);
    }

    /**
     * A BlankFragment tab is the remote operation tab built in setupTabs; no other class counts.
     */
    private boolean isOperationTab(Class<? extends Fragment> clz) {
        boolean is = clz == BlankFragment.class;
        if (TabOperationManager.DEBUG) {
            Log.d("TabOperationManager", "isOperationTab () -> " + is);
        }
        return is;
    }

    /**
     * The taskCenter count drives the Mine tab's red point: 0 clears it, and any other value shows
     * it. A Show event goes out on each positive update, so a negative count shows the point
     * without an event.
     */
    private void onMineBadgeChanged(MineRedBadgeManager.MineRedBadge mineRedBadge) {
        if (mTabs == null) {
            return;
        }
        MainItemBottomLayout mineV = mTabs.findTabByFragment(ProfileFragment.class);
        if (mineV == null) {
            return;
        }
        int badge = mineRedBadge.taskCenter;
        mineV.changeRedPoint(badge == 0 ? null : 0);
        if (badge > 0) {
            //show the red point at my tab
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Show")
                    .attachTo(this)
                    .element()
                    .setType("CornerMark")
                    .getBuilder().putParam("scene_type", "mine").element()
                    .buildEvent();
        }
    }

    /**
     * An operation tab returns early, so mCurrentFragmentClz stays on the real tab. sameTab needs
     * a non-null previous class, so the very first selection never counts as a repeat tap.
     */
    private void onTabSelected(MainItemBottomLayout bottomLayout, int index) {
        Class<? extends Fragment> prevClass = mCurrentFragmentClz;
        Class<? extends Fragment> currClass = bottomLayout.fragmentClz;

        if (isOperationTab(currClass)) {
            clickOperationTab(bottomLayout.tabOperationInfo, index);
            return;
        }

        boolean sameTab = prevClass != null && currClass == prevClass;

        handleHomeArrow(bottomLayout, sameTab);

        if (currClass == DownloadFragment.class) {
            reportCornerMarkClick(sameTab);
        }

        // Repeat taps stop here after the arrow and corner-mark handling: no fragment switch and
        // no tab click report.
        if (sameTab) {
            return;
        }

        //按顺序执行（调整代码需要注意）
        switchFragment(getSupportFragmentManager(), prevClass, currClass);

        if (currClass == ProfileFragment.class) {
            //check the red point at my tab
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Click")
                    .attachTo(this)
                    .element()
                    .setType("CornerMark")
                    .getBuilder().putParam("scene_type", "mine").element()
                    .buildEvent();
        }

        reportTabClick(bottomLayout, index);
    }

    /**
     * The long value is the popup id from the dialog callback. The widget pin is disallowed, and
     * the flag and id are kept so onResume can dismiss that popup.
     */
    private void onDelayedActionScheduled(ViewDialogDispatcher action, long popId) {
        AZWidgetProvider.setPinAllowed(this, false);
        mPlayerCloseFlag = true;
        mPlayerClosePopId = popId;
    }

    /**
     * Builds the tabs in order: home, Discover, an optional operation tab, Downloads, then Mine. A
     * null homeClz starts on home. Every TabInfo is passed to mTabs.setTabs together with the
     * initial fragment class, and taps are routed to onTabSelected.
     */
    private void setupTabs(Class<? extends Fragment> homeClz, boolean homeDelayLoad) {
        BottomTabManager.TabInfo homeTab = new BottomTabManager.TabInfo(R.drawable.layer_tab_home,
                R.string.home, HomeFragment.class, "home");
        if (homeClz == null) {
            homeClz = homeTab.fragmentClz;
        }
        List<BottomTabManager.TabInfo> tabInfoList = new ArrayList<>(4);
        tabInfoList.add(homeTab);
        tabInfoList.add(new BottomTabManager.TabInfo(R.drawable.selector_tab_category,
                R.string.category, CategoryFragment3.class, "Discover"));

        TabOperationInfo tabOperationInfo = TabOperationManager.getInstance()
                .getAvailableInfo();
        // An operation tab is added only when remote info with an image URL is available. Its icon
        // is a 56dp square converted to pixels for both width and height.
        if (tabOperationInfo != null && tabOperationInfo.imageUrl != null) {
            int iconSize = DisplayUtil.dpToPx(56.0F);
            BottomTabManager.TabInfo operationTab =
                    new BottomTabManager.TabInfo(0, BlankFragment.class,
                            "", null, new int[]{
                            iconSize,
                            iconSize
                    });
            operationTab.setTag(tabOperationInfo.imageUrl);
            //注意set sortOrder
            operationTab.setSortOrder(6);
            operationTab.setOperationInfo(tabOperationInfo);
            tabInfoList.add(operationTab);

            // The index is the list size after the add, which is 3: the tab's 1-based position
            // after home and Discover.
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Show")
                    .element()
                    .setType("Tab")
                    .setId("" + tabOperationInfo.id)
                    .getBuilder().putParam("scene_type", "content").element()
                    .setIndex(tabInfoList.size())
                    .getBuilder()
                    .getPageElement()
                    .setType("Tab")
                    .setName("Tab")
                    .getBuilder()
                    .attachTo(this)
                    .buildEvent();
        }

        tabInfoList.add(new BottomTabManager.TabInfo(R.drawable.selector_tab_download,
                R.string.downloads, DownloadFragment.class, "download"));
        tabInfoList.add(new BottomTabManager.TabInfo(R.drawable.selector_tab_mine,
                R.string.me, ProfileFragment.class, "mine"));
        BottomTabManager.TabInfo[] tabInfoArray = tabInfoList.toArray(new BottomTabManager.TabInfo[tabInfoList.size()]);
        mTabs.setTabs(getHelper(), tabInfoArray, homeClz, (layout, index) -> onTabSelected(layout, index));
    }

    private boolean hasDesktopBanner() {
        DesktopToAhaDataManager dataManager = DesktopToAhaDataManager.getInstance();
        return dataManager != null;
    }

    /**
     * Instantiates through the no-arg constructor, so every tab fragment class needs an accessible
     * one. A null class throws NullPointerException, and reflection failures are rethrown as
     * RuntimeException.
     */
    private static Fragment createFragment(Class<? extends Fragment> clz) {
        Objects.requireNonNull(clz);
        try {
            return clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks run in order and each can consume the press: a showing desktop fragment, a tab jump,
     * a widget pin request, then the rating screen. Only when none of them applies does the task
     * move to the background. With enterRecentApps true (the rerun from onResume), the pin and
     * rating steps are skipped.
     */
    private void handleBack(boolean enterRecentApps) {
        if (mAhaController != null && DesktopToAhaFragment.isShowing(this)) {
            return;
        }
        if (shouldIgnoreArrowJump()) {
            return;
        }
        if (!enterRecentApps && AZWidgetProvider.requestPinWidget()) {
            mNeedCheckEnterFlag = true;
            return;
        }
        // The rating flow is considered only when nothing was played today and no feedback has
        // succeeded. startIfNeeded returning true consumes the press.
        if (!enterRecentApps && !AppRatingUtils.isPlayedToday()
                && !AppRatingUtils.isFeedbackSuccess()) {
            if (RatingFeedbackActivity.startIfNeeded(this)) {
                return;
            }
        }
        moveToBack();

        if (!mSecondTab) {
            mSecondTab = true;
        }
    }

    /**
     * Returns null for a null bundle, an empty name, or a name tabClassFromName does not know.
     */
    private Class<? extends Fragment> getTabClassFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        String tabNative = bundle.getString(KEY_TAB_MODULE);
        if (TextUtils.isEmpty(tabNative)) {
            return null;
        }

        return tabClassFromName(tabNative);
    }

    /**
     * Skipped while a red dot is pending and no refresh is running. runAfterHomeLoad sets
     * refreshing first so its later call gets past this check. Empty paged lists are not copied
     * into the paged data.
     */
    private void observeHomeList() {
        DownloadViewModel mainViewModel = ViewModels.of(this).get(DownloadViewModel.class);
        if (mainViewModel.isRedDotPending() && !mainViewModel.isRefreshing()) {
            return;
        }
        HomeViewModel homeViewModel = ViewModels.withArgs(this, new Object[]{
                        EventClientProvider.getClient()
                                .newEvent()
                                .attachTo(this)})
                .get(HomeViewModel.class);
        homeViewModel.getPagedList()
                .observe(this, new Observer<PagedList<ListItem<?>>>() {
                    @Override
                    public void onChanged(PagedList<ListItem<?>> items) {
                        if (items.isEmpty()) {
                            return;
                        }
                        homeViewModel.getPagedData().postValue(items);
                    }
                });
    }

    /**
     * Copies the "extra.calling.source" Parcelable from the activity's saved state into the
     * fragment's arguments, creating the Bundle if needed. It does nothing when there is no saved
     * state or no such entry.
     */
    private void copyCallingSource(Fragment fragment, Bundle saveBundle) {
        if (saveBundle == null) {
            return;
        }

        Bundle targetExtra = fragment.getArguments();
        if (targetExtra == null) {
            targetExtra = new Bundle();
        }

        Parcelable parcelable = saveBundle.getParcelable("extra.calling.source");
        if (parcelable == null) {
            return;
        }
        targetExtra.putParcelable("extra.calling.source", parcelable);
        fragment.setArguments(targetExtra);
    }

    /**
     * Registered in onStart and removed in onStop under the class's simple name. Forwarded touches
     * run through this activity's dispatchTouchEvent only while it is started.
     */
    private void registerTouchListener() {
        TouchEventDispatcher.Listener touchListener = new TouchEventDispatcher.Listener() {
            @Override
            public void onTouch(MotionEvent event) {
                MainActivity.this.dispatchTouchEvent(event);
            }
        };
        TouchEventDispatcher.getInstance()
                .register(MainActivity.class.getSimpleName(), touchListener);
    }

    private void unregisterTouchListener() {
        TouchEventDispatcher.getInstance()
                .unregister(MainActivity.class.getSimpleName());
    }

    /**
     * The -1 default differs from any real version code, so the first launch always writes. Later
     * launches write only after the version changes.
     */
    private static void recordOpenVersion() {
        if (KvStores.defaultStore()
                .getLong("lastOpenAhaVersionCode", -1L)
                != AppContext.getVersionCode()) {
            KvStores.defaultStore()
                    .putLong("lastOpenAhaVersionCode", AppContext.getVersionCode());
        }
    }


    /**
     * The tab's name becomes the element id, and the index is 1-based: position 0 is reported as
     * 1.
     */
    private void reportTabClick(MainItemBottomLayout bottomLayout, int position) {
        EventClientProvider.getClient()
                .newEvent()
                .setAction("Click")
                .element()
                .setType("Tab")
                .setId(bottomLayout.name)
                .setIndex(position + 1)
                .getBuilder()
                .getPageElement()
                .setType("Tab")
                .setName("Tab")
                .getBuilder()
                .attachTo(this)
                .buildEvent();
    }

    /**
     * On API 28 and above, the layout may extend into the short-edge display cutout. The system UI
     * flags are OR-ed onto the existing ones, hiding both the status bar and the navigation bar.
     */
    private void setImmersiveUi() {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        final View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The window stays immersive until the prefetcher is ready or the view model is visible. After
     * that, it sets the page background, hides splash fragments and stops the splash observer so a
     * late ad response no longer reaches it.
     */
    private synchronized void updateWindowState() {
        DownloadViewModel viewModel = ViewModels.of(this)
                .get(DownloadViewModel.class);
        if (!ViewPrefetcher.isReady() && !viewModel.isVisible()) {
            setImmersiveUi();
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.instant_page_bg_color2)));
        SplashAdActivity.hideSplashFragments(this);

        if (mSplashObserver != null) {
            RequestPreHandler.getInstance()
                    .removeObserver(mSplashObserver);
        }

        final View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Clears only the hiding flags set by setImmersiveUi; LAYOUT_STABLE and LAYOUT_FULLSCREEN
        // are left as they were.
        flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flags);
        WindowUtil.resetStatusBar(getWindow());
        WindowUtil.setFullScreen(this, false);
        mMainContainer.setVisibility(View.VISIBLE);
        // One-time startup block. setReady(true) below makes every later call skip it, including
        // calls from other activity instances while the flag stays set.
        if (!ViewPrefetcher.isReady()) {
            //init activity
            RequestGDPRActivity.showGdpr(this);
            PageTimeTracker.getInstance()
                    .setMainStartTime(System.currentTimeMillis());
            ViewPrefetcher.setReady(true);
            boolean hasDataExtra = IntentUtils.hasDataExtra(getIntent());
            PopupRepoImpl impl = PopupRepoImpl.getInstance();
            if (impl != null) {
                impl.setWillShow(EventClientProvider.getClient()
                        .newEvent()
                        .attachTo(this), hasDataExtra);
            }
            // With a data extra, a priority-8500 dialog is queued on this view and reports back
            // through onDelayedActionScheduled. In that case the desktop controller is not set up
            // in this pass.
            if (hasDataExtra) {
                ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder().setOnWhichView(MainActivity.class)
                        .setPriority(8500)
                        .build(new ViewDialogAction.ViewDialogCallback() {
                            @Override
                            public void onDisplay(ViewDialogDispatcher action, long howMuch) {
                                onDelayedActionScheduled(action, howMuch);
                            }
                        }));
            } else {
                initDialogContainer();
            }
            recordBrowse();
            ScreenOnReceiver.register();
            GameProcessClient.getInstance()
                    .reconnect();
            TabOperationManager.getInstance()
                    .tryCacheRes();
            AZWidgetProvider.updateWidgets(AppContext.getApplication());
            PCTaskManager.getInstance()
                    .triggerSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        net.calnevio.store.issues.IMMLeaks.clear();
    }

    /**
     * Level 2 swaps the home icon for the refresh arrow. The Show event uses index 1 because home
     * is always the first tab.
     */
    private void showHomeTabArrow() {
        mTabs.setTabImageLevel(HomeFragment.class, 2);

        EventClientProvider.getClient()
                .newEvent()
                .setAction("Show")
                .element()
                .setType("Tab")
                .getBuilder().putParam("scene_type", "arrow").element()
                .setIndex(1)
                .getBuilder()
                .getPageElement()
                .setType("Tab")
                .setName("Tab")
                .getBuilder()
                .attachTo(this)
                .buildEvent();
    }

    /**
     * Reports a "browse" action for this screen with the current time. It runs once, from the
     * startup block in updateWindowState.
     */
    private void recordBrowse() {
        ActionRecord record = new ActionRecord.Builder("browse")
                .setActionId("Main")
                .setStartTime(System.currentTimeMillis())
                .build();
        GamePlayHelper.reportEventAsync(record, true);
    }

    public SplashRouteController getRouteController() {
        return mRouteController;
    }

    /**
     * Marking the view model visible makes the following updateWindowState leave immersive mode
     * and reveal the main UI.
     */
    public void onReady() {
        ViewModels.of(this)
                .get(DownloadViewModel.class)
                .setVisible(true);
        updateWindowState();
    }

    @Override
    public void initData() {

    }

    /**
     * With true, the whole task moves to the background even when this activity is not its root,
     * and the activity is not finished.
     */
    private void moveToBack() {
        moveTaskToBack(true);
    }

    /**
     * Tab fragments are hidden rather than removed so each keeps its state. The outgoing fragment
     * is capped at STARTED and the incoming one raised to RESUMED, so only the visible tab is
     * resumed.
     */
    private void switchFragment(FragmentManager fm, Class<? extends Fragment> prev,
                                Class<? extends Fragment> target) {
        if (prev == target) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        //切换底部的fragment，使用hide搭配show，会保留上一个状态,防止fragment重置
        Fragment prevFragment = null;
        if (prev != null) {
            String prevFragmentTag = getFragmentTag(prev);
            prevFragment = fm.findFragmentByTag(prevFragmentTag);
        }
        // No previous fragment is found on the first switch, including after recreation, when
        // restored tab fragments already exist. Every tab fragment is then hidden so only the
        // target shows. The mAdActivityOpened path does the same sweep once and clears the flag.
        if (prevFragment != null) {
            if (prevFragment.isAdded()) {
                transaction.setMaxLifecycle(prevFragment, Lifecycle.State.STARTED);
            }
            transaction.hide(prevFragment);
            if (mAdActivityOpened) {
                mAdActivityOpened = false;
                detachAllFragments(fm, transaction);
            }
        } else {
            detachAllFragments(fm, transaction);
        }

        String currFragmentTag = getFragmentTag(target);
        Fragment fragment = fm.findFragmentByTag(currFragmentTag);
        // A fragment is created and added under its class tag only the first time its tab is
        // shown; later switches show the existing one.
        if (fragment == null) {
            //add
            fragment = createFragment(target);
            transaction.add(R.id.fl_container, fragment, currFragmentTag);
        } else {
            if (fragment.isAdded()) {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            }
            transaction.show(fragment);
        }

        // Uses the bundle kept from onCreate, which is null on a fresh start, so the copy happens
        // only after recreation. The commit is asynchronous.
        copyCallingSource(fragment, savedInstanceState);
        transaction.commit();

        setDialogFragment(target);

        mCurrentFragmentClz = target;

        // While the home widget state is not released, the full-screen setting is left unchanged.
        if (!getHomeViewModel().getWidgetState()
                .isReleased()) {
            return;
        }

        // In day mode, Discover goes full screen and home goes full screen only when scrolled away
        // from the top. Night mode never does.
        boolean nightMode = BaseActivity.isNightMode(this);
        boolean fullScreen = false;
        if (fragment instanceof HomeFragment) {
            if (!nightMode) {
                fullScreen = !((HomeFragment) fragment).isAtTop();
            }
        } else {
            fullScreen = !nightMode;
        }
        WindowUtil.setFullScreen(this, fullScreen);
    }

    /**
     * Hides every tab fragment that is already in the fragment manager.
     */
    private void detachAllFragments(FragmentManager fm,
                                    FragmentTransaction transaction) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            // Non-tab fragments such as BlankFragment or the splash fragments get a null name and
            // are left untouched.
            String tabName = tabNameFromClass(fragment.getClass());
            if (tabName == null) {
                continue;
            }
            if (fragment.isAdded()) {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
            transaction.hide(fragment);
        }
    }

    /**
     * Acts only on a repeat tap while the home icon shows the arrow (level 2). It scrolls home to
     * the top and refreshes, reports the arrow click, and restores level 1 so the next repeat tap
     * does nothing.
     */
    private void handleHomeArrow(MainItemBottomLayout bottomLayout, boolean sameTab) {
        if (sameTab) {
            if (bottomLayout.getCurrentImageLevel() == 2) {
                //show the arrow and home is current fragment, and only click home to refresh
                BaseStatFragment fragment = (BaseStatFragment) getSupportFragmentManager()
                        .findFragmentByTag(getFragmentTag(bottomLayout.fragmentClz));
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).scrollToTopAndRefresh();
                }
                //click arrow to refresh
                EventClientProvider.getClient()
                        .newEvent()
                        .setAction("Click")
                        .element()
                        .setType("Tab")
                        .getBuilder().putParam("scene_type", "arrow").element()
                        .setIndex(1)
                        .getBuilder()
                        .getPageElement()
                        .setType("Tab")
                        .setName("Tab")
                        .getBuilder()
                        .attachTo(this)
                        .buildEvent();
                setHomeBadge();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The splash request is preloaded only when neither shielding check applies, and the
        // combined result tells initContent to skip the splash ad.
        boolean hasBackApp = AdShieldManager.getInstance()
                .shouldShieldAd();
        boolean hasAds = new ShieldNativeByUtmController().canShieldAd(getIntent());
        if (!hasBackApp && !hasAds) {
            RequestPreHandler.preload();
        }
        initRouteController();
        super.onCreate(savedInstanceState);
        // Kept for copyCallingSource, which switchFragment calls on every tab change.
        this.savedInstanceState=savedInstanceState;
        // Read before initContent because updateWindowState may set the flag. If it was already
        // set, the startup block that shows GDPR will not run, so GDPR is shown here instead.
        boolean wasReady = ViewPrefetcher.isReady();
        initContent(savedInstanceState, hasBackApp || hasAds);
        if(wasReady){
            RequestGDPRActivity.showGdpr(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // mSecondTab is reset from each new intent and defaults to true. The requested tab is
        // selected only after the tabs exist, and it becomes pending only when the flag is false.
        String tabName = intent.getStringExtra(KEY_TAB_MODULE);
        mSecondTab = intent.getBooleanExtra(SECOND_TAB_FLAG, true);
        if (!TextUtils.isEmpty(tabName) && mTabs != null) {
            Class<? extends Fragment> tabClass = tabClassFromName(tabName);
            mTabs.selectTabByFragment(tabClass);
            if (!mSecondTab) {
                mPendingFragmentClz = tabClass;
            }
        }
    }

    @Override
    public String getAlias() {
        return "Main";
    }


    public Object getExtraData() {
        return null;
    }

    /**
     * Resumes a back press deferred by a widget pin request. The delayed popup is dismissed only
     * after an earlier resume, after it has displayed, and when the user has been inactive a long
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedCheckEnterFlag) {
            mNeedCheckEnterFlag = false;
            handleBack(true);
        }
        boolean moreThanTwelveDays = AdShieldManager.getInstance()
                .isInactiveLongTime();

        if (mAdActivityOpened && mPlayerCloseFlag && moreThanTwelveDays) {
            if (mPlayerClosePopId != null) {
                ViewDialogs.getDispatcher()
                        .dismiss(mPlayerClosePopId);
                mPlayerClosePopId = null;
            }
        }

        mAdActivityOpened = true;

        recordOpenVersion();

    }

    /**
     * Set in onCreate and read by switchFragment through copyCallingSource.
     */
    private Bundle savedInstanceState=null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first tab switch, because mCurrentFragmentClz is null and
        // gives no name.
        String moduleName = tabNameFromClass(mCurrentFragmentClz);
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        outState.putString(KEY_TAB_MODULE, moduleName);
    }

    @Override
    public void initView(final View contentView) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        registerTouchListener();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterTouchListener();
    }

    /**
     * These are no-ops until initDialogContainer has created the desktop controller.
     */
    public void setDialogFragment(Class<? extends Fragment> fragment) {
        if (mAhaController != null) {
            mAhaController.notifyFragmentSelected(fragment);
        }
    }

    public void setDialogStatus(int status) {
        if (mAhaController != null) {
            mAhaController.notifyTabSelected(status);
        }
    }

    /**
     * The value is used as a tab index for selectTab. Any non-null, non-zero value, such as 2,
     * marks page timing invalid and selects tab 2. Null skips selection but is still stored. The
     * view is then made visible, which reveals the main UI.
     */
    public void onTabBadgeUpdated(Integer badgeNum) {
        if (badgeNum != null && badgeNum != 0) {
            PageTimeTracker.getInstance()
                    .setValidation(false);
        }
        DownloadViewModel viewModel = ViewModels.of(this)
                .get(DownloadViewModel.class);
        if (badgeNum != null && mTabs != null) {
            mTabs.selectTab(badgeNum);
        }
        viewModel.setTabPosition(badgeNum);
        viewModel.setVisible(true);
        updateWindowState();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; at most, handleBack moves the task to the
        // background.
        handleBack(false);
    }

    public void runAfterHomeLoad(final Runnable runnable) {
        final DownloadViewModel mainViewModel = ViewModels.of(this)
                .get(DownloadViewModel.class);

        final HomeViewModel viewModel = getHomeViewModel();
        // Runs once the home list's first load has ended (any status after LOADING_INIT).
        viewModel.getLoadStatus()
                .observe(this, new Observer<LoadStatus>() {
                    @Override
                    public void onChanged(LoadStatus status) {
                        if (status == null || status == LoadStatus.LOADING_INIT) {
                            return;
                        }
                        // Removing the observer before acting makes the runnable run at most once
                        // per call.
                        viewModel.getLoadStatus().removeObserver(this);
                        // Setting refreshing first lets the posted observeHomeList get past its
                        // pending-red-dot early return and register the paged-list observer before
                        // the runnable runs.
                        mainViewModel.setRefreshing(true);
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                observeHomeList();
                                runnable.run();
                            }
                        });
                    }
                });
    }
}
