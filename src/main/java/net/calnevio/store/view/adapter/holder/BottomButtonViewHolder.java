package net.calnevio.store.view.adapter.holder;

import android.view.View;

import net.calnevio.store.R;

/** The bar at the bottom of an H5 game's detail page: its play button (played online, so it opens the game). */
public class BottomButtonViewHolder extends BarButtonViewHolder {

    public BottomButtonViewHolder(View rootView) {
        super(rootView, R.id.app_detail_bottom_play);
    }
}
