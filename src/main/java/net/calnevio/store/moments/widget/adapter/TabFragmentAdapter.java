/*
 * Keeps its own copy of the tab list and builds each page's fragment through createFragment.
 */
package net.calnevio.store.moments.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager pages, one per tab description; the subclass makes each tab's fragment.
 */
public abstract class TabFragmentAdapter<T> extends FragmentStatePagerAdapter {
    private final List<T> tabs = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        // Only the visible page's fragment is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTabs(List<T> list) {
        tabs.clear();
        // A null list leaves the pager empty.
        if (list != null) {
            tabs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public abstract Fragment createFragment(T tab);

    @Override
    public Fragment getItem(int position) {
        return createFragment(tabs.get(position));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after setTabs the pager rebuilds all fragments from the
        // new list.
        return POSITION_NONE;
    }
}
