/*
 * An Integer-typed binder with no visible content: binding is declined, bindData does nothing and
 * clicks go straight to the base class.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

public class SpacerViewHolder extends BaseItemBinder<Integer> {

    public SpacerViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

    /**
     * Returns false whatever host or wrapper is given.
     */
    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<Integer> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Integer> wrapper, Integer integer, List<Object> payloads) {

    }

    /**
     * A pure pass-through to the base click handler with unchanged arguments.
     */
    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext viewContext, DataWrapper<Integer> wrapper, Integer integer, EventBuilder eventBuilder) {
        super.onClick2(view, host, viewContext, wrapper, integer, eventBuilder);
    }
}
