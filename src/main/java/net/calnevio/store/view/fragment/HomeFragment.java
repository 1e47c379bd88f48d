/*
 * Runs the store's home tab: a two-column paged list with pull-to-refresh, a toolbar and search
 * box whose colours follow the scroll position, rotating search-hint keywords, and a discover
 * entrance. The HomeViewModel, shared per activity through getViewModel, feeds LiveData that the
 * observers set up in initData push into the adapter, the refresh spinner, the empty hint, the
 * points animation and the daily-recommend exposure ids. Lifecycle callbacks start and stop the ad
 * refresh helper and the keyword timer, and they report page timing and load start and end events.
 * initView must run before initData, because setupObservers uses the animation manager, the
 * adapter and the views that initView creates.
 */
package net.calnevio.store.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.context.AppContext;
import app.download.AppHolder;
import font.FontLoader;
import list.ListItem;
import app.model.Pair2;
import network.NetworkMonitor;
import app.notification.ActionRecord;
import app.apm.pagetime.PageTimeTracker;
import app.route.RouteRequest;
import app.session.DailyPromptManager;
import app.storage.KvStores;
import viewmodel.ViewModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.util.IntentUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.DailyRecommendConsumeData;
import net.calnevio.store.bean.HomeDataRecord;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.helpers.AdRefreshable;
import net.calnevio.store.helpers.HomeAdRefreshHelper;
import net.calnevio.store.helpers.HomeRefreshHelper;
import net.calnevio.store.helpers.ToolbarColorListener;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsEntranceAnimationManager;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.statistics.LaunchTimer;
import net.calnevio.store.sunbird.SunbirdReporter;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.adapter.vh.DiffListAdapter;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.HomeViewModel;
import net.calnevio.store.widget.GameSpanSizeLookup;
import net.calnevio.store.widget.GridSpacingDecoration;
import net.calnevio.store.widget.SearchManager;

public class HomeFragment extends BaseFragment implements AdRefreshable, ToolbarColorListener {

    private HomeViewModel viewModel;
    private DiffListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View searchBgView;
    private ImageView searchIcon;
    private RecyclerView recyclerView;
    private TextSwitcher searchHintSwitcher;
    /**
     * Hot keywords for the hint rotation; saved in onSaveInstanceState and restored in onCreate so
     * the rotation can restart before new data arrives.
     */
    private ArrayList<HotKeyword> hotKeywords;
    /**
     * Today's daily-recommend consumption entries; the full list loaded by setupObservers replaces
     * it, and appendConsumeData merges single records into it.
     */
    private List<DailyRecommendConsumeData> consumedData;
    /**
     * Non-null only while a hint rotation is scheduled; onResume tests it to decide whether to
     * restart the rotation.
     */
    private Timer keywordTimer;
    private HomeAdRefreshHelper adRefreshHelper;
    private SearchManager searchManager;
    private PointsEntranceAnimationManager pointsAnimationManager;

    private LottieAnimationView discoverView;
    /**
     * Wall-clock start of the initial load; 0 means no load is being timed, which keeps the end
     * event from being reported twice.
     */
    private long loadStartTime;
    /**
     * Only ever LOADING_INIT or null, because onLoadStatusChanged stores no other value; it marks
     * an initial load in progress.
     */
    private LoadStatus loadStatus;
    private View toolBar;
    private View refreshBgView;
    private View playMoreHint;
    private FloatingWidgetController floatingWidgetHelper;

    /**
     * True while the list is scrolled to offset 0 or above; it picks the dark top theme and
     * decides whether toolbar colour changes animate.
     */
    private boolean atTop = true;
    /**
     * Colour received through onToolbarColorChanged; 0 means none received yet, and applyTheme
     * shows black instead.
     */
    private int toolBarColor;
    /**
     * Identity hash used as the key for every PageTimeTracker call and as the view model's channel
     * id.
     */
    private int pageId = hashCode();
    public boolean visible = false;
    /**
     * Set while a pre-draw listener is registered so onFirstDrawReady adds at most one at a time.
     */
    public boolean preDrawPending = false;
    /**
     * Kept so updateToolBarState can cancel a running colour animation instead of applying the
     * theme over it.
     */
    private ObjectAnimator toolBarAnimator;

    /**
     * Searches for the hint shown in the switcher when it is real text; when the hint is empty or
     * equals the default prompt, it opens the search page with the default prompt instead.
     * textSwitcher must be non-null.
     */
    public static void submitSearch(SearchManager searchManager, TextSwitcher textSwitcher) {
        if (searchManager == null) {
            return;
        }

        String defaultSearchText = AppContext.getResources2().getString(R.string.appcenter_search_box_default_content);
        String searchText = null;
        View view = textSwitcher.getCurrentView();
        if (view != null) {
            TextView textView = (TextView) view;
            CharSequence sq = textView.getText();
            String currentText = sq.toString();
            // A hint that still shows the default prompt counts as no keyword, so the default
            // prompt never becomes a search query.
            if (!TextUtils.equals(defaultSearchText, currentText) && !TextUtils.isEmpty(currentText)) {
                searchText = currentText;
            }
        }
        if (searchText == null) {
            searchManager.openSearch(defaultSearchText);
        } else {
            searchManager.search(searchText, true);
        }
    }

    /**
     * Dark-theme hint colour while at the top of the list, normal colour after scrolling;
     * applyTheme and the switcher factory both use it.
     */
    private int getSearchTextColor() {
        if (atTop) {
            return getResources().getColor(R.color.home_search_text_dark_color);
        } else {
            return getResources().getColor(R.color.home_search_text_color);
        }
    }

    public static void reportSearchClick(String action, ViewContext viewContext) {
        net.calnevio.store.statistics.EventClientProvider.getClient()
                .newEvent()
                .attachTo(viewContext)
                .setAction(action)
                .getPageElement()
                .setName("Tab")
                .setType("Tab")
                .getRootElement()
                .setName("Tab")
                .setId("Search")
                .buildEvent();
    }

    /**
     * Only the refresh background behind the list changes here; applyTheme paints the toolbar
     * itself separately.
     */
    private void setToolBarColor(int color) {
        refreshBgView.setBackgroundColor(color);
    }

    /**
     * Besides showing the discover icon, it gives the search box a 2dp end margin, but only when
     * its layout params support margins.
     */
    private void showDiscoverEntrance() {
        discoverView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = searchBgView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int m = DisplayUtil.dpToPx(2.0F);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(m);
        }
    }

    public static void reportLoadStart(ViewContext endView) {
        net.calnevio.store.statistics.EventClientProvider.getClient()
                .newEvent()
                .addFlag(262144L)
                .setAction("Start")
                .attachTo(endView)
                .getModuleElement()
                .setName("Loading")
                .buildEvent();
    }

    private void reportPullRefresh() {
        net.calnevio.store.statistics.EventClientProvider.getClient()
                .newEvent()
                .setAction("Pull")
                .attachTo(this)
                .getModuleElement()
                .setName("Page")
                .buildEvent();
    }

    /**
     * Shows the offline hint only when the network type is -1 and no cached home data exists; with
     * a cache the cached list is shown, so the hint is hidden.
     */
    private void updateEmptyView() {
        int netType = NetworkMonitor.getNetType();
        if (netType == -1 && !HomeDataRecord.hasCache()) {
            playMoreHint.setVisibility(View.VISIBLE);
        } else {
            playMoreHint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first keyword from startIdx onward, wrapping at the end, whose hotWord is
     * non-empty, paired with its index; it checks at most size entries and returns null when none
     * qualifies. startIdx must be a valid index. Example: [null, "", "a"] from 0 moves to 1, then
     * to 2 and returns ("a", 2).
     */
    private Pair2<HotKeyword, Integer> findNextValidKeyword(int startIdx, List<HotKeyword> keywords) {
        HotKeyword keyword = keywords.get(startIdx);
        Pair2<HotKeyword, Integer> result = new Pair2<>(keyword, startIdx);
        int end = keywords.size();
        int count = 0;
        int idx = 0;
        // The counter bounds the loop to one full pass, so a list with no usable keyword cannot
        // loop forever.
        do {
            if (keyword != null && !TextUtils.isEmpty(keyword.hotWord)) {
                return result;
            }
            idx = nextKeywordIndex(startIdx, keywords);
            startIdx = idx;
            keyword = keywords.get(startIdx);
            result.first = keyword;
            result.second = idx;
        } while (++count < end);
        // Reached only when every entry checked is null or blank.
        return null;
    }

    /**
     * Builds the click or show event for the discover entrance; only a "Show" event is also passed
     * to SunbirdReporter.
     */
    private Event buildTabEvent(String action) {
        Event event = net.calnevio.store.statistics.EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction(action)
                .getPageElement()
                .setName("SunBird")
                .setType("SunBird")
                .getRootElement()
                .setName("Activity")
                .buildEvent();
        if ("Show".equals(action)) {
            SunbirdReporter.report(event, null);
        }
        return event;
    }

    /**
     * Runs when list data arrives before the widget state is released; it records render timing
     * and defers the remaining work to the next pre-draw of the list.
     */
    private void onFirstDrawReady() {
        RecyclerView recyclerView = this.recyclerView;
        // The pending flag stops repeated list updates from stacking extra listeners before the
        // first draw happens.
        if (recyclerView != null && !preDrawPending) {
            preDrawPending = true;
            PageTimeTracker.getInstance().onRenderEnd(pageId, visible);
            // Reports the render time once the list is about to be drawn for the first time
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself, so this work runs once per registration.
                    preDrawPending = false;
                    HomeFragment.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    PageTimeTracker.getInstance().onRenderStart(pageId, "HomeFragment", visible, LaunchTimer.INSTANCE.getColdStartCost());
                    MainActivity activity = (MainActivity) getActivity();
                    activity.onReady();
                    // Releasing the widget state ends the first-draw phase: onListChanged stops
                    // calling this method, applyTheme starts updating the status bar, and
                    // refresh-failure toasts are shown at once instead of queued.
                    getViewModel().getWidgetState().release();
                    // Returning false cancels this drawing pass; the list draws on the next frame.
                    return false;
                }
            });
        }
    }

    /**
     * Merges one consumption record into today's list: matching ids add their counts together, and
     * unknown ids are inserted at the front. The exposure ids are rebuilt only when the touched
     * entry reaches a count of 2. Example: an existing {id 7, count 1} plus an incoming {7, 1}
     * gives 2, so ids are rebuilt; a new {9, 1} is inserted and leaves the ids as they were.
     */
    private void appendConsumeData(DailyRecommendConsumeData data) {
        if (data == null) {
            return;
        }
        List<DailyRecommendConsumeData> todayConsumedData = this.consumedData;
        final String logTag = "DailyRecommendControl";
        boolean needSync = false;
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, "appendParamData() -> before todayConsumedData:" + todayConsumedData);
        }
        // Creates and stores the list when nothing has been loaded yet, so later records merge
        // into the same instance.
        if (todayConsumedData == null) {
            todayConsumedData = new ArrayList<>();
            this.consumedData = todayConsumedData;
        }
        int paramId = data.id;
        boolean findIt = false;
        // Stops at the first matching id, so only one entry per id is ever updated.
        for (DailyRecommendConsumeData consumedData : todayConsumedData) {
            if (consumedData.id == paramId) {
                findIt = true;
                int consumeCount = consumedData.consumeCount + data.consumeCount;
                consumedData.consumeCount = consumeCount;
                needSync = consumeCount >= 2;
                break;
            }
        }
        // Inserting at index 0 keeps the newest ids first, and those are the ones kept when the
        // list is cut at 30.
        if (!findIt) {
            todayConsumedData.add(0, data);
            int count = data.consumeCount;
            needSync = count >= 2;
        }

        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, "appendParamData() -> after todayConsumedData:" + consumedData);
        }

        // The rebuild scans from the front and keeps up to 30 ids whose count is at least 2,
        // skipping null entries.
        if (needSync) {
            List<Integer> list = new ArrayList<>();
            for (DailyRecommendConsumeData consumedData : todayConsumedData) {
                if (consumedData == null) {
                    continue;
                }
                if (consumedData.consumeCount >= 2) {
                    list.add(consumedData.id);
                    if (list.size() >= 30) {
                        break;
                    }
                }
            }
            getViewModel().getExposureTracker().ids = list;
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, "needSync appendParamData() -> ids:" + list);
            }
        } else {
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, "don't needSync appendParamData() -> ids:" + getViewModel().getExposureTracker().ids);
            }
        }
    }

    /**
     * The hint is due when the last search click was not today; the default of 0 falls on a past
     * day, so a first launch counts as due.
     */
    private boolean isSearchHintDue() {
        long lastShow = KvStores.defaultStore().getLong("key.last.search.click.time", 0L);
        boolean today = DateUtils.isToday(lastShow);
        return !today;
    }

    /**
     * Stops the rotation and stores the click time, which makes isSearchHintDue false for the rest
     * of the day.
     */
    private void recordSearchClickTime() {
        Timer timer = this.keywordTimer;
        if (timer != null) {
            timer.cancel();
            this.keywordTimer = null;
        }
        KvStores.defaultStore().putLong("key.last.search.click.time", System.currentTimeMillis());
    }

    /**
     * Two columns, with GameSpanSizeLookup deciding from the adapter how many columns each item
     * spans.
     */
    private GridLayoutManager createGridLayoutManager(RecyclerView.Adapter<?> adapter) {
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        GameSpanSizeLookup spanSizeLookup = new GameSpanSizeLookup(adapter);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        return gridLayoutManager;
    }

    /**
     * Cancels any running rotation first, then either sets a single hint, when a search was
     * already clicked today, or schedules a switch every 3000 ms starting at once. Null, empty
     * keywords or a missing switcher leave the current state untouched.
     */
    private void startSearchHintRotation(List<HotKeyword> keywords, boolean changeHintOnce) {
        if (searchHintSwitcher == null) {
            return;
        }
        if (keywords == null || keywords.isEmpty()) {
            return;
        }

        Timer timer = keywordTimer;
        if (timer != null) {
            timer.cancel();
            keywordTimer = null;
        }

        final List<HotKeyword> keywordList = keywords;

        // Once the user has searched today, the hint stays still; changeHintOnce is true only for
        // fresh keyword data, so onResume does not reshuffle it.
        boolean hintDue = isSearchHintDue();
        if (!hintDue) {
            if (searchHintSwitcher != null && changeHintOnce) {
                View currentView = searchHintSwitcher.getCurrentView();
                if (currentView instanceof TextView) {
                    TextView textView = (TextView) currentView;
                    String defaultSearch = getResources().getString(R.string.appcenter_search_box_default_content);
                    // With one keyword that keyword is shown; with more, a random one is picked. A
                    // null entry falls back to the default prompt.
                    if (keywordList.size() <= 1) {
                        HotKeyword hotKeyword = keywordList.get(0);
                        String hint = hotKeyword != null ? hotKeyword.hotWord : defaultSearch;
                        textView.setText(hint);
                    } else {
                        HotKeyword hotKeyword = keywordList.get(new Random().nextInt(keywordList.size()));
                        String hint = hotKeyword != null ? hotKeyword.hotWord : defaultSearch;
                        textView.setText(hint);
                    }
                }
            }
            return;
        }

        // Timer ticks run on a background thread, so each tick posts its view work to the main
        // thread.
        keywordTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (keywordList.isEmpty()) {
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The index of the keyword last shown is kept as the tag of the visible
                        // view; the tick advances from it, and an untagged view starts at index 0.
                        View currentView = searchHintSwitcher.getCurrentView();
                        int startIdx = 0;
                        if (currentView != null && currentView.getTag() instanceof Integer) {
                            int lastIdx = (Integer) currentView.getTag();
                            startIdx = nextKeywordIndex(lastIdx, keywordList);
                        }

                        Pair2<HotKeyword, Integer> keywordPair = findNextValidKeyword(startIdx, keywordList);
                        if (keywordPair == null) {
                            return;
                        }
                        HotKeyword keyword = keywordPair.first;
                        if (keyword != null && !TextUtils.isEmpty(keyword.hotWord)) {
                            // The index is tagged on the next view before setText, because
                            // TextSwitcher writes the text to that view and then shows it, so the
                            // shown view carries its own index.
                            View nextView = searchHintSwitcher.getNextView();
                            if (nextView != null) {
                                nextView.setTag(keywordPair.second);
                            }
                            searchHintSwitcher.setText(keyword.hotWord);
                        }
                    }
                });
            }
        };
        timer = keywordTimer;
        // A delay of 0 shows the first keyword at once, and a new keyword follows every 3 seconds.
        timer.schedule(task, 0, 3000);
    }

    /**
     * Builds the initial exposure ids: it looks at most at the first 30 non-null entries and keeps
     * the ids whose count is at least 2. Null or empty input gives an immutable empty list.
     */
    private List<Integer> extractRecommendIds(List<DailyRecommendConsumeData> data) {
        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }

        List<Integer> list = new ArrayList<>();
        int index = 0;
        for (DailyRecommendConsumeData consumedData : data) {
            if (consumedData == null) {
                continue;
            }
            // The index counts only non-null entries, so null entries do not use up the 30.
            if (index++ >= 30) {
                break;
            }
            if (consumedData.consumeCount >= 2) {
                list.add(consumedData.id);
            }
        }
        return list;
    }

    /**
     * Sends the loading end event with its duration and a reason such as "ChangeStatus" or
     * "LeaveMidway".
     */
    public static void reportLoadEnd(ViewContext endView,
                                     long loadCost,
                                     String error) {
        // A cost of zero or less means nothing was timed, so no event is sent.
        if (loadCost <= 0) {
            return;
        }
        net.calnevio.store.statistics.EventClientProvider.getClient()
                .newEvent()
                .addFlag(262144L)
                .setAction("End")
                .attachTo(endView)
                .setDuration(loadCost)
                .setError(error)
                .getModuleElement()
                .setName("Loading")
                .buildEvent();
    }

    /**
     * Advances one index and wraps to 0 from the last index or beyond; for a list of 3, index 1
     * gives 2 and index 2 gives 0.
     */
    private int nextKeywordIndex(int startIdx, List<HotKeyword> list) {
        if (startIdx >= (list.size() - 1)) {
            return 0;
        } else {
            return startIdx + 1;
        }
    }

    /**
     * Wires the paged list to the adapter, load status to the footer and load timing, and refresh
     * status to the spinner, the offline hint and the failure toast.
     */
    private void observeViewModel(HomeViewModel model) {
        model.getPagedData().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> listItems) {
                onListChanged(listItems);
            }
        });
        model.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                onLoadStatusChanged(status);
                if (status == LoadStatus.LOAD_MORE_FAIL || status == LoadStatus.LOADING_MORE) {
                    updateEmptyView();
                }
            }
        });
        model.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                // A failed refresh with cached data keeps showing the cache, so a short toast is
                // the only sign of failure; before the first draw it is queued until the widget
                // state is ready.
                if (LoadStatus.REFRESH_FAIL == status && HomeDataRecord.hasCache()) {
                    if (getViewModel().getWidgetState().isReleased()) {
                        ToastUtil.show(AppHolder.getApplication(), LocaleManager.getLocalizedResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                    } else {
                        getViewModel().getWidgetState().runWhenReady(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(AppHolder.getApplication(), LocaleManager.getLocalizedResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
                // Both refresh outcomes stop the spinner, whether the user's pull started it or
                // scrollToTopAndRefresh did.
                if (LoadStatus.REFRESH_FAIL == status || LoadStatus.REFRESH_SUCCESS == status) {
                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }
            }
        });
    }

    /**
     * Passes every new status to the adapter and times the initial load: LOADING_INIT starts the
     * clock, and a later LOAD_ALL_DATA or IDLE reports the cost and clears the marker.
     */
    private void onLoadStatusChanged(LoadStatus loadStatus) {
        // The stored field only ever holds LOADING_INIT or null, so this mainly drops a repeated
        // LOADING_INIT, which would otherwise restart the clock.
        if (this.loadStatus == loadStatus) {
            return;
        }
        adapter.setLoadStatus(loadStatus);
        // initView sends this status itself, so timing starts when the view is built, before any
        // data arrives.
        if (loadStatus == LoadStatus.LOADING_INIT) {
            this.loadStatus = loadStatus;
            loadStartTime = System.currentTimeMillis();
            reportLoadStart(this);
        } else if (this.loadStatus == LoadStatus.LOADING_INIT &&
                (loadStatus == LoadStatus.LOAD_ALL_DATA || loadStatus == LoadStatus.IDLE)) {
            this.loadStatus = null;
            if (loadStartTime > 0) {
                long loadCost = System.currentTimeMillis() - loadStartTime;
                reportLoadEnd(this, loadCost, "ChangeStatus");
                loadStartTime = 0;
            }
        }
    }

    /**
     * Reports scrolling to MainActivity so it can hold back its dialogs: 2 is passed when the list
     * stops and 1 while it moves. Other hosts get no listener.
     */
    private void attachScrollListener(RecyclerView recyclerView) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mainActivity.setDialogStatus(2);
                    } else {
                        mainActivity.setDialogStatus(1);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }
    }

    /**
     * Fallback keyword source, used when the search manager gives no keywords; each string becomes
     * a HotKeyword with a null second field.
     */
    private void observeHotKeywords(final HomeViewModel model) {
        model.getSearchKeywords().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                if (list != null && list.size() > 0) {
                    List<HotKeyword> hotKeywordList = new ArrayList<>(list.size());
                    for (String kw : list) {
                        HotKeyword word = new HotKeyword(kw, null);
                        hotKeywordList.add(word);
                    }
                    // The cast holds because the list was created as an ArrayList just above; the
                    // field needs that type for putParcelableArrayList.
                    HomeFragment.this.hotKeywords = (ArrayList<HotKeyword>) hotKeywordList;
                    HomeFragment.this.startSearchHintRotation(hotKeywordList, true);
                }
            }
        });
    }

    /**
     * Empty pages are ignored, so the adapter never receives an empty list and first-draw timing
     * waits for real content.
     */
    private void onListChanged(PagedList<ListItem<?>> list) {
        if (list.isEmpty()) {
            return;
        }
        PageTimeTracker.getInstance().onDataEnd(pageId);
        // Schedules first-draw work only until the widget state is released; after that, updates
        // only reach the adapter.
        if (!getViewModel().getWidgetState().isReleased()) {
            onFirstDrawReady();
        }

        adapter.submitList(list);
    }

    /**
     * The channel id and list observers are set before the other observers; the points animation
     * is bound to this fragment's lifecycle before any loading state can play it.
     */
    private void setupObservers() {
        HomeViewModel model = getViewModel();
        model.setChannelId(pageId);
        observeViewModel(model);

        pointsAnimationManager.bindLifecycle(this);
        showDiscoverEntrance();

        // The full daily list replaces the merged list and recomputes the exposure ids from
        // scratch.
        model.loadDailyRecommend().observe(this, new Observer<List<DailyRecommendConsumeData>>() {
            @Override
            public void onChanged(List<DailyRecommendConsumeData> list) {
                consumedData = list;
                getViewModel().getExposureTracker().ids = extractRecommendIds(list);
            }
        });

        // Single records that arrive later are merged one at a time by appendConsumeData.
        model.getDailyRecommendData().observe(this, new Observer<DailyRecommendConsumeData>() {
            @Override
            public void onChanged(DailyRecommendConsumeData list) {
                appendConsumeData(list);
            }
        });

        // Plays the points entrance animation while the loading state is true; false or null stops
        // it at its last frame.
        model.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value != null && value) {
                    pointsAnimationManager.play();
                } else {
                    pointsAnimationManager.pauseAtEnd();
                }
            }
        });

        // Keywords from the search manager come first; only an empty or null result switches to
        // observing the view model's keywords.
        if (searchManager != null) {
            searchManager.loadHotKeywords(new Observer<List<HotKeyword>>() {
                @Override
                public void onChanged(List<HotKeyword> _list) {
                    if (_list != null && !_list.isEmpty()) {
                        hotKeywords = new ArrayList<>(_list);
                        startSearchHintRotation(_list, true);
                    } else {
                        observeHotKeywords(model);
                    }
                }
            });
        }
    }

    /**
     * Applies the top or scrolled theme to the toolbar, refresh background, search box, icon and
     * both hint views. It returns early once the fragment has no context, so late animation
     * callbacks do not touch resources.
     */
    private void applyTheme(View toolBar, boolean atTop) {
        if (isDetached() || isRemoving() || getContext() == null) {
            return;
        }
        // The status bar icons are left alone until the first draw has released the widget state.
        // In night mode they are always light; otherwise they turn dark once the list scrolls.
        if (getViewModel().getWidgetState().isReleased()) {
            if (BaseActivity.isNightMode(getContext())) {
                WindowUtil.setLightStatusBar(getActivity(), false);
            } else {
                WindowUtil.setLightStatusBar(getActivity(), !atTop);
            }
        }
        if (atTop) {
            int color = toolBarColor;
            // 0 is fully transparent, so a toolbar colour that was never set is shown as black.
            if (color == 0) {
                color = Color.BLACK;
            }
            setToolBarColor(color);
            toolBar.setBackgroundColor(color);
            searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg_dark_model);
            searchIcon.getDrawable().setTint(getResources().getColor(R.color.home_search_text_dark_color));

            HomeAdRefreshHelper refreshHelper = getAdRefreshHelper();
            refreshHelper.updateColor(color);
        } else {
            setToolBarColor(Color.TRANSPARENT);
            toolBar.setBackgroundResource(R.color.toolbar_background_color);
            searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg);
            searchIcon.getDrawable().setTint(getResources().getColor(R.color.home_search_text_color));
        }

        // Both switcher views are recoloured so the next rotated hint uses the same colour as the
        // current one.
        View searchHintView = searchHintSwitcher.getCurrentView();
        if (searchHintView instanceof TextView) {
            ((TextView) searchHintView).setTextColor(getSearchTextColor());
        }
        View nextSearchHintView = searchHintSwitcher.getNextView();
        if (nextSearchHintView instanceof TextView) {
            ((TextView) nextSearchHintView).setTextColor(getSearchTextColor());
        }
    }

    /**
     * Stores the new top state and applies the theme only when the state changed or force is set.
     */
    private void updateToolBarState(View toolBar, boolean atTop, boolean force) {
        if (!force && this.atTop == atTop) {
            return;
        }
        this.atTop = atTop;

        // Cancelling fires the animator's end listener, which applies the theme with the updated
        // atTop, so returning here avoids applying it twice.
        if (toolBarAnimator != null && toolBarAnimator.isRunning()) {
            toolBarAnimator.cancel();
            return;
        }

        applyTheme(toolBar, atTop);
    }

    @Override
    public void initData() {
        setupObservers();
    }

    /**
     * Stores the new colour, and while at the top fades the toolbar from the old colour to it over
     * 300 ms; when scrolled away, the stored colour is used the next time the list returns to the
     * top.
     */
    @Override
    public void onToolbarColorChanged(int color) {
        if (Objects.equals(toolBarColor, color)) {
            return;
        }

        int fromColor = toolBarColor;
        int toColor = color;
        toolBarColor = toColor;

        if (atTop) {

            toolBarAnimator = ObjectAnimator.ofArgb(toolBar, "backgroundColor", fromColor, toColor);
            toolBarAnimator.setDuration(300);
            toolBarAnimator.setEvaluator(new ArgbEvaluator());
            toolBarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (toolBar != null) {
                        setToolBarColor(toolBarColor);
                        applyTheme(toolBar, atTop);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // When the list has left the top by the time the animation starts, the fade is
                    // cancelled; the end listener then applies the theme for the new state.
                    if (!atTop) {
                        animation.cancel();
                    }
                }
            });
            toolBarAnimator.start();
        }
    }

    @Override
    public void initView(View rootView) {

        // Sets the status bar spacer to the real status bar height, because the layout draws
        // behind the system bar.
        int statusBarHeight = DeviceUtil2.getStatusBarHeight(AppContext.getApplication());
        View statusBar = rootView.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBar.getLayoutParams();
        if (statusBarLayoutParams != null) {
            statusBarLayoutParams.height = statusBarHeight;
        }
        toolBar = rootView.findViewById(R.id.tool_bar);
        // Consuming every touch keeps taps on the toolbar from reaching the list beneath it.
        toolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View toolBarTitle = rootView.findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setVisibility(View.GONE);
        playMoreHint = rootView.findViewById(R.id.tv_play_more_content_on_line);

        // The floating widget controller is kept in a field so onDestroyView can unregister it;
        // the scroll listener below passes scroll states to it.
        final ViewGroup parentView = rootView.findViewById(R.id.rl_floating_popup_widget);
        FloatingWidgetController floatingWidgetHelper = new FloatingWidgetController(this, parentView);
        this.floatingWidgetHelper = floatingWidgetHelper;

        discoverView = rootView.findViewById(R.id.iv_discover);
        PCTaskManager taskManager = PCTaskManager.getInstance();
        taskManager.setDelegate(new AZWidgetProvider());

        // Opens the gifts page through the router, with the click event as calling source, then
        // resets the daily prompt manager.
        discoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Event event = buildTabEvent("Click");
                Uri.Builder uriBuilder = new Uri.Builder()
                        .scheme(AppContext.getScheme())
                        .authority("sunbird/gifts");
                new RouteRequest.Builder(requireContext())
                        .setCallingSource(event)
                        .navigateToUri(uriBuilder.build());
                DailyPromptManager.getInstance().reset();
            }
        });
        refreshBgView = rootView.findViewById(R.id.view_refresh_bg);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Needs the list and the view model's handler manager; onStart and onStop start and stop
        // it, and onDestroyView releases it.
        adRefreshHelper = new HomeAdRefreshHelper(recyclerView, getViewModel().getHandlerManager());

        ComponentHost componentHost = getComponentHost();
        if (componentHost instanceof PageStatsTracker) {
            ((PageStatsTracker) componentHost).setRecyclerView(recyclerView, true);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                floatingWidgetHelper.onSlide(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // An offset of 0 or less counts as being at the top, which switches the toolbar
                // theme and informs HomeRefreshHelper.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                updateToolBarState(toolBar, scrollOffset <= 0, false);
                HomeRefreshHelper.getInstance().onScrolled(scrollOffset);
            }
        });


        Runnable failedRetry = new Runnable() {
            @Override
            public void run() {
                getViewModel().retry();
            }
        };
        // Both checks return false, so the diff treats every old and new pair as different on each
        // submitted list.
        DiffUtil.ItemCallback<ListItem<?>> diffCallBack = new DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areItemsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
                return false;
            }
        };
        adapter = new DiffListAdapter(this, diffCallBack, failedRetry);
        GridLayoutManager gridLayoutManager = createGridLayoutManager(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Starts the initial-load timer and puts the adapter into its initial loading state before
        // any data arrives.
        onLoadStatusChanged(LoadStatus.LOADING_INIT);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        refreshLayout.setColorSchemeResources(R.color.color_refresh_start,
                R.color.color_refresh_middle, R.color.color_refresh_end);
        refreshLayout.setProgressViewEndTarget(true, 200);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int netType = NetworkMonitor.getNetType();
                // With a network type of -1, the spinner stops at once and nothing is refreshed,
                // but the pull is still reported.
                if (netType == -1) {
                    refreshLayout.setRefreshing(false);
                } else {
                    getViewModel().refresh();
                }
                reportPullRefresh();
            }
        });

        searchIcon = rootView.findViewById(R.id.iv_search);
        searchIcon.getDrawable().setTint(getResources().getColor(R.color.home_search_text_dark_color));
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch(searchManager, searchHintSwitcher);
                recordSearchClickTime();
            }
        });
        searchBgView = rootView.findViewById(R.id.view_search_bg);
        searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg_dark_model);
        searchBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search page with whatever hint is showing, the default prompt
                // included, and stops the rotation for the day.
                if (searchManager != null) {
                    String text = null;
                    if (searchHintSwitcher != null) {
                        TextView textView = (TextView) searchHintSwitcher.getCurrentView();
                        text = textView.getText().toString();
                    }
                    searchManager.openSearch(text);
                    recordSearchClickTime();
                }
                reportSearchClick("Click", HomeFragment.this);
            }
        });

        pointsAnimationManager = new PointsEntranceAnimationManager(discoverView);
        searchHintSwitcher = rootView.findViewById(R.id.tv_search_hint);
        searchHintSwitcher.setInAnimation(getContext(), R.anim.anim_search_hint_in);
        searchHintSwitcher.setOutAnimation(getContext(), R.anim.anim_search_hint_out);
        // ViewSwitcher calls the factory for both of its views, so each starts with the default
        // prompt, a 12sp single ellipsized line and the current theme colour.
        searchHintSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(frameLayoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                String defaultSearch = getResources().getString(R.string.appcenter_search_box_default_content);
                textView.setText(defaultSearch);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                textView.setTextColor(getSearchTextColor());
                FontLoader.load(AppContext.getApplication(), R.font.roboto, textView, ThreadUtils.getExecutor());
                return textView;
            }
        });
        floatingWidgetHelper.register();
        reportSearchClick("Show", this);
        attachScrollListener(recyclerView);
    }

    /**
     * Fetched once through ViewModels.of with the hosting activity and cached; onDestroy clears
     * the cache, so a later call fetches it again.
     */
    public HomeViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModels.of(getActivity()).get(HomeViewModel.class);
        }
        return viewModel;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionRecord record = new ActionRecord.Builder("browse")
                .setStartTime(System.currentTimeMillis())
                .setActionId("Home")
                .build();
        GamePlayHelper.reportEventAsync(record, true);
        searchManager = new SearchManager(this);
        // Restores keywords saved by onSaveInstanceState so onResume can resume rotating them.
        if (savedInstanceState != null) {
            hotKeywords = savedInstanceState.getParcelableArrayList("key.data");
        }
        LaunchTimer.INSTANCE.markHomeReady();
        PageTimeTracker.getInstance().onPageCreate(pageId, "Home", "HomeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the cached view model makes any later getViewModel call fetch it again.
        viewModel = null;
        if (searchManager != null) {
            searchManager = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The field is cleared before release, so getAdRefreshHelper returns null afterwards and
        // onStart and onStop skip it.
        HomeAdRefreshHelper adRefreshHelper = this.adRefreshHelper;
        this.adRefreshHelper = null;
        if (adRefreshHelper != null) {
            adRefreshHelper.release();
        }

        FloatingWidgetController floatingWidgetHelper = this.floatingWidgetHelper;
        this.floatingWidgetHelper = null;
        if (floatingWidgetHelper != null) {
            floatingWidgetHelper.unregister();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        PageTimeTracker.getInstance().onVisibilityChanged(pageId, visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the rotation only when none is running, which is after onStop cancelled it;
        // changeHintOnce is false, so a still hint is not reshuffled.
        if (keywordTimer == null) {
            startSearchHintRotation(hotKeywords, false);
        }
        // Passes the loading-state LiveData so the points check can set it, which drives the
        // points animation observer added in setupObservers.
        PCTaskManager.getInstance().checkHasClaimedPoints(viewModel.getLoadingState());

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            Intent intent = ((MainActivity) activity).getIntent();
            IntentUtils.handle(intent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hotKeywords != null) {
            outState.putParcelableArrayList("key.data", hotKeywords);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        HomeAdRefreshHelper refreshHelper = getAdRefreshHelper();
        if (refreshHelper != null) {
            adRefreshHelper.start();
        }

        visible = true;
        PageTimeTracker.getInstance().startPage(pageId, "Home", "HomeFragment", visible);
    }

    @Override
    public void onStop() {
        super.onStop();

        HomeAdRefreshHelper refreshHelper = getAdRefreshHelper();
        if (refreshHelper != null) {
            adRefreshHelper.stop();
        }

        // Leaving while the initial load is still timed reports the cost with reason "LeaveMidway"
        // and clears the start time, so the later status change sends no second end event.
        if (loadStatus == LoadStatus.LOADING_INIT && loadStartTime > 0) {
            long loadCost = System.currentTimeMillis() - loadStartTime;
            reportLoadEnd(this, loadCost, "LeaveMidway");
            loadStartTime = 0;
        }
        if (keywordTimer != null) {
            keywordTimer.cancel();
            keywordTimer = null;
        }
        visible = false;
        PageTimeTracker.getInstance().onPageStop(pageId);
    }

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    public HomeAdRefreshHelper getAdRefreshHelper() {
        return adRefreshHelper;
    }

    @Override
    public Object getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Forces black and the top theme even when atTop is already true.
     */
    public void resetToolBar() {
        toolBarColor = Color.BLACK;
        updateToolBarState(toolBar, true, true);
    }

    public void scrollToTopAndRefresh() {
        // Jumping to position 2 first keeps the smooth scroll to 0 short. The spinner is then
        // moved down and shown, and the refresh status observer hides it when the refresh ends.
        recyclerView.scrollToPosition(2);
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.setProgressViewOffset(false, 0, 300);
        refreshLayout.setRefreshing(true);
        getViewModel().refresh();
    }

    @Override
    public String getPageName() {
        return "Home";
    }

    @Override
    public String getPageTag() {
        return "Home";
    }
}
