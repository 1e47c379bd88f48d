package net.calnevio.store.runtime.view.fragment;

import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.R;

/** The game's menu (the "more" button): names the game (key.data, a GameTable); close or leave. */
public class MoreMenuFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.more_menu_title;
    }

    @Override
    protected CharSequence getMessage() {
        GameTable game = getArguments() == null ? null : getArguments().getParcelable("key.data");
        return game == null ? null : game.name;
    }
}
