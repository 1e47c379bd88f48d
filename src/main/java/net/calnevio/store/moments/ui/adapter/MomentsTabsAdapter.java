/*
 * Builds the pager tabs of a user's moments page from a parallel pair of title and key arrays. The
 * key at each position picks the fragment, and every tab is built for the userId set before its
 * page is created.
 */
package net.calnevio.store.moments.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.ui.list.MomentsListFragment;
import net.calnevio.store.moments.ui.list.MomentsUsersFragment;
import net.calnevio.store.moments.viewmodel.MomentsListViewModel;

/**
 * The tabs of a user's moments page, one per key: "posts" (the user's posts), "fans", "users"
 * (whom the user follows) and "gamesForum" (the forums the user joined).
 */
public class MomentsTabsAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    /**
     * Read by position in getItem, while the count comes from titles, so it must be at least as
     * long as titles.
     */
    private final String[] keys;
    private boolean guest;
    private String userId;

    public MomentsTabsAdapter(FragmentManager fm, String[] titles, String[] keys) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.keys = keys;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * Has to be set before the pager creates its pages. FragmentPagerAdapter reuses a fragment
     * already held by the FragmentManager, so a later change does not reach tabs built earlier.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (keys[position]) {
            case "fans":
                return MomentsUsersFragment.newInstance(userId, MomentsUsersFragment.TYPE_FANS);
            case "users":
                return MomentsUsersFragment.newInstance(userId, MomentsUsersFragment.TYPE_FOLLOWING);
            case "gamesForum": {
                MomentsTabItemInfo info = new MomentsTabItemInfo();
                info.tabType = MomentsListViewModel.TAB_FORUMS;
                info.id = userId;
                return MomentsListFragment.newInstance(info);
            }
            // "posts" and any key not matched above land here and show the user's own posts.
            default: {
                MomentsTabItemInfo info = new MomentsTabItemInfo();
                info.tabType = MomentsListViewModel.TAB_USER;
                info.id = userId;
                return MomentsListFragment.newInstance(info);
            }
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
