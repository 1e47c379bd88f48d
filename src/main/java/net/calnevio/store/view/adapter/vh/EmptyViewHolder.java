/*
 * Binder for rows of any data type that draws nothing. bindData leaves the view untouched, so the
 * row shows only its inflated layout whatever data or payloads arrive.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

public class EmptyViewHolder extends BaseItemBinder<Object> {

    public EmptyViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindData(final ViewHolderHost holder, final RequestFactory factory, final DataWrapper<Object> model, final Object data, final List<Object> payloads) {

    }
}
