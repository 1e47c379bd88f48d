/*
 * Supplies the pager's pages: each position maps to a fixed fragment class, and the page count and
 * titles both come from the titles array passed in. Position 0, and any position outside 1 to 3,
 * gets an AllPlayedFragment configured through its "key.data" argument. Positions 1, 2 and 3 get
 * fragments with no arguments.
 */
package net.calnevio.store.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;

import net.calnevio.store.R;
import net.calnevio.store.bean2.AllPlayedTabInfo;
import net.calnevio.store.view.fragment.AllPlayedFragment;
import net.calnevio.store.view.fragment.DownloadFragment;
import net.calnevio.store.view.fragment.PreRegistrationFragment;
import net.calnevio.store.view.fragment.UpdatesFragment;

/**
 * The played-games screen's four pages in its fixed order (played, downloads, updates,
 * pre-registration); the titles are the screen's array, read each time, so relabels show.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        // With this behavior only the visible page reaches the resumed state, so work done in
        // onResume runs only for the shown tab.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The FragmentManager calls this only when it has no fragment for the position yet, so
        // each call builds a new instance. If the titles array has more than four entries,
        // positions 4 and up fall to the default branch and get another AllPlayedFragment.
        switch (position) {
            case 1:
                return new DownloadFragment();
            case 2:
                return new UpdatesFragment();
            case 3:
                return new PreRegistrationFragment();
            default:
                Fragment fragment = new AllPlayedFragment();
                Bundle extras = new Bundle();
                // This parcelable is the tab info that AllPlayedFragment.parseArguments reads back
                // from "key.data".
                extras.putParcelable("key.data", new AllPlayedTabInfo(R.string.all_played2, 4, "AllPlayed"));
                fragment.setArguments(extras);
                return fragment;
        }
    }

    @Override
    public int getCount() {
        // Count and titles come from the same array, so getPageTitle is in range for every
        // position the pager asks for.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
