/*
 * Shows the home feed in a browse-only mode, where the search box, search icon and discover button
 * all open the GDPR request instead of their own features, and an agree button saves the agreement
 * and moves on to the main route. The activity follows a fixed order. onCreate turns the browse
 * flag on, initView builds the views and adapter, and bindViewModel runs last to attach LiveData
 * observers from HomeViewModel. Those observers feed the paged list, load and refresh status,
 * daily-recommend consumption counts and rotating search hints. Scrolling switches the toolbar
 * between a dark style at the top of the list and a light style below it, and toolbar colour
 * changes are animated while the dark style is active. onStart finishes the activity and routes to
 * the main screen whenever the browse flag is off.
 */
package net.calnevio.store.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.download.AppHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.model.Pair2;

import app.context.AppContext;
import app.route.RouteRequest;
import app.storage.KvStores;
import viewmodel.ViewModels;
import font.FontLoader;
import list.ListItem;
import network.NetworkMonitor;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.bean.DailyRecommendConsumeData;
import net.calnevio.store.bean.HomeDataRecord;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.helpers.AdRefreshable;
import net.calnevio.store.helpers.HomeAdRefreshHelper;
import net.calnevio.store.helpers.HomeRefreshHelper;
import net.calnevio.store.helpers.ToolbarColorListener;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsEntranceAnimationManager;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.view.adapter.vh.DiffListAdapter;
import net.calnevio.store.view.dialog.GdprDialog2;
import net.calnevio.store.view.fragment.FloatingWidgetController;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewmodel.HomeViewModel;
import net.calnevio.store.widget.GameSpanSizeLookup;
import net.calnevio.store.widget.GridSpacingDecoration;
import net.calnevio.store.widget.SearchManager;

/**
 * Acts as the AdRefreshable host by returning the helper built in initView, and as the
 * ToolbarColorListener whose colour updates drive the dark-style toolbar animation.
 */
public class BrowserMainActivity extends BaseActivity implements AdRefreshable, ToolbarColorListener {
    private DiffListAdapter homeAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;


    private View toolBar;
    private TextSwitcher searchHintSwitcher;
    /**
     * Stays 0 until a colour is reported; applyStatusBarStyle paints opaque black in place of 0.
     */
    private int toolBarColor;
    private View refreshBgView;
    private ImageView searchIcon;
    private View searchBgView;
    private SearchManager searchManager;
    private ObjectAnimator backgroundAnimator;
    /**
     * True while the list sits at its top (scroll offset <= 0). It starts as true to match the
     * dark search background and icon tint set in initView.
     */
    private boolean isDarkStyle = true;
    /**
     * Only ever holds LOADING_INIT or null, marking whether an initial load is in progress.
     */
    private LoadStatus loadStatus;
    private long lastLoadStartTime;

    private LottieAnimationView discoverAnimView;
    private PointsEntranceAnimationManager pointsEntranceManager;
    private HomeViewModel homeViewModel;
    /**
     * Taken once at construction and passed to the view model as its channel id in bindViewModel.
     */
    private int activityHash;
    /**
     * Saved under "key.data" in onSaveInstanceState and read back in onCreate, so the keyword list
     * survives recreation.
     */
    private ArrayList<HotKeyword> hotKeywords;
    /**
     * At most one rotation timer is kept. showSearchKeywords cancels the old one before making a
     * new one, and onDestroy cancels the last one.
     */
    private Timer keywordTimer;
    /**
     * Replaced wholesale by the loadDailyRecommend observer and grown record by record by
     * appendConsumedData.
     */
    private List<DailyRecommendConsumeData> todayConsumedData;

    private FloatingWidgetController floatingPopupWidget;
    private HomeAdRefreshHelper adRefreshHelper;

    public BrowserMainActivity() {
        activityHash = hashCode();
    }

    public void onViewReady() {

    }

    /**
     * Merges one consumption record into today's list: a known id has its count increased, and an
     * unknown id is inserted at the front. The exposure tracker ids are rebuilt only when this
     * record brings a count to 2 or more. Example: list [{id 5, count 1}] plus {id 5, count 1}
     * gives count 2, so ids becomes [5]. A record that stays below 2 leaves the previous ids
     * untouched. Null input is ignored.
     */
    private void appendConsumedData(DailyRecommendConsumeData consumeData) {
        if (consumeData == null) {
            return;
        }

        List<DailyRecommendConsumeData> consumedItems = todayConsumedData;
        if (Log.isLoggable("DailyRecommendControl", Log.DEBUG)) {
            Log.d("DailyRecommendControl", "appendParamData() -> before todayConsumedData:" + consumedItems);
        }
        boolean found = false;
        boolean exceedLimit = false;
        // Creates the list lazily and stores it in the field, so later calls and the log line
        // below see the same list.
        if (consumedItems == null) {
            consumedItems = new ArrayList<>();
            this.todayConsumedData = consumedItems;
        }

        int id = consumeData.id;
        // Only the first entry with a matching id is updated, because the loop breaks after it.
        for (DailyRecommendConsumeData item : consumedItems) {
            if (item.id != id) {
                continue;
            }
            found = true;
            int updatedCount = item.consumeCount + consumeData.consumeCount;
            item.consumeCount = updatedCount;
            if (updatedCount >= 2) {
                exceedLimit = true;
            }
            break;
        }

        if (!found) {
            // New ids go to the front, so recent items come first and are the first to fill the
            // 30-id cap below.
            consumedItems.add(0, consumeData);
            if (consumeData.consumeCount >= 2) {
                exceedLimit = true;
            }
        }

        if (Log.isLoggable("DailyRecommendControl", Log.DEBUG)) {
            Log.d("DailyRecommendControl", "appendParamData() -> after todayConsumedData:" + todayConsumedData);
        }
        if (exceedLimit) {
            // Collect at most 30 ids that were consumed at least twice
            List<Integer> frequentIds = new ArrayList<>();
            // The cap counts only qualifying ids: the size check runs after each add, so the loop
            // breaks once the 30th id is added. collectFrequentIds differs, because it scans only
            // the first 30 non-null items.
            for (DailyRecommendConsumeData item : consumedItems) {
                if (item != null && item.consumeCount >= 2) {
                    frequentIds.add(item.id);
                    if (frequentIds.size() < 30) {
                        continue;
                    }
                    break;
                }
            }
            getHomeViewModel().getExposureTracker().ids = frequentIds;
            if (Log.isLoggable("DailyRecommendControl", Log.DEBUG)) {
                Log.d("DailyRecommendControl", "needSync appendParamData() -> ids:" + frequentIds);
            }
        } else if (Log.isLoggable("DailyRecommendControl", Log.DEBUG)) {
            Log.d("DailyRecommendControl", "don't needSync appendParamData() -> ids:" + getHomeViewModel().getExposureTracker().ids);
        }
    }

    /**
     * The stored time defaults to 0, which is never today, so a search box that was never clicked
     * counts as old. DateUtils.isToday compares against the current day in the device time zone.
     */
    private boolean isLastSearchClickOld() {
        long lastClickMillis = KvStores.defaultStore().getLong("key.last.search.click.time", 0L);
        boolean isYesterday = !DateUtils.isToday(lastClickMillis);
        return isYesterday;
    }

    /**
     * Builds a two-column vertical grid, where GameSpanSizeLookup decides whether each adapter
     * position takes one or two spans.
     */
    private GridLayoutManager createGridLayoutManager(RecyclerView.Adapter<?> adapter) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        GameSpanSizeLookup sizeLookup = new GameSpanSizeLookup(adapter);
        gridLayoutManager.setSpanSizeLookup(sizeLookup);
        return gridLayoutManager;
    }

    /**
     * Needs a non-empty list and a switcher, and cancels any running rotation first. If the last
     * search click was not today, hints rotate every 3 seconds. Otherwise a single static hint is
     * shown, and only when init is true.
     */
    private void showSearchKeywords(List<HotKeyword> keywords, boolean init) {
        if (searchHintSwitcher != null && keywords != null && !keywords.isEmpty()) {
            Timer keywordTimer = this.keywordTimer;
            if (keywordTimer != null) {
                keywordTimer.cancel();
                this.keywordTimer = null;
            }
            if (isLastSearchClickOld()) {
                // Rotate the search hint through the keywords every 3 seconds
                keywordTimer = new Timer();
                this.keywordTimer = keywordTimer;
                keywordTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own background thread, so all switcher
                        // work is posted to the main thread.
                        if (keywords.isEmpty()) {
                            return;
                        }
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The shown view's tag holds the index of its keyword. An untagged
                                // view, such as a fresh factory view on the first tick, starts at
                                // index 0. Example: tag 2 in a list of 3 wraps to index 0.
                                View currentView = searchHintSwitcher.getCurrentView();
                                int currentIndex = 0;
                                if (currentView != null) {
                                    Object tag = currentView.getTag();
                                    if (tag instanceof Integer) {
                                        currentIndex = nextKeywordIndex((Integer) tag, keywords);
                                    }
                                }
                                // Skips entries that are null or have empty text. A null result
                                // means no entry in the list has text, so the tick does nothing.
                                Pair2<HotKeyword, Integer> nextResult = findNextKeyword(currentIndex, keywords);
                                if (nextResult == null) {
                                    return;
                                }
                                HotKeyword keyword = nextResult.first;
                                if (keyword == null || TextUtils.isEmpty(keyword.hotWord)) {
                                    return;
                                }
                                // The index is tagged onto the next view before setText, because
                                // setText makes that view the current one, and the following tick
                                // reads its tag.
                                View nextView = searchHintSwitcher.getNextView();
                                if (nextView != null) {
                                    nextView.setTag(nextResult.second);
                                }
                                searchHintSwitcher.setText(keyword.hotWord);
                            }
                        });
                    }
                }, 0, 3_000);
            } else {
                TextSwitcher searchHintSwitcher = this.searchHintSwitcher;
                // Calls with init false leave the static hint unchanged.
                if (searchHintSwitcher == null || !init) {
                    return;
                }
                View currentView = searchHintSwitcher.getCurrentView();
                if (!(currentView instanceof TextView)) {
                    return;
                }
                String defaultKeyword = getResources().getString(R.string.appcenter_search_box_default_content);
                int size = keywords.size();
                String keyword;
                // The list is non-empty here, so size <= 1 means exactly one keyword. A null entry
                // falls back to the default search text.
                if (size <= 1) {
                    HotKeyword hotKeyword = keywords.get(0);
                    keyword = hotKeyword != null ? hotKeyword.hotWord : defaultKeyword;
                    ((TextView) currentView).setText(keyword);
                } else {
                    // Picks a uniformly random entry; it may differ from the hint shown before
                    // recreation.
                    HotKeyword hotKeyword = keywords.get(new Random().nextInt(keywords.size()));
                    keyword = hotKeyword != null ? hotKeyword.hotWord : defaultKeyword;
                    ((TextView) currentView).setText(keyword);
                }
            }
        }
    }

    /**
     * Looks at only the first 30 non-null items and returns, in list order, the ids whose count is
     * at least 2. Null or empty input gives an empty list. Example: if only the 35th non-null item
     * has count 3, the result is empty.
     */
    private List<Integer> collectFrequentIds(List<DailyRecommendConsumeData> consumedItems) {
        if (consumedItems == null || consumedItems.isEmpty()) {
            return Collections.emptyList();
        }

        List<Integer> frequentIds = new ArrayList<>();
        int index = 0;
        for (DailyRecommendConsumeData item : consumedItems) {
            if (item == null) {
                continue;
            }
            // The counter advances only for non-null items, so null entries do not use up any of
            // the 30 slots.
            int i = index;
            index = i + 1;
            if (i < 30) {
                if (item.consumeCount >= 2) {
                    frequentIds.add(item.id);
                }
                continue;
            }
            break;
        }
        return frequentIds;
    }

    /**
     * Wraps to 0 at or past the last index. With 3 keywords, 0 goes to 1, 1 goes to 2 and 2 goes
     * to 0. An empty list also gives 0, because size - 1 is -1.
     */
    private int nextKeywordIndex(int currentIndex, List<HotKeyword> keywords) {
        int nextIndex;
        if (currentIndex >= keywords.size() - 1) {
            nextIndex = 0;
        } else {
            nextIndex = currentIndex + 1;
        }
        return nextIndex;
    }

    /**
     * Clears all dialogs tracked by ViewDialogs before starting this activity with the given
     * context.
     */
    public static void launch(Context context) {
        ViewDialogs.clearAll();
        Intent intent = new Intent(context, BrowserMainActivity.class);
        context.startActivity(intent);
    }

    private void bindHomeData(HomeViewModel model) {
        // Each of the three observers is tied to this activity's lifecycle, so it only receives
        // updates while the activity is active.
        model.getPagedList().observe(this, new Observer<PagedList<ListItem<?>>>() {
            @Override
            public void onChanged(PagedList<ListItem<?>> listItems) {
                submitPagedList(listItems);
            }
        });
        model.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                onLoadStatusChanged(status);
            }
        });
        model.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                boolean refreshFail = LoadStatus.REFRESH_FAIL == status;
                // The network toast appears on refresh failure only when HomeDataRecord.hasCache()
                // returns true.
                if (refreshFail && HomeDataRecord.hasCache()) {
                    ToastUtil.showToast(AppHolder.getApplication(), LocaleManager.getLocaleContext().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                }
                // The spinner stops on either refresh outcome. Any other status leaves it running.
                if (refreshFail || LoadStatus.REFRESH_SUCCESS == status) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Forwards every status except LOADING_INIT to the adapter. It also tracks an initial load:
     * LOADING_INIT is stored with its start time and cleared when LOAD_ALL_DATA or IDLE follows. A
     * repeat of the stored status is ignored, and since only LOADING_INIT is ever stored, repeated
     * LOADING_INIT events are dropped.
     */
    private void onLoadStatusChanged(LoadStatus status) {
        if (loadStatus == status) {
            return;
        }
        if (status != LoadStatus.LOADING_INIT) {
            homeAdapter.setLoadStatus(status);
        }
        if (status == LoadStatus.LOADING_INIT) {
            loadStatus = status;
            lastLoadStartTime = System.currentTimeMillis();
        } else if (loadStatus == LoadStatus.LOADING_INIT) {
            // Any other status, such as a failure, keeps LOADING_INIT stored, so the next
            // LOAD_ALL_DATA or IDLE still clears it.
            boolean atEndCond = (status == LoadStatus.LOAD_ALL_DATA || status == LoadStatus.IDLE);
            if (atEndCond) {
                loadStatus = null;
                if (lastLoadStartTime > 0) {
                    lastLoadStartTime = 0;
                }
            }
        }
    }

    /**
     * Serves as the fallback keyword source. It wraps each plain string in a HotKeyword with a
     * null second argument and stores the list in the field so it is saved with the instance
     * state. A null or empty emission changes nothing.
     */
    private void loadHotWords(HomeViewModel model) {
        model.getSearchKeywords().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                if (strings != null) {
                    int size = strings.size();
                    if (size > 0) {
                        ArrayList<HotKeyword> hotKeywords = new ArrayList<>(size);
                        for (String item : strings) {
                            HotKeyword keyword = new HotKeyword(item, null);
                            hotKeywords.add(keyword);
                        }
                        BrowserMainActivity.this.hotKeywords = hotKeywords;
                        showSearchKeywords(hotKeywords, true);
                    }
                }
            }
        });
    }

    private void submitPagedList(PagedList<ListItem<?>> pagedList) {
        homeAdapter.submitList(pagedList);
    }

    /**
     * Must run after initView, because it uses pointsEntranceManager, discoverAnimView and
     * searchBgView, which are created there. The channel id is set before any observer is
     * attached.
     */
    private void bindViewModel() {
        HomeViewModel model = getHomeViewModel();
        model.setChannelId(activityHash);
        bindHomeData(model);
        pointsEntranceManager.bindLifecycle(this);
        setupSearchMargin();
        model.loadDailyRecommend().observe(this, new Observer<List<DailyRecommendConsumeData>>() {
            @Override
            public void onChanged(List<DailyRecommendConsumeData> consumeData) {
                // A fresh daily list replaces the field and recomputes the tracker ids from
                // scratch, unlike the one-record merge below.
                todayConsumedData = consumeData;
                getHomeViewModel().getExposureTracker().ids = collectFrequentIds(consumeData);
            }
        });
        model.getDailyRecommendData().observe(this, new Observer<DailyRecommendConsumeData>() {
            @Override
            public void onChanged(DailyRecommendConsumeData consumeData) {
                appendConsumedData(consumeData);
            }
        });
        model.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // A null Boolean counts as false and pauses the points animation at its end.
                if (visible != null && visible) {
                    pointsEntranceManager.play();
                } else {
                    pointsEntranceManager.pauseAtEnd();
                }
            }
        });

        if (searchManager != null) {
            // Prefers the SearchManager keywords, copied into a new ArrayList. When they are null
            // or empty, the view model's keyword strings are used instead.
            searchManager.observeHotKeywords(new Observer<List<HotKeyword>>() {
                @Override
                public void onChanged(List<HotKeyword> hotKeywords) {
                    if (hotKeywords != null && !hotKeywords.isEmpty()) {
                        ArrayList<HotKeyword> keywords = new ArrayList<>(hotKeywords);
                        showSearchKeywords(keywords, true);
                        return;
                    }
                    loadHotWords(model);
                }
            });
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. In night mode the status bar is
     * never set to light; otherwise it is light only in the light style. Both switcher children
     * are recoloured, so the view shown at the next rotation also matches the style.
     */
    private void applyStatusBarStyle(View toolBar, boolean darkStyle) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean darkMode = BaseActivity.isNightMode(this);
        if (darkMode) {
            WindowUtil.setLightStatusBar(this, false);
        } else {
            WindowUtil.setLightStatusBar(this, !darkStyle);
        }
        int style;
        if (darkStyle) {
            // A stored colour of 0 means none was reported yet, so opaque black is used. A
            // reported value of 0 (fully transparent) is also replaced by black.
            style = toolBarColor == 0 ? 0xFF000000 : toolBarColor;
            setStatusBarColor(style);
            toolBar.setBackgroundColor(style);
            searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg_dark_model);
            Drawable drawable = searchIcon.getDrawable();
            drawable.setTint(getResources().getColor(R.color.home_search_text_dark_color));
            // Only the dark style passes its colour to the ad refresh helper; the light branch
            // leaves the helper's colour as it was.
            getAdRefreshHelper().updateColor(style);
        } else {
            setStatusBarColor(Color.TRANSPARENT);
            toolBar.setBackgroundResource(R.color.toolbar_background_color);
            searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg);
            Drawable drawable = searchIcon.getDrawable();
            drawable.setTint(getResources().getColor(R.color.home_search_text_color));
        }
        View currentTextView = searchHintSwitcher.getCurrentView();
        if (currentTextView instanceof TextView) {
            ((TextView) currentTextView).setTextColor(getSearchTextColor());
        }
        View nextTextView = searchHintSwitcher.getNextView();
        if (nextTextView instanceof TextView) {
            ((TextView) nextTextView).setTextColor(getSearchTextColor());
        }
    }

    /**
     * Acts only when the style changes or force is true, and records the new style first. If the
     * colour animator is running it is cancelled instead, and Animator.cancel then calls
     * onAnimationEnd, whose listener applies the style using the updated isDarkStyle.
     */
    private void setDarkStyle(View toolBar, boolean newDark, boolean force) {
        if (force || isDarkStyle != newDark) {
            isDarkStyle = newDark;
            ObjectAnimator animator = backgroundAnimator;
            boolean animating = animator != null && animator.isRunning();
            if (animating) {
                animator.cancel();
            } else {
                applyStatusBarStyle(toolBar, newDark);
            }
        }
    }

    /**
     * Reads the isDarkStyle field rather than a parameter, so callers must update that field
     * before recolouring text.
     */
    private int getSearchTextColor() {
        int color;
        if (isDarkStyle) {
            color = getResources().getColor(R.color.home_search_text_dark_color);
        } else {
            color = getResources().getColor(R.color.home_search_text_color);
        }
        return color;
    }

    /**
     * Paints the refresh background view, not the window. The real status bar stays transparent
     * from onCreate, so this view's colour shows through it.
     */
    private void setStatusBarColor(int color) {
        refreshBgView.setBackgroundColor(color);
    }

    /**
     * Shows the discover animation view and sets a 2 dp end margin on the search background next
     * to it.
     */
    private void setupSearchMargin() {
        discoverAnimView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = searchBgView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int endMargin = DisplayUtil.dpToPx(2f);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(endMargin);
        }
    }

    // Returns the first keyword with text starting at index (wrapping around), or null if there is none
    private Pair2<HotKeyword, Integer> findNextKeyword(int index, List<HotKeyword> keywords) {
        // The start index must be within the list, or get throws. The pair is updated in place as
        // the search moves on. Example: for [empty, "a"] starting at 0, it moves to 1 and returns
        // ("a", 1). If no entry has text, all entries are checked once and null is returned.
        HotKeyword current = keywords.get(index);
        Pair2<HotKeyword, Integer> pair = new Pair2<>(current, index);
        int size = keywords.size();
        int retry = 0;
        while (true) {
            if (current == null || TextUtils.isEmpty(current.hotWord)) {
                int nextIndex = nextKeywordIndex(index, keywords);
                index = nextIndex;
                current = keywords.get(nextIndex);
                pair.first = current;
                pair.second = nextIndex;
            } else {
                return pair;
            }
            int tries = retry + 1;
            if (tries >= size) {
                return null;
            }
            retry = tries;
        }
    }

    /**
     * Creates the view model lazily with an event attached to this activity. Browser mode is set
     * only on first creation. initView calls this before bindViewModel, so the same instance
     * serves both.
     */
    public HomeViewModel getHomeViewModel() {
        if (homeViewModel == null) {
            homeViewModel = ViewModels.of(this, new Object[]{EventClientProvider.getClient().newEvent().attachTo(this)})
                    .get(HomeViewModel.class);
            homeViewModel.setMainBrowserMode(true);
        }
        return homeViewModel;
    }

    /**
     * Forces the dark style with black even if the dark style is already active, because force
     * skips the change check.
     */
    public void resetToolBarColor() {
        toolBarColor = Color.BLACK;
        setDarkStyle(toolBar, true, true);
    }

    @Override
    public void onToolbarColorChanged(int color) {
        // The int values are boxed for Objects.equals, which matches a plain == check for ints.
        if (Objects.equals(toolBarColor, color)) {
            return;
        }

        int oldColor = toolBarColor;
        toolBarColor = color;
        // The new colour is always stored. In the light style it is not animated but is used the
        // next time applyStatusBarStyle runs in the dark style.
        if (isDarkStyle) {
            // On the first change oldColor is 0, so the toolbar fades in from transparent over 300
            // ms.
            backgroundAnimator = ObjectAnimator.ofArgb(toolBar, "backgroundColor", oldColor, color);
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Cancels the animation if the style switched to light before it started;
                    // onAnimationEnd still runs and applies the light style.
                    if (!isDarkStyle) {
                        animation.cancel();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd runs for both finished and cancelled animations, so the
                    // refresh background and full style are always brought back in line with the
                    // current colour and style.
                    if (toolBar != null) {
                        setStatusBarColor(toolBarColor);
                        applyStatusBarStyle(toolBar, isDarkStyle);
                    }
                }
            });
            backgroundAnimator.start();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_browser_main;
    }

    @Override
    public String getAlias() {
        return "BrowseMode";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The browse flag is set before super.onCreate, and onStart checks it, so this instance
        // does not redirect itself on its first start.
        DebugUtil.enterBrowseMode();
        super.onCreate(savedInstanceState);
        WindowUtil.setStatusBarTransparent(getWindow());
        searchManager = new SearchManager(this);
        if (savedInstanceState != null) {
            // Restores the keywords only into the field; hint display still waits for the keyword
            // observers.
            hotKeywords = savedInstanceState.getParcelableArrayList("key.data");
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so no tick posts switcher updates after
        // destruction.
        if (keywordTimer != null) {
            keywordTimer.cancel();
            keywordTimer = null;
        }
        super.onDestroy();
        DebugUtil.exitBrowseMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hotKeywords != null) {
            outState.putParcelableArrayList("key.data", hotKeywords);
        }
    }

    /**
     * When the browse flag is off, for example after agreement was given, the activity routes to
     * the main URI and finishes. super.onStart is still called, because Android requires it in
     * every lifecycle callback.
     */
    @Override
    protected void onStart() {
        if (!DebugUtil.isInBrowseMode()) {
            RouteRequest.Builder routeBuilder = new RouteRequest.Builder(this);
            Uri mainUri = new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build();
            routeBuilder.navigateToUri(mainUri);
            finish();
        }
        super.onStart();
    }

    @Override
    public HomeAdRefreshHelper getAdRefreshHelper() {
        return adRefreshHelper;
    }

    @Override
    public void initView(View rootView) {
        int statusBarHeight = DeviceUtil2.getStatusBarHeight(AppContext.getApplication());
        View statusBar = rootView.findViewById(R.id.status_bar);

        ViewGroup.LayoutParams statusBarLp = statusBar.getLayoutParams();
        if (statusBarLp != null) {
            statusBarLp.height = statusBarHeight;
        }
        toolBar = rootView.findViewById(R.id.tool_bar);
        // Returning true consumes touches that reach the toolbar itself, so they never pass
        // through to the list behind it.
        toolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.tv_toolbar_title).setVisibility(View.GONE);
        ViewGroup floatingWidgetLayout = rootView.findViewById(R.id.rl_floating_popup_widget);
        floatingPopupWidget = new FloatingWidgetController(this, floatingWidgetLayout);
        discoverAnimView = rootView.findViewById(R.id.iv_discover);

        PCTaskManager.getInstance().setDelegate(new AZWidgetProvider());
        discoverAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discover button, search icon and search background all send the user to the
                // same GDPR request instead of their own features.
                RequestGDPRActivity.requestGdpr(BrowserMainActivity.this, true, true, false);
            }
        });
        refreshBgView = rootView.findViewById(R.id.view_refresh_bg);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // This is the first call that creates the view model, because the refresh helper needs its
        // handler manager.
        adRefreshHelper = new HomeAdRefreshHelper(recyclerView, getHomeViewModel().getHandlerManager());
        ComponentHost componentHost = getComponentHost();
        if (componentHost instanceof PageStatsTracker) {
            PageStatsTracker statsTracker = (PageStatsTracker) componentHost;
            statsTracker.setRecyclerView(recyclerView, true);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                floatingPopupWidget.onSlide(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An offset of 0 or less means the list is at its top, which selects the dark
                // style. setDarkStyle does nothing unless the style actually changes, so calling
                // it on every scroll is cheap.
                int offset = recyclerView.computeVerticalScrollOffset();
                boolean offsetZero = offset <= 0;
                setDarkStyle(toolBar, offsetZero, false);
                HomeRefreshHelper.getInstance().onScrolled(offset);
            }
        });

        Runnable pagingRetryTask = new Runnable() {
            @Override
            public void run() {
                getHomeViewModel().retry();
            }
        };

        // Both checks return false, so any diff run treats every item as new and rebinds all of
        // them instead of matching old and new items.
        DiffUtil.ItemCallback<ListItem<?>> diff = new DiffUtil.ItemCallback<ListItem<?>>() {
            @Override
            public boolean areItemsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(ListItem<?> oldItem, ListItem<?> newItem) {
                return false;
            }
        };
        homeAdapter = new DiffListAdapter(this, diff, pagingRetryTask);
        RecyclerView.LayoutManager layoutManager = createGridLayoutManager(homeAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeAdapter);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_refresh_start,
                R.color.color_refresh_middle, R.color.color_refresh_end);
        // The spinner is scaled as it appears and settles 200 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int netType = NetworkMonitor.getNetType();
                // For net type -1 the spinner stops at once and no refresh is requested. Otherwise
                // the refresh status observer stops it later.
                if (netType == -1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    HomeViewModel viewModel = getHomeViewModel();
                    viewModel.refresh();
                }
            }
        });

        searchIcon = rootView.findViewById(R.id.iv_search);
        Drawable drawable = searchIcon.getDrawable();
        // The initial tint and the dark search background below match the starting value of
        // isDarkStyle, which is true.
        drawable.setTint(getResources().getColor(R.color.home_search_text_dark_color));
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestGDPRActivity.requestGdpr(BrowserMainActivity.this, true, true, false);
            }
        });
        searchBgView = rootView.findViewById(R.id.view_search_bg);
        searchBgView.setBackgroundResource(R.drawable.shape_search_view_bg_dark_model);
        searchBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestGDPRActivity.requestGdpr(BrowserMainActivity.this, true, true, false);
            }
        });
        pointsEntranceManager = new PointsEntranceAnimationManager(discoverAnimView);
        searchHintSwitcher = rootView.findViewById(R.id.tv_search_hint);
        searchHintSwitcher.setInAnimation(this, R.anim.anim_search_hint_in);
        searchHintSwitcher.setOutAnimation(this, R.anim.anim_search_hint_out);
        // The factory builds both switcher children. Each starts with the default hint text, uses
        // one 12 sp line ellipsized at the end, and takes its colour from the current style. The
        // Roboto font is loaded on the ThreadUtils executor.
        searchHintSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(BrowserMainActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                String defaultText = getResources().getString(R.string.appcenter_search_box_default_content);
                textView.setText(defaultText);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                int searchTextColor = getSearchTextColor();
                textView.setTextColor(searchTextColor);
                FontLoader.loadFont(AppContext.getApplication(), R.font.roboto, textView, ThreadUtils.getExecutor());
                return textView;
            }
        });


        TextView agreementTextView = (TextView) findViewById(R.id.privacy_announcement);
        String announcementText = AppContext.getResources2().getString(R.string.os_gdpr_privacy_announcement,
                AppContext.getResources2().getString(R.string.os_gdpr_user_agreement) + '\u200b',
                AppContext.getResources2().getString(R.string.os_gdpr_privacy_policy) + '\u200b');
        agreementTextView.setText(GdprDialog2.buildAgreementText(announcementText));
        // LinkMovementMethod makes the clickable spans in the announcement text respond to taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        View gdprAgreeButton = findViewById(R.id.tv_gdpr_agree);
        gdprAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestGDPRActivity.saveGdprAgreement();

                // Exiting browse mode before navigating means any instance that reaches onStart
                // afterwards redirects to the main route.
                DebugUtil.exitBrowseMode();
                EventClientProvider
                        .getClient()
                        .newEvent().attachTo(BrowserMainActivity.this)
                        .getHeaderElement().setType("Button").getBuilder()
                        .setAction("Click")
                        .getModuleElement().setName("Gdpr").getBuilder()
                        .getHeaderElement().setName("agree").getBuilder()
                        .buildEvent();

                RouteRequest.Builder routeBuilder = new RouteRequest.Builder(BrowserMainActivity.this);
                Uri mainUri = new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build();
                routeBuilder.navigateToUri(mainUri);
                finish();
            }
        });

        // Registration comes after the controller exists, and bindViewModel comes last because it
        // depends on every view created above.
        floatingPopupWidget.register();
        bindViewModel();
    }
}
