package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.runtime.R;

/** A pop-up over the game; PopupViewModel's close command closes it. */
public class PopupFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.popup_title;
    }
}
