/*
 * Shows a list of ListItem entries as a horizontally scrolling RecyclerView nested inside a row,
 * and rebinds the inner list only when the outer bind brings a different list or host.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.SimpleItemBinder;

public class NestedListViewHolder extends SimpleItemBinder<ArrayList<ListItem<?>>> {

    private HorizontalScrollOfRecyclerView recyclerView;

    public NestedListViewHolder(RecyclerView.ViewHolder h) {
        super(h);
        recyclerView = this.itemView.findViewById(R.id.recycler_view);
        // Initialised once per holder with 0 and the dp14 dimension, converted to pixels through
        // the application resources.
        recyclerView.initDefaultView(0, AppContext.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.dp14));
    }

    @Override
    public void onBind(ViewHolderHost h, RequestFactory requestFactory, ArrayList<ListItem<?>> items, List<Object> payloads) {
        // Rebind only when the data or the host has changed
        if (boundData != items || boundHolder != h) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.bindData(h, items);
        }
    }
}
