/*
 * Binds Integer items to a row whose layout is shown unchanged, because binding writes nothing
 * into the views.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public class EmptyViewHolder extends BaseItemBinder<Integer> {

    public EmptyViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    /**
     * The bound Integer and payload list are ignored, so rebinding a recycled holder leaves its
     * views as they are.
     */
    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<Integer> dataWrapper, Integer integer, List<Object> list) {

    }
}
