package binder;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import viewholder.ItemViewHolder;

/**
 * Binds one kind of list item into the views of a recycled holder; created per holder by the
 * view-type registry (app.feed.registry.ViewHolders).
 */
public interface BaseViewHolder {

    void setItemType(int type);

    void bind(ViewHolderHost host, ItemViewHolder<?> holder, Object data, List<Object> payloads);

    /** The payloads this binder can apply without a full rebind. */
    List<Object> filterPayloads(List<Object> payloads);

    /** Called when the holder is recycled. */
    void clear();

    /** Called when the list that shows the holder goes away. */
    void release();
}
