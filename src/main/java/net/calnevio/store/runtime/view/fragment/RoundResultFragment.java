package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** The end of a round of a type-one match; the next round starts from the game. */
public class RoundResultFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.round_result_title;
    }
}
