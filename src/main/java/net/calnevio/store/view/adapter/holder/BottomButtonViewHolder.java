package net.calnevio.store.view.adapter.holder;

import android.view.View;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BindableHolder;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.bean.GameDetail;
import ui.list.adapter.core.HolderHost;

/** The bar at the bottom of an H5 game's detail page: its play button (played online, so it opens the game). */
public class BottomButtonViewHolder extends BindableHolder<GameDetail> {
    private final DetailDownloadBinder downloadBinder;

    public BottomButtonViewHolder(View rootView) {
        super(rootView);
        downloadBinder = new DetailDownloadBinder(rootView.findViewById(R.id.app_detail_bottom_play));
    }

    @Override
    public void bind(HolderHost host, ImageLoader loader, GameDetail detail, List<Object> payloads) {
        downloadBinder.bind(host, detail);
    }

    @Override
    public void clear() {
        downloadBinder.clear();
    }
}
