package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** Asks a player leaving a game for the first time to stay; exit leaves anyway. */
public class ExitRetainFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.exit_retain_title;
    }
}
