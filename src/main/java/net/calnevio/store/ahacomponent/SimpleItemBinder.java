/*
 * Lighter item binder that takes the bound object as the item type directly, with no DataWrapper
 * and no lifecycle handling. bind hands the object to onBind, then records the host and data. It
 * builds a 'Show' event only when shouldTrackShow returns true, which it does not by default.
 * Click events are built from the recorded host and data, so they need a prior bind.
 */
package net.calnevio.store.ahacomponent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import binder.BaseViewHolder;
import app.event.EventBuilder;
import app.event.EventClient;
import app.image.RequestFactory;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import app.feed.registry.ViewHolderHost;
import viewholder.ItemViewHolder;

public abstract class SimpleItemBinder<T> implements BaseViewHolder {

    protected final RecyclerView.ViewHolder viewHolder;

    public final View itemView;

    protected T boundData;

    protected ViewHolderHost boundHolder;

    protected final EventClient statistics;

    public SimpleItemBinder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.itemView = viewHolder.itemView;
        statistics = EventClientProvider.getClient();
    }

    @Override
    public final void bind(ViewHolderHost host, ItemViewHolder<?> holder,
                           Object data, List<Object> payloads) {
        // The cast to T is unchecked, so an object of the wrong type only fails where the subclass
        // uses it.
        bind(host, (RequestFactory) holder.getRequestFactory(), (T) data, payloads);
    }

    public void bind(ViewHolderHost host, RequestFactory requestFactory, T data, List<Object> payloads) {
        // onBind runs before the fields change, so inside it boundHolder and boundData still hold
        // the previous binding.
        onBind(host, requestFactory, data, payloads);
        this.boundHolder = host;
        this.boundData = data;
        if (!shouldTrackShow()) {
            return;
        }
        createShowEvent(host, data).buildEvent();
    }

    /**
     * Reads boundHolder, which is null before the first bind and after clear, so this needs a
     * bound item.
     */
    protected EventBuilder createClickEvent(T data) {
        EventBuilder eventBuilder = statistics.getEventBuilder()
                .setAction("Click")
                .attachTo(boundHolder.getContext());
        return eventBuilder.convertWith(data);
    }

    protected EventBuilder createShowEvent(ViewHolderHost host, T data) {
        EventBuilder eventBuilder = statistics.getEventBuilder()
                .setAction("Show")
                .attachTo(host.getContext());
        return eventBuilder.convertWith(data);
    }

    @Override
    public void clear() {
        boundHolder = null;
        boundData = null;
    }

    @Override
    public void setItemType(int type) {
        itemView.setTag(ResourceIds.key_item_type, type);
    }

    protected Event buildClickEvent() {
        return createClickEvent(boundData).buildEvent();
    }

    public abstract void onBind(ViewHolderHost host, RequestFactory requestFactory, T data, List<Object> payloads);

    @Override
    public List<Object> filterPayloads(List<Object> payloads) {
        return payloads;
    }

    @Override
    public void release() {

    }

    public boolean shouldTrackShow() {
        return false;
    }
}
