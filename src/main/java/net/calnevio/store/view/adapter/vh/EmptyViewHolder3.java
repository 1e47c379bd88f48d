/*
 * Binder for a list item that shows nothing: its layout stays as inflated and binding does no
 * work.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public class EmptyViewHolder3 extends BaseItemBinder<Object> {

    public EmptyViewHolder3(@NonNull RecyclerView.ViewHolder itemView) {
        super(itemView);
    }

    /**
     * Binds nothing; no view, listener or event is touched.
     */
    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Object> dataWrapper,
                     Object payloadsObject, final List<Object> payloads) {

    }
}
