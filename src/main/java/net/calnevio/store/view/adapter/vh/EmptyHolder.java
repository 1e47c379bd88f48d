/*
 * Placeholder binder that opts out of binding: shouldBind returns false for every wrapper and
 * bindData is empty, so the item keeps its inflated layout unchanged.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.feed.registry.ViewHolderHost;

/**
 * 空占位
 */
public class EmptyHolder extends BaseItemBinder<Object> {
    public EmptyHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<Object> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<Object> wrapper, Object data, List<Object> payloads) {

    }
}
