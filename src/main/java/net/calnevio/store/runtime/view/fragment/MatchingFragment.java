package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** Shown while an opponent is being matched; exit gives up the match and leaves. */
public class MatchingFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.matching_title;
    }
}
