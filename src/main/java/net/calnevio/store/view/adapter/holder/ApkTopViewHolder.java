/*
 * Extends the common detail head with a key-info line and a download button. bind first lets
 * TopViewHolder fill icon, name, rating and developer, then joins the key infos into one text and
 * hands the detail to a DetailDownloadBinder. clear drops the binder's game, so taps after
 * unbinding do nothing.
 */
package net.calnevio.store.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.bean.GameKeyInfo;
import ui.list.adapter.core.HolderHost;

/** The head of an APK game's detail page: the common head, its key infos (rating, downloads, size) and its download button. */
public class ApkTopViewHolder extends TopViewHolder {
    private final TextView keyInfoView;
    private final DetailDownloadBinder downloadBinder;

    public ApkTopViewHolder(View rootView) {
        super(rootView);
        keyInfoView = rootView.findViewById(R.id.app_detail_top_key_info);
        downloadBinder = new DetailDownloadBinder(rootView.findViewById(R.id.app_detail_top_download));
    }

    @Override
    public void bind(HolderHost host, ImageLoader loader, GameDetail detail, List<Object> payloads) {
        super.bind(host, loader, detail, payloads);
        // Example: infos (4.5, Rating) and (10K, Downloads) give "4.5 Rating   10K Downloads",
        // with three spaces between entries and none in front. A null list yields empty text,
        // which clears a reused view.
        StringBuilder text = new StringBuilder();
        if (detail.gameKeyInfo != null) {
            for (GameKeyInfo info : detail.gameKeyInfo) {
                text.append(text.length() > 0 ? "   " : "").append(info.value).append(' ').append(info.title);
            }
        }
        keyInfoView.setText(text);
        downloadBinder.bind(host, detail);
    }

    @Override
    public void clear() {
        downloadBinder.clear();
    }
}
