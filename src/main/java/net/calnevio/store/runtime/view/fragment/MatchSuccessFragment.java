package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** An opponent was found; the game starts when it is ready. */
public class MatchSuccessFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.match_success_title;
    }
}
