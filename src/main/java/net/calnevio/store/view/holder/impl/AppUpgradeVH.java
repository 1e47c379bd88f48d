/*
 * Binds one row of a game with an update. The constructor looks up the icon, name and version
 * views once per holder. bindData fills the name and the catalog's version text and loads the icon
 * through the given request factory.
 */
package net.calnevio.store.view.holder.impl;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.App;

/**
 * One game with an update (UpdateActivity): icon, name and the catalog's version.
 */
public class AppUpgradeVH extends BaseItemBinder<App> {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView versionView;

    /**
     * Views are found once here and reused for every later bind of this holder.
     */
    public AppUpgradeVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        nameView = itemView.findViewById(R.id.name);
        versionView = itemView.findViewById(R.id.tv_version);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<App> model, App app, List<Object> payloads) {
        nameView.setText(app.name);
        versionView.setText(app.version);
        // No image request is made for a game without an icon link.
        if (app.iconPictureLink != null) {
            requestFactory.loadWithPlaceholder(12).loadUrl(app.iconPictureLink).into(iconView);
        }
    }
}
