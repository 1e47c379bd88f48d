/*
 * Binds nothing: onBind ignores both its data and its payloads, so the row shows only what its
 * inflated layout already holds.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import app.feed.registry.ViewHolderHost;

public class BlankHolder extends SimpleItemBinder<Object> {
    public BlankHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void onBind(ViewHolderHost holder, RequestFactory factory, Object data, List<Object> payloads) {
        //ignore
    }
}
