/*
 * Binds a full-width recommend row that carries no data of its own. Each bind makes the row span
 * every staggered-grid column and sends a Show event tagged Recommend. shouldBind answers false
 * for all inputs, and onClick2 does nothing.
 */
package app.home.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ViewContext;

public class RecommendHolder extends BaseItemBinder<Object> {

    public RecommendHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory requester, DataWrapper<Object> wrapper, Object o, List<Object> payloads) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Any other params type is left as it is, so outside a staggered grid the row keeps its
        // normal width.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        // The event is sent on every bind, so rebinding the same row reports Show again.
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(holder.getContext())
                .setAction("Show")
                .getSubElement()
                .setType("Recommend")
                .setLoader("Recommend")
                .buildEvent();
    }

    @Override
    public boolean shouldBind(ViewHolderHost holder, DataWrapper<Object> wrapper) {
        return false;
    }

    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext context, DataWrapper<Object> binding, Object model, EventBuilder builder) {

    }
}
