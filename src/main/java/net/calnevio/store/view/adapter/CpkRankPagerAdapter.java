package net.calnevio.store.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.calnevio.store.datamanager.table.CpkRankExtraTable;
import net.calnevio.store.view.fragment.ChartsFragment;

/**
 * One page per rank of CpkRankListTabActivity: the charts of that rank (ChartsFragment with the
 * rank's key as its attach params), titled by the rank.
 */
public class CpkRankPagerAdapter extends FragmentStatePagerAdapter {
    private final List<CpkRankExtraTable> ranks;

    public CpkRankPagerAdapter(FragmentManager fm, int behavior, List<CpkRankExtraTable> ranks) {
        super(fm, behavior);
        this.ranks = ranks;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("attachParams", ranks.get(position).key);
        Fragment fragment = new ChartsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ranks.get(position).title;
    }
}
