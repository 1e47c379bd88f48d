package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/**
 * Shown instead of leaving a game that asks for it (verifyType 1): the player stays or leaves.
 * key.data holds the launch argument.
 */
public class ExitGuideFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.exit_guide_title;
    }
}
