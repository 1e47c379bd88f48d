package net.calnevio.store.view.holder.impl;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

/**
 * The row UpdateActivity shows when no game has an update (its layout holds the text).
 */
public class UpgradeDataEmptyVH extends BaseItemBinder<Object> {
    public UpgradeDataEmptyVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Object> model, Object data, List<Object> payloads) {
    }
}
