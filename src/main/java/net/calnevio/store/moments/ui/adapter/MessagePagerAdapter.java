package net.calnevio.store.moments.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.calnevio.store.moments.ui.list.MomentsMessageFragment;

/** The tabs of the messages page, in the page's order (likes, comments, game dynamics), one message list each. */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public MessagePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return MomentsMessageFragment.newInstance(position);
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
