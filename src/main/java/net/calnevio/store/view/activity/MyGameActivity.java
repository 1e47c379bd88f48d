package net.calnevio.store.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.route.RouteRequest;
import net.calnevio.store.util.DisplayUtils;
import common.core.base.ui.SystemBarUtils;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean2.AllPlayedTabInfo;
import app.context.AppContext;
import net.calnevio.store.moments.widget.adapter.TabFragmentAdapter;
import net.calnevio.store.view.fragment.AllPlayedFragment;
import net.calnevio.store.view.fragment.DownloadFragment;
import net.calnevio.store.view.fragment.UpdatesFragment;
import net.calnevio.store.view.fragment.PreRegistrationFragment;

/**
 * Hosts four tabs in a ViewPager with a hand-built tab strip. The strip holds one TextView per
 * tab, with a divider view between each pair of tabs.
 */
public class MyGameActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    private int currentTabIndex;

    private View createDivider() {
        View divider = new View(this);
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.wry_bd_02));

        // Unit 1 is dip. The divider is 1dp wide and is inset 11dp top and bottom, so it is 22dp
        // shorter than the strip.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, this.getResources().getDisplayMetrics());
        int vofs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0F, this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = vofs;
        layoutParams.bottomMargin = vofs;
        divider.setLayoutParams(layoutParams);
        return divider;
    }

    /**
     * The tab text is the string resource held in tabId. The tag stores the page position so the
     * page-change listener can find tabs among the dividers, which carry no tag.
     */
    private View createTab(AllPlayedTabInfo tabInfo, final int position, ViewPager mainPageView) {
        int paddingX = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp20);

        TextView tabView = new TextView(this);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(13.0f);
        tabView.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.selector_all_played_tab_text));
        tabView.setText(tabInfo.tabId);
        tabView.setPadding(paddingX, 0, paddingX, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        tabView.setTag(Integer.valueOf(position));
        tabView.setLayoutParams(layoutParams);
        // Clicking a tab jumps straight to its page without a smooth scroll.
        tabView.setOnClickListener(v -> mainPageView.setCurrentItem(position, false));
        return tabView;
    }

    private void initViews() {
        Window window = this.getWindow();
        SystemBarUtils.setupWindow(window);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.wry_bg_wh01_color)));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.wry_bg_wh01_color));
        window.setStatusBarColor(Color.TRANSPARENT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // The status bar is made transparent above, so the toolbar is pushed down by the status
        // bar height to sit below it.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setTitle(R.string.my_games);
        setSupportActionBar(toolbar);

        tabLayout = findViewById(R.id.layout_tab);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive. With four tabs, at most one
        // page is ever outside that window.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dividers have no Integer tag and are skipped. Only the tab whose tag equals the
                // new position ends up selected.
                int count = tabLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View tabView = tabLayout.getChildAt(i);
                    Object extra = tabView.getTag();
                    if (extra instanceof Integer) {
                        tabView.setSelected(((Integer) extra).intValue() == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    private void loadTabs() {
        final TabFragmentAdapter<AllPlayedTabInfo> pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // This order fixes the indexes used by the "key.data" extra and the "position" query
        // parameter: 0 all played, 1 downloads, 2 updates, 3 pre-registration.
        List<AllPlayedTabInfo> tabInfoList = new ArrayList<>(4);
        tabInfoList.add(new AllPlayedTabInfo(R.string.all_played2, 4, "AllPlayed"));
        tabInfoList.add(new AllPlayedTabInfo(R.string.downloads, -1, ""));
        tabInfoList.add(new AllPlayedTabInfo(R.string.updates, -1, ""));
        tabInfoList.add(new AllPlayedTabInfo(R.string.pre_registration, -1, ""));

        pagerAdapter.setTabs(tabInfoList);

        // An index outside 0..3 falls back to the first tab, e.g. position=7 or -1.
        if (currentTabIndex >= tabInfoList.size() || currentTabIndex < 0) {
            currentTabIndex = 0;
        }
        viewPager.setCurrentItem(currentTabIndex);

        int tabLayoutIndex = 0;
        int count = tabInfoList.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                this.tabLayout.addView(this.createDivider());
            }
            this.tabLayout.addView(this.createTab(tabInfoList.get(i), i, this.viewPager));
        }
        // Tabs are separated by dividers, so tab n is child n * 2
        int tempPos = currentTabIndex;
        if (tempPos != 0) {
            tabLayoutIndex = tempPos * 2;
        }
        // The tab views did not exist yet when setCurrentItem ran above, so the page-change
        // listener could not mark one. The initial selection is set here by hand, e.g. tab 3 is
        // child 6.
        this.tabLayout.getChildAt(tabLayoutIndex).setSelected(true);
    }

    /**
     * Returns 0, the first tab, when the extra is absent.
     */
    private int getPositionExtra(Intent intent) {
        return intent.getIntExtra("key.data", 0);
    }

    /**
     * Integer data takes precedence over the URI. A missing or non-numeric "position" parameter
     * makes parseInt throw, which is caught and stores 0. With neither data nor URI, the intent is
     * returned unchanged.
     */
    public static Intent setPositionExtra(Intent intent, final RouteRequest deeplink) {
        final Object obj = deeplink.data;
        if (obj instanceof Integer) {
            intent.putExtra("key.data", ((Integer) obj).intValue());
            return intent;
        }
        Uri uri = deeplink.uri;
        if (uri != null) {
            int index;
            String source = uri.getQueryParameter("position");
            try {
                index = Integer.parseInt(source);
            } catch (Exception e) {
                index = 0;
            }
            intent.putExtra("key.data", index);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_game);
        final Intent intent = getIntent();
        if (intent != null) {
            currentTabIndex = getPositionExtra(intent);
        }
        initViews();
        loadTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            currentTabIndex = getPositionExtra(intent);
            if (currentTabIndex >= viewPager.getAdapter().getCount() || currentTabIndex < 0) {
                currentTabIndex = 0;
            }
            viewPager.setCurrentItem(currentTabIndex);
            setIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops everything the superclass saved, so a recreated activity keeps no fragment or view
        // state and rebuilds the tabs from scratch.
        outState.clear();
    }

    private static class TabPagerAdapter extends TabFragmentAdapter<AllPlayedTabInfo> {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps a tab to its fragment by string resource id. Only the all played tab receives its
         * tab info, under "key.data". A null or unknown tab gets an empty Fragment.
         */
        @Override
        public Fragment createFragment(AllPlayedTabInfo tabInfo) {
            if (tabInfo != null) {
                int tabId = tabInfo.tabId;
                if (tabId == R.string.all_played2) {
                    Fragment fragment = new AllPlayedFragment();
                    Bundle extras = new Bundle();
                    extras.putParcelable("key.data", tabInfo);
                    fragment.setArguments(extras);
                    return fragment;
                } else if (tabId == R.string.downloads) {
                    return new DownloadFragment();
                } else if (tabId == R.string.updates) {
                    return new UpdatesFragment();
                } else if (tabId == R.string.pre_registration) {
                    return new PreRegistrationFragment();
                }
            }
            return new Fragment();
        }
    }
}
