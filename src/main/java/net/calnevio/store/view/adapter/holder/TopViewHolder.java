/*
 * Fills the common head of an app detail page from a GameDetail: the icon through the loader's
 * icon request, and name, rating and developer as text. ApkTopViewHolder builds on it, and
 * getContentHeight exposes the laid-out height of the whole head.
 */
package net.calnevio.store.view.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BindableHolder;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.bean.GameDetail;
import ui.list.adapter.core.HolderHost;

/** The head of an app detail page (an H5 game's): icon, name, rating and developer. */
public class TopViewHolder extends BindableHolder<GameDetail> {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView rateView;
    private final TextView infoView;

    public TopViewHolder(View rootView) {
        // The views are looked up once here, so bind only sets their content. Every id must exist
        // in each layout that uses this holder, including the APK head layouts, since
        // ApkTopViewHolder runs this constructor.
        super(rootView);
        iconView = rootView.findViewById(R.id.app_detail_top_icon);
        nameView = rootView.findViewById(R.id.app_detail_top_name);
        rateView = rootView.findViewById(R.id.app_detail_top_rate);
        infoView = rootView.findViewById(R.id.app_detail_top_info);
    }

    @Override
    public void bind(HolderHost host, ImageLoader loader, GameDetail detail, List<Object> payloads) {
        loader.icon().load(detail.iconPictureLink).into(iconView);
        nameView.setText(detail.name);
        // Example: rate "4.6" shows "4.6 ★". A null or empty rate clears the text instead of
        // showing a lone star.
        rateView.setText(TextUtils.isEmpty(detail.rate) ? null : detail.rate + " \u2605");
        infoView.setText(detail.developer);
    }

    /** The height of the head as laid out (0 before the first layout). */
    public int getContentHeight() {
        return rootView.getHeight();
    }
}
