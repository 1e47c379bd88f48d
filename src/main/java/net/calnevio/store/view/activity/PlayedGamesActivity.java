/*
 * Shows the user's games as four tabbed pages (home, downloads, updates, pre-registration) in a
 * ViewPager, and keeps the downloads and updates tab labels in step with live badge counts.
 * onCreate inflates the layout, builds the titles and tabs in initViews, then starts observing
 * BadgeCounter. That order matters because the observers write into tabTitles and read tabLayout,
 * and initViews assigns both.
 */
package net.calnevio.store.view.activity;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.badge.BadgeCounter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.view.adapter.TabPagerAdapter;

public class PlayedGamesActivity extends BaseActivity {

    private TabLayout tabLayout;

    /**
     * Labels by tab position; indexes 1 and 2 are rewritten by the badge observers, so their order
     * must match the pager's pages.
     */
    private String[] tabTitles;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.my_games);
        setSupportActionBar(toolbar);

        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        // Index order fixes tab order: 0 home, 1 downloads, 2 updates, 3 pre-registration.
        tabTitles = new String[4];
        Resources resources = getResources();
        tabTitles[0] = resources.getString(R.string.myGames_home);
        tabTitles[1] = resources.getString(R.string.downloads);
        tabTitles[2] = resources.getString(R.string.updates);
        tabTitles[3] = resources.getString(R.string.pre_registration);
        addTabs();

        viewPager.setAdapter(
                new TabPagerAdapter(
                        getSupportFragmentManager(),
                        tabTitles
                )
        );

        // With four pages, a limit of 3 keeps every other page alive from any position, so
        // switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Both observers are bound to this activity's lifecycle. A null count is treated as 0. A
     * positive count appends itself in parentheses, e.g. 3 gives the downloads string followed by
     * "(3)", while 0 restores the plain string.
     */
    private void observeBadgeCounts() {
        BadgeCounter.getDownloadCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == null) {
                    status = 0;
                }
                if (status > 0) {
                    tabTitles[1] = getResources().getString(R.string.downloads) + "(" + status + ")";
                } else {
                    tabTitles[1] = getResources().getString(R.string.downloads);
                }
                // getTabAt returns null when there is no tab at that index, so the text is only
                // set if the tab exists.
                TabLayout.Tab downloadTab = tabLayout.getTabAt(1);
                if (downloadTab != null) {
                    downloadTab.setText(tabTitles[1]);
                }
            }
        });
        BadgeCounter.getUpdateCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == null) {
                    status = 0;
                }
                if (status > 0) {
                    tabTitles[2] = getResources().getString(R.string.updates) + "(" + status + ")";
                } else {
                    tabTitles[2] = getResources().getString(R.string.updates);
                }
                TabLayout.Tab updateTab = tabLayout.getTabAt(2);
                if (updateTab != null) {
                    updateTab.setText(tabTitles[2]);
                }
            }
        });
    }

    /**
     * Appends one tab per title in array order; it must run after tabTitles is filled.
     */
    private void addTabs() {
        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabTitle);
            tabLayout.addTab(tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_played_games);
        initViews();
        observeBadgeCounts();
    }

}
