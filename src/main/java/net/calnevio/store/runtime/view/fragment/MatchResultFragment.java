package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** The end of a type-two match. */
public class MatchResultFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.match_result_title;
    }
}
