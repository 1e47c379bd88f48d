package net.calnevio.store.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.calnevio.store.R;
import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.view.fragment.AppDetailCommentFragment;
import net.calnevio.store.view.fragment.AppDetailIntroFragment;
import net.calnevio.store.view.fragment.DetailGroupFragment;

/**
 * The tabs of the app detail page, titled by R.array.app_detail_view_pager_title: Details and
 * Comments, and Group once the game's forum is known (addGroupTab).
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final boolean isApk;
    private DetailGroupFragment groupFragment;

    public DetailPagerAdapter(Context context, FragmentManager fm, boolean isApk) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = context.getResources().getStringArray(R.array.app_detail_view_pager_title);
        this.isApk = isApk;
    }

    /** Adds the Group tab of the forum the source names; a second call keeps the tab there. */
    public void addGroupTab(GroupTabSource source) {
        if (groupFragment == null) {
            groupFragment = DetailGroupFragment.newInstance(source);
            notifyDataSetChanged();
        }
    }

    public DetailGroupFragment getGroupFragment(GroupTabSource source) {
        return groupFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AppDetailIntroFragment.newInstance(isApk);
        } else if (position == 1) {
            return new AppDetailCommentFragment();
        }
        return groupFragment;
    }

    @Override
    public int getCount() {
        return groupFragment == null ? 2 : 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
