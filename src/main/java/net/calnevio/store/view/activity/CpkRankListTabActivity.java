/*
 * Shows several ranking lists as tabbed pages in a ViewPager and opens on the page whose key
 * matches the one passed in. The title and key come from the launching intent or, after
 * recreation, from the saved state. The tab list comes from the view model's rank-extras LiveData;
 * when that is null or empty, a single tab is built from the passed key and title. Each tab
 * selection reports a "Tab" event with the tab's key and one-based position. The exception is a
 * first selection of tab 0 when the requested key is not at index 0.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import shared.app.core.report.EventReporter;
import shared.app.core.viewmodel.CpkRankViewModel;

import net.calnevio.store.R;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.datamanager.table.CpkRankExtraTable;
import net.calnevio.store.view.adapter.CpkRankPagerAdapter;

public class CpkRankListTabActivity extends BaseActivity {
    private Bundle arguments;
    private String dataKey;
    private String title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<CpkRankExtraTable> rankTabs;

    /**
     * Cleared by the first call to resolveTabIndex, so the special handling of tab 0 applies once
     * per activity instance.
     */
    private boolean firstSelection = true;

    /**
     * Saved state takes priority over the intent extras, so a recreated activity uses the title
     * and key written by onSaveInstanceState.
     */
    private void readArguments(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            arguments = intent.getExtras();
        } else {
            arguments = savedInstanceState;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(getIntent(), savedInstanceState);
        // With no arguments there is no key to select or fall back on, so the activity closes, and
        // the return skips all view setup.
        if (arguments == null) {
            finish();
            return;
        }

        // Either value may be null; a null or empty title is replaced by the top-charts string in
        // setupViews.
        title = arguments.getString("title");
        dataKey = arguments.getString("key.data");

        setContentView(R.layout.activity_cpk_rank_list_tab);
        setupViews(title);
        loadTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same two keys that onCreate reads back, so recreation keeps the requested tab
        // and title.
        outState.putString("title", title);
        outState.putString("key.data", dataKey);
    }

    private void setupViews(String title) {
        // 设定toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.top_charts) : title);
        setSupportActionBar(toolbar);


        tabLayout = findViewById(R.id.tl_cpk_rank);

        viewPager = findViewById(R.id.vp_cpk_rank);
    }


    private void loadTabs() {
        // Every emission replaces the pager adapter and moves to the tab for dataKey again.
        ViewModels.of(this)
                .get(CpkRankViewModel.class)
                .getRankExtras()
                .observe(this, new Observer<List<CpkRankExtraTable>>() {
                    @Override
                    public void onChanged(List<CpkRankExtraTable> rankExtras) {
                        if (rankExtras == null || rankExtras.isEmpty()) {
                            rankExtras = new ArrayList<>();
                            rankExtras.add(new CpkRankExtraTable(dataKey, title, null, 1));
                        }

                        // Stored before the adapter is attached, so selection callbacks triggered
                        // by setupWithViewPager or setCurrentItem can already look up tab keys.
                        rankTabs = rankExtras;

                        viewPager.setAdapter(new CpkRankPagerAdapter(getSupportFragmentManager(), 1, rankExtras));
                        tabLayout.setupWithViewPager(viewPager);
                        // With one tab, such as the fallback tab, the tab strip is hidden.
                        tabLayout.setVisibility(rankExtras.size() == 1 ? View.GONE : View.VISIBLE);

                        // indexOfKey returns -1 when no tab carries dataKey.
                        viewPager.setCurrentItem(indexOfKey(rankExtras, dataKey));
                    }
                });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                // Selections that arrive before the first tab list are not reported.
                if (rankTabs == null) {
                    // 标签的数据还没获取到
                    return;
                }
                int index = resolveTabIndex(tabItem);
                // A -1 here comes from the first-selection rule in resolveTabIndex.
                if (index == -1 || rankTabs.get(index) == null) {
                    return;
                }
                // The reported index is one-based: the tab at position 2 is sent as 3.
                EventReporter.getInstance().newEvent()
                        .attachTo(CpkRankListTabActivity.this)
                        .getHeaderElement().setType("Tab").getBuilder()
                        .getHeaderElement().setName("Button").getBuilder()
                        .getHeaderElement().setId(String.valueOf(rankTabs.get(index).key)).getBuilder()
                        .getHeaderElement().setIndex(index + 1).getBuilder()
                        .getModuleElement().setName("Tab").getBuilder()
                        .buildEvent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabItem) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {
            }
        });
    }

    /**
     * Maps a selected tab to the index to report, or -1 to skip it. Example: if the requested key
     * is at index 3, a first selection of tab 0 gives -1 and is skipped, and the later selection
     * of tab 3 gives 3. If the key is at index 0, the first selection of tab 0 gives 0.
     */
    public int resolveTabIndex(TabLayout.Tab tabItem) {
        int index;
        if (firstSelection) {
            // On the first selection, tab 0 only counts when it is the tab of the requested key
            firstSelection = false;
            if (tabItem.getPosition() == 0) {
                index = indexOfKey(rankTabs, dataKey) == 0 ? 0 : -1;
            } else {
                index = tabItem.getPosition();
            }
        } else {
            index = tabItem.getPosition();
        }


        return index;
    }

    /**
     * Compares each tab's key with equals in list order, so the first tab with an equal key wins;
     * a null list or no match gives -1.
     */
    private int indexOfKey(List<CpkRankExtraTable> tabs, String key) {
        if (tabs == null) {
            return -1;
        }

        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
