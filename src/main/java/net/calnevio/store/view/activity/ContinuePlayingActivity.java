/*
 * Shows played records in three ViewPager tabs and tracks whether usage access is granted.
 * initViews checks usage access, styles the window, places the toolbar below the status bar and
 * builds a tab row of TextViews, separated by dividers, that switch pages. observeViewModel loads
 * type 4 records and listens for per-type play times and for that record list. Page changes and
 * new play times both go through updatePlayTime, which reads the shared playedTimes array for the
 * current tab's type. onResume rechecks access after a trip to system settings, and onBackPressed
 * may show a usage-access guide fragment instead of leaving.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseLongArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import shared.app.core.report.EventReporter;
import common.core.lib.route.navigation.Navigator;
import net.calnevio.store.util.DisplayUtils;
import shared.app.core.util.WindowUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import common.app.core.viewmodel.PlayedRecordViewModel;

import androidx.core.content.ContextCompat;

import net.calnevio.store.R;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean2.AllPlayedTabInfo;
import net.calnevio.store.moments.widget.adapter.TabFragmentAdapter;
import net.calnevio.store.receiver.UsageStatsHelper;
import net.calnevio.store.view.fragment.AllPlayedFragment;
import net.calnevio.store.view.fragment.UsageAccessFragment;

public class ContinuePlayingActivity extends BaseActivity {
    // Played record type shown by each tab, in tab order
    private final int[] tabTypes = {4, 0, 2};

    /**
     * The record view and the permission notice are shown, and clickable, only while usage access
     * is missing.
     */
    private View recordView;
    private TextView playTimeView;
    private View permissionNoticeLayout;
    private View goButton;

    private ViewPager viewPager;

    /**
     * Latest play times keyed by record type, as sent by the view model. It is null until the
     * first emission, and updatePlayTime handles that.
     */
    private SparseLongArray playedTimes;

    /**
     * Set only after the usage settings screen has started and cleared on the next onResume, so
     * the Auth result event is reported once per visit to settings.
     */
    private boolean waitingForSettings;
    /**
     * Last known permission state. onResume compares a fresh check against it to detect a change.
     */
    private boolean usageAccessGranted;
    /**
     * True when the type 4 record list is non-empty. It decides whether back may show the usage
     * guide.
     */
    private boolean hasPlayedRecords;

    private View createDivider() {
        View view = new View(this);
        view.setBackgroundColor(0xFFE7E7E7);
        // Converts dp to pixels using the display density and truncates the result. For example,
        // 1dp at density 2.75 gives 2 pixels.
        final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        final int marginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                getResources().getDisplayMetrics());

        // The divider is 1dp wide and fills the tab row's height minus 11dp at the top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = marginVertical;
        params.bottomMargin = marginVertical;
        view.setLayoutParams(params);
        return view;
    }

    private View createTab(AllPlayedTabInfo tabInfo, final int position, final ViewPager viewPager) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_all_played_tab_text));
        view.setText(tabInfo.tabId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // The tag holds the tab index, which onPageSelected matches against the page position.
        // Dividers carry no Integer tag and are skipped.
        view.setTag(position);
        view.setLayoutParams(params);

        // Jumps to the page without smooth scrolling. The page listener then updates the tab
        // selection and the play time.
        view.setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        return view;
    }

    private Integer getTabType(int tabIndex) {
        // Maps a tab index to its record type: index 1 gives 0 and index 2 gives 2. Any index past
        // the array gives null, and updatePlayTime then shows the default text.
        return tabIndex < tabTypes.length ? tabTypes[tabIndex] : null;
    }

    private boolean tryShowUsageFragment() {
        boolean result;
        // The guide is shown only when there are played records and the helper says it is due. A
        // false result lets back proceed normally.
        if (hasPlayedRecords && UsageStatsHelper.shouldShowGuide()) {
            result = true;

            FragmentManager fm = getSupportFragmentManager();
            Class<UsageAccessFragment> clazz = UsageAccessFragment.class;
            String tag = clazz.getName();
            // The fragment is reused when found by its class-name tag, so repeated back presses
            // never add a second copy. Only a missing fragment is added to fragment_container.
            Fragment fragment = fm.findFragmentByTag(tag);

            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment == null) {
                fragment = new UsageAccessFragment();
                transaction.add(R.id.fragment_container, fragment, tag);
            }
            transaction.show(fragment).commit();
        } else {
            result = false;
        }
        return result;
    }

    private void initViews() {
        // Read before updatePermissionUi, because this value decides which views it shows.
        usageAccessGranted = UsageStatsHelper.isUsageAccessGranted(this);
        EventReporter.get().newEvent().setRealTime(true).getHeaderElement().setName("UsageStats").getBuilder().setAction("Check").attachTo(this).setActionResult(usageAccessGranted ? "Enabled" : "Disabled").buildEvent();

        Window window = getWindow();
        WindowUtils.setupWindow(window);
        final int bgColor = 0xFFFDFDFD;
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        window.setNavigationBarColor(bgColor);
        // The status bar is transparent. The toolbar gets a top margin equal to the status bar
        // height below, so it sits under the status bar rather than beneath it.
        window.setStatusBarColor(0x00000000);

        recordView = findViewById(R.id.record);
        playTimeView = findViewById(R.id.play_time);
        permissionNoticeLayout = findViewById(R.id.layout_permission_notice);
        goButton = findViewById(R.id.go_button);

        // Needs recordView, permissionNoticeLayout and goButton, which are found just above.
        updatePermissionUi();

        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = statusBarHeight;

        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setTitle(R.string.continue_playing);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        final LinearLayout layoutTab = findViewById(R.id.layout_tab);

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Walks every child, dividers included. Only tabs carry an Integer tag, and only
                // the tab whose tag equals the new position ends up selected.
                final int count = layoutTab.getChildCount();
                for (int index = 0; index < count; index++) {
                    View view = layoutTab.getChildAt(index);
                    Object tag = view.getTag();
                    if (tag instanceof Integer) {
                        view.setSelected((int) tag == position);
                    }
                }

                // Refreshes the play time text for the type of the newly selected tab.
                updatePlayTime(playedTimes, position);
            }
        });

        TabFragmentAdapter<AllPlayedTabInfo> pagerAdapter = new AllPlayedPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        List<AllPlayedTabInfo> tabInfoList = new ArrayList<>(3);
        // The second constructor argument matches the tabTypes entry at the same index, which
        // keeps tab order and record types aligned.
        tabInfoList.add(new AllPlayedTabInfo(R.string.all_played2, 4, "AllPlayed"));
        tabInfoList.add(new AllPlayedTabInfo(R.string.android_games, 0, "AndroidGames"));
        tabInfoList.add(new AllPlayedTabInfo(R.string.instant_games, 2, "InstantGamesPlayed"));

        pagerAdapter.setTabs(tabInfoList);

        final int count = tabInfoList.size();
        for (int i = 0; i < count; i++) {
            // A divider goes before every tab except the first, so the children run tab, divider,
            // tab, divider, tab, and child 0 is the first tab.
            if (i != 0) {
                View divider = createDivider();
                layoutTab.addView(divider);
            }

            View tab = createTab(tabInfoList.get(i), i, viewPager);
            layoutTab.addView(tab);
        }

        // Marks the first tab as selected at start. Later selections come from onPageSelected.
        layoutTab.getChildAt(0).setSelected(true);
    }

    private void onPlayedTimesChanged(SparseLongArray times) {
        playedTimes = times;
        // Uses the page shown now, so the text matches the visible tab.
        updatePlayTime(times, viewPager.getCurrentItem());
    }

    private void onRecordsLoaded(List records) {
        // A null list and an empty list both count as having no records.
        hasPlayedRecords = records != null && records.size() > 0;
    }

    private void openUsageSettings(View view) {
        EventReporter.get().newEvent().attachTo(this).setAction("Auth").getHeaderElement().setName("Button").getBuilder().buildEvent();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            startActivity(intent);
            // Set only when startActivity does not throw. If it throws, the exception is swallowed
            // and the flag stays false.
            waitingForSettings = true;

            EventReporter.get().newEvent().setAction("Auth").setRealTime(true).setActionResult("Start").getHeaderElement().setName("UsageStats").getBuilder().buildEvent();
        } catch (Exception ignored) {
        }
    }

    private void observeViewModel() {
        PlayedRecordViewModel viewModel = ViewModels.of(this).get(PlayedRecordViewModel.class);

        // Passes the same type order the tabs use, before the first load.
        viewModel.setTypes(tabTypes);
        // Type 4 is the type the first tab shows. Its record list decides hasPlayedRecords.
        viewModel.load(4);

        viewModel.getPlayedTimes().observe(this, array -> onPlayedTimesChanged(array));
        viewModel.getRecords(4).observe(this, list -> onRecordsLoaded(list));
    }

    @Override
    public void onBackPressed() {
        // Back first tries the usage guide. When the guide is shown, the page stays open and
        // super.onBackPressed is skipped.
        boolean b = tryShowUsageFragment();
        if (!b) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_continue_playing);

        initViews();
        observeViewModel();
    }

    protected void initStatusBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When no activities remain, opens MainActivity through a LoginDialogRequest that carries
        // a "Back" page event.
        if (AppLifecycle.getActivityCount() == 0) {
            new Navigator.LoginDialogRequest(this)
                    .setEvent(EventReporter.get().newEvent().attachTo(this)
                            .setAction("Back").setRealTime(true).getHeaderElement().setName("Page").getBuilder().build()
                    ).start(MainActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Usage access may have been changed in the system settings
        boolean granted = UsageStatsHelper.isUsageAccessGranted(this);
        boolean originalGranted = usageAccessGranted;

        // Only a change refreshes the permission UI, reloads type 4 and notifies the helper. An
        // unchanged state does nothing here.
        if (granted != originalGranted) {
            usageAccessGranted = granted;
            updatePermissionUi();

            ViewModels.of(this).get(PlayedRecordViewModel.class).load(4);

            UsageStatsHelper.onPermissionChanged();
        }

        if (waitingForSettings) {
            waitingForSettings = false;

            // The result event is sent only when access was missing before the trip to settings:
            // "Success" if it is now granted, "Fail" if not.
            if (!originalGranted) {
                EventReporter.get().newEvent().setAction("Auth").setRealTime(true).setActionResult(granted ? "Success" : "Fail").getHeaderElement().setName("UsageStats").getBuilder().buildEvent();
            }
        }
    }

    private void updatePermissionUi() {
        // Both goButton and recordView open the usage settings while access is missing. Their
        // listeners are removed once access is granted.
        boolean visible = !usageAccessGranted;
        if (visible) {
            recordView.setVisibility(View.VISIBLE);
            permissionNoticeLayout.setVisibility(View.VISIBLE);
            View.OnClickListener listener = v -> openUsageSettings(v);
            goButton.setOnClickListener(listener);
            recordView.setOnClickListener(listener);
        } else {
            recordView.setVisibility(View.GONE);
            recordView.setOnClickListener(null);
            permissionNoticeLayout.setVisibility(View.GONE);
            goButton.setOnClickListener(null);
        }
    }

    private void updatePlayTime(SparseLongArray array, int position) {
        // Without access, the default play_time text is always shown, whatever the data says.
        if (!usageAccessGranted) {
            playTimeView.setText(R.string.play_time);
        } else {
            Integer tabType = getTabType(position);
            // A missing type, a null array or an absent entry all give -1. For example, tab 1
            // reads type 0, and a stored 0 also falls back to the default text, since only
            // positive times are formatted.
            long time = tabType != null && array != null ? array.get(tabType, -1L) : -1;
            if (time > 0) {
                String result = UsageStatsHelper.formatPlayTime(time);
                playTimeView.setText(result);
            } else {
                playTimeView.setText(R.string.play_time);
            }
        }
    }

    private static class AllPlayedPagerAdapter extends TabFragmentAdapter<AllPlayedTabInfo> {
        public AllPlayedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(AllPlayedTabInfo tabInfo) {
            // Each page fragment receives its tab info under "key.data".
            AllPlayedFragment fragment = new AllPlayedFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("key.data", tabInfo);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
