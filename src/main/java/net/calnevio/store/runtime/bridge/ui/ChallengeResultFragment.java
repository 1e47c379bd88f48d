package net.calnevio.store.runtime.bridge.ui;

import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.view.fragment.GamePanelFragment;

/** The end of a challenge (game types 3 and 4); the next challenge starts from the game. */
public class ChallengeResultFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.challenge_result_title;
    }
}
