package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** The bar over a type-one game once it runs (the game moves down under it). */
public class TopBarFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.game_top_bar_title;
    }
}
