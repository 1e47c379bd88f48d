/*
 * Shows a toolbar and a tab bar over a ViewPager of message pages, one page per key in tabKeys,
 * and puts count badges on the tab titles. onCreate runs initTabs, which fixes tabKeys and derives
 * tabTitles from them, before observeCounts. Each count update looks a tab up by key through
 * indexOfTabKey and rewrites its text with updateTabBadge. With the fixed keys, every key has a
 * title case, so tabKeys, tabTitles and the tabs share one order and an index into one is valid
 * for the others. Tab selections and the first tab shown are reported as events with a one-based
 * index.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shared.app.core.report.EventReporter;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.MessageCount;
import net.calnevio.store.moments.ui.adapter.MessagePagerAdapter;
import net.calnevio.store.moments.viewmodel.MomentsMessageViewModel;
import net.calnevio.store.moments.widget.RoundedBackgroundSpan;

public class MomentsMessageActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Titles in tabKeys order; updateTabBadge restores the plain title from here when a count
     * drops below 1.
     */
    private String[] tabTitles;
    private String[] tabKeys;

    /**
     * Builds the label as leading spaces, the title, two spaces and the count, with the badge span
     * over the count only. One leading space is added per count character; for title "Comments"
     * and count "12" the text is two spaces, "Comments", two spaces, "12", 14 characters in all,
     * and the span covers characters 12 to 14.
     */
    private SpannableString buildCountBadge(String tabTitle, String count) {
        StringBuilder contentBuilder = new StringBuilder();
        for (int i = 0; i < count.length(); i++) {
            contentBuilder.append(" ");
        }
        contentBuilder.append(tabTitle)
                .append(" ")
                .append(" ")
                .append(count);
        SpannableString spannableString = new SpannableString(contentBuilder.toString());
        RoundedBackgroundSpan roundedBackgroundSpan
                = new RoundedBackgroundSpan(
                ContextCompat.getColor(this, MomentsColors.tab_badge_foreground),
                ContextCompat.getColor(this, MomentsColors.tab_badge_background),
                AppContext.getResources2().getDimensionPixelSize(MomentsDimens.tab_badge_size));
        // The span runs from the total length minus the count length to the end, so it marks
        // exactly the appended count and nothing before it.
        spannableString.setSpan(roundedBackgroundSpan,
                contentBuilder.length() - count.length(), contentBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns the key's position in tabKeys, or -1 when the array is unset, empty or lacks the
     * key; getTabAt then returns null for -1 and updateTabBadge does nothing.
     */
    private int indexOfTabKey(String key) {
        if(tabKeys == null || tabKeys.length == 0) {
            return -1;
        }
        List<String> tabKey = Arrays.asList(tabKeys);
        int index = -1;
        if(tabKey.contains(key)) {
            index = tabKey.indexOf(key);
        }
        return index;
    }


    /**
     * Sets the toolbar, fixes the three tab keys and their titles, attaches the pager adapter and
     * the tab listener, then reports the first tab.
     */
    private void initTabs() {

        Toolbar toolbar = (Toolbar) findViewById(MomentsIds.toolbar);
        toolbar.setTitle(MomentsStrings.moments_message_title);

        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(MomentsIds.tab_layout);

        tabKeys = new String[]{"likes", "comments", "gameDynamics"};
        tabTitles = buildTabTitles();

        // With no titles, the pager and the tab listener are not set up and no initial tab event
        // is sent.
        if (tabTitles == null || tabTitles.length == 0) {
            return;
        }

        ViewPager viewPager = (ViewPager) findViewById(MomentsIds.view_pager);
        // The offscreen limit equals the tab count, 3 here, so the pager keeps every page once it
        // has been created.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), tabTitles));


        // setupWithViewPager builds the tabs from the pager's pages, so they exist before
        // observeCounts looks them up by index.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports the selected tab with a one-based index, so position 0 is sent as 1.
                EventReporter.getInstance()
                        .newEvent().setAction("Item")
                        .getHeaderElement().setType("MomentsTab").getBuilder()
                        .attachTo(MomentsMessageActivity.this).getPageElement().setName("TabLayout").getBuilder()
                        .getHeaderElement().setIndex(tab.getPosition() + 1).getBuilder().buildEvent();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is added after setup, so the tab already selected produces no callback;
        // this event reports it as index 1.
        EventReporter.getInstance()
                .newEvent().setAction("Item")
                .getHeaderElement().setType("MomentsTab").getBuilder()
                .attachTo(this).getPageElement().setName("TabLayout").getBuilder()
                .getHeaderElement().setIndex(1).getBuilder().buildEvent();
    }

    /**
     * On every MessageCount change, updates the badges of the comments and gameDynamics tabs; the
     * likes tab gets no badge, and a null count object is ignored.
     */
    private void observeCounts() {
        ViewModels.of(this)
                .get(MomentsMessageViewModel.class)
                .getMessageCount().observe(this, new Observer<MessageCount>() {
            @Override
            public void onChanged(MessageCount counts) {
                if (counts != null) {
                    updateTabBadge(indexOfTabKey("comments"), counts.commentCount);
                    updateTabBadge(indexOfTabKey("gameDynamics"), counts.gameDynamicCount);
                }
            }
        });
    }

    /**
     * Maps a count to badge text: below 1 gives no badge, 1 to 99 the number itself, and above 99
     * "99+". For example, 150 becomes "99+", and 0 puts back the plain title.
     */
    private void updateTabBadge(int index, int count) {
        String badge = count + "";
        if (count < 1) {
            badge = "";
        } else if (count > 99) {
            badge = "99+";
        }

        // getTabAt returns null for -1 or for an index past the last tab, and the update is then
        // skipped.
        TabLayout.Tab tab = tabLayout.getTabAt(index);

        if (tab != null) {
            if (TextUtils.isEmpty(badge)) {
                tab.setText(tabTitles[index]);
            } else {
                tab.setText(
                        buildCountBadge(tabTitles[index], badge));
            }
        }
    }


    /**
     * Maps each key, in order, to its string resource; a key without a case adds no title, so the
     * array holds only the matched keys.
     */
    private String[] buildTabTitles() {
        if (tabKeys == null || tabKeys.length == 0) {
            return null;
        }
        List<String> titles = new ArrayList<>();
        for (String key : tabKeys) {
            switch (key) {
                case "likes":
                    titles.add(getResources().getString(MomentsStrings.tab_likes));
                    break;
                case "comments":
                    titles.add(getResources().getString(MomentsStrings.tab_comments));
                    break;
                case "gameDynamics":
                    titles.add(getResources().getString(MomentsStrings.tab_game_dynamics));
                    break;
                default:
                    break;
            }
        }
        return titles.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTabs looks up the toolbar, the tab layout and the pager.
        setContentView(MomentsLayouts.activity_moments_message);

        initTabs();

        // Counts are observed after initTabs, so tabKeys, tabTitles and the tabs exist when the
        // first badge update runs.
        observeCounts();

    }
}
