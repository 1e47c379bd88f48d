/*
 * Hosts a tabbed ViewPager for one user's moments. The user comes from the saved state or from the
 * intent extra "key.data.second", and the guest flag comes from the "from" extra. initTabs builds
 * an ordered array of tab keys from the guest flag and the forum feature switch. It maps those
 * keys to localized titles and hands keys, titles, guest flag and user id to MomentsTabsAdapter,
 * then selects the tab named by the "key.data" extra. userInfo is written back in
 * onSaveInstanceState, so a recreated activity keeps the same user.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.ui.adapter.MomentsTabsAdapter;
import net.calnevio.store.moments.util.ForumFeatures;

public class MyMomentsActivity extends BaseActivity {
    private UserInfo userInfo;
    private boolean guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A saved instance takes priority over the intent extra, while the guest flag is always
        // read from the intent.
        if (savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable("key.data.second");
        } else {
            userInfo = getIntent().getParcelableExtra("key.data.second");
        }
        guest = getIntent().getBooleanExtra("from", false);

        // Both fields are set before super.onCreate, so getUserInfo already returns the user while
        // that call runs.
        super.onCreate(savedInstanceState);
        setContentView(MomentsLayouts.activity_my_moments);
        initTabs();
        initLayout();
    }

    private void initTabs() {
        final Toolbar toolbar = findViewById(MomentsIds.toolbar);
        // Without a user the toolbar gets an empty title rather than keeping any default one.
        if (userInfo != null) {
            toolbar.setTitle(userInfo.nickname);
        } else {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        final TabLayout tabLayout = findViewById(MomentsIds.tab_layout);
        boolean isOn = ForumFeatures.isForumEnabled();
        String[] k=null;
        // Only non-guests get "posts", always as the first tab, and "gamesForum" is appended last
        // only when the forum is enabled. Example: a guest with the forum on gets fans, users,
        // gamesForum, which is three tabs with "fans" at index 0.
        if (!guest) {
            if (isOn) {
                k = new String[]{"posts", "fans", "users", "gamesForum"};
            } else {
                k = new String[]{"posts", "fans", "users"};
            }
        } else {
            if (isOn) {
                k = new String[]{"fans", "users", "gamesForum"};
            } else {
                k = new String[]{"fans", "users"};
            }
        }
        // Every key chosen above has a case in getTabTitles, so the titles line up index for index
        // with k.
        String[] tabTitles = getTabTitles(k);
        ViewPager viewPager = findViewById(MomentsIds.view_pager);
        // The offscreen limit equals the tab count, so every page stays alive; with four tabs the
        // limit is 4.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        MomentsTabsAdapter adapter = new MomentsTabsAdapter(getSupportFragmentManager(), tabTitles, k);
        adapter.setGuest(guest);
        // The user id is passed only when a user is known; otherwise the adapter works without
        // one.
        if (userInfo != null) {
            adapter.setUserId(userInfo.userId);
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Selection has to come after setupWithViewPager, because the tabs only exist once the
        // pager is attached.
        selectTab(tabLayout, getIntent().getStringExtra("key.data"), k);
    }

    /**
     * Returns without change when keys is null or empty or the type is empty, and an unknown type
     * leaves the current tab selected. Example: keys fans, users, gamesForum with type "users"
     * selects the tab at index 1.
     */
    public static void selectTab(final TabLayout tabLayout, String type, String[] keys) {
        if (keys == null || keys.length == 0 || TextUtils.isEmpty(type)) {
            return;
        }
        List<String> typeList = Arrays.asList(keys);
        if (typeList.contains(type)) {
            tabLayout.selectTab(tabLayout.getTabAt(typeList.indexOf(type)), true);
        }
    }

    /**
     * Returns null for a null or empty key array. Keys without a case are skipped, so the result
     * can be shorter than k.
     */
    private String[] getTabTitles(String[] k) {
        List<String> tabTitleList = new ArrayList<>();
        if (k == null || k.length == 0) {
            return null;
        }
        for (String i : k) {
            switch (i) {
                case "posts":
                    tabTitleList.add(getResources().getString(MomentsStrings.tab_posts));
                    break;
                case "fans":
                    tabTitleList.add(getResources().getString(MomentsStrings.tab_fans));
                    break;
                case "users":
                    tabTitleList.add(getResources().getString(MomentsStrings.tab_users));
                    break;
                case "gamesForum":
                    tabTitleList.add(getResources().getString(MomentsStrings.tab_games_forum));
                    break;
            }
        }
        return tabTitleList.toArray(new String[0]);
    }

    private void initLayout() {

    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back from savedInstanceState.
        outState.putParcelable("key.data.second", userInfo);
    }

}
