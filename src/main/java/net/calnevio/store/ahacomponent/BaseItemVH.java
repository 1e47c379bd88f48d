package net.calnevio.store.ahacomponent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.vh.IVH;

import java.util.List;

import app.event.EventClient;
import app.model.ViewState;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import shared.app.core.report.EventReporter;

/**
 * Base of the registered item holders (IVH behind a DispatchVH): keeps the row's ViewHolder and
 * view, and hands each bind the page context and an image loader for the row. {@code host} and
 * {@code data} hold the last bound page and item; they are set after the subclass bind, which
 * compares them with the new ones.
 */
public abstract class BaseItemVH<T> implements IVH<T> {
    protected final RecyclerView.ViewHolder viewHolder;
    protected final View itemView;
    protected final EventClient reporter = EventReporter.getInstance();
    protected IVHContext host;
    protected T data;

    public BaseItemVH(RecyclerView.ViewHolder holder) {
        this.viewHolder = holder;
        this.itemView = holder.itemView;
    }

    @Override
    public void onCreated(int type) {
    }

    @Override
    public void bind(IVHContext c, ViewState<?> state, T item, List<Object> payloads) {
        bind(c, ImageLoader.with(itemView), item, payloads);
        host = c;
        data = item;
    }

    public abstract void bind(IVHContext host, ImageLoader imageLoader, T data, List<Object> payloads);

    @Override
    public void onRecycled() {
    }

    @Override
    public void clear() {
        data = null;
    }
}
