package common.list.base.adapter;

import net.calnevio.store.R;

/**
 * View types of item rows: the layout each holder is registered under in app.feed.registry.ViewHolderRegistry.
 */
public final class ItemTypes {
    public static final int PLAY_NOW_ICON = R.layout.vh_play_now_game;
    public static final int PLAY_NOW_CENTER = R.layout.vh_play_now_anim;

    private ItemTypes() {
    }
}
