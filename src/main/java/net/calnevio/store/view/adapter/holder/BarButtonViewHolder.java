/*
 * Holder whose only work is a download button bound to the detail through DetailDownloadBinder.
 * The protected constructor lets a subclass point it at a different button id, as
 * BottomButtonViewHolder does.
 */
package net.calnevio.store.view.adapter.holder;

import android.view.View;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BindableHolder;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.bean.GameDetail;
import ui.list.adapter.core.HolderHost;

/** The download button the app detail page's toolbar shows once its head is scrolled away. */
public class BarButtonViewHolder extends BindableHolder<GameDetail> {
    private final DetailDownloadBinder downloadBinder;

    public BarButtonViewHolder(View rootView) {
        this(rootView, R.id.app_detail_bar_download);
    }

    protected BarButtonViewHolder(View rootView, int buttonId) {
        super(rootView);
        // The layout must contain this id as a DownloadButton, because the binder registers itself
        // on the button at once.
        downloadBinder = new DetailDownloadBinder(rootView.findViewById(buttonId));
    }

    @Override
    public void bind(HolderHost host, ImageLoader loader, GameDetail detail, List<Object> payloads) {
        // The loader and payloads are not used; every bind hands the full detail to the binder.
        downloadBinder.bind(host, detail);
    }

    @Override
    public void clear() {
        downloadBinder.clear();
    }
}
