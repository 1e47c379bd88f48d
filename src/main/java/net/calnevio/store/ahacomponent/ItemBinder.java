package net.calnevio.store.ahacomponent;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A view holder binder bound outside any list (a danmaku item over a game): the page's IVHContext
 * stands in for the list host, and the raw item is wrapped as the binder's data.
 */
public abstract class ItemBinder<T> extends BaseItemBinder<T> {

    protected ItemBinder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    public void bind(final IVHContext context, app.image.RequestFactory requestFactory, T data, List<Object> payloads) {
        ViewHolderHost host = new ViewHolderHost() {
            @Override
            public RecyclerView.RecycledViewPool getRecycledViewPool() {
                return context.getRecycledViewPool();
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter() {
                return null;
            }

            @Override
            public ViewContext getContext() {
                return context.getContext();
            }

            @Override
            public LifecycleOwner getLifecycleOwner() {
                return (LifecycleOwner) context.getContext();
            }
        };
        bindItem(host, requestFactory, RequestFactory.create(data, null, null), payloads);
    }
}
