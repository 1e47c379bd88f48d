/*
 * Shows a single Integer total in one text view, and rebinding simply replaces the text.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.IdResources;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public class TotalPointsViewHolder2 extends BaseItemBinder<Integer> {

    private final TextView totalPointsView;

    public TotalPointsViewHolder2(RecyclerView.ViewHolder holder) {
        super(holder);
        totalPointsView = holder.itemView.findViewById(IdResources.tv_total_points);
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<Integer> dataWrapper, Integer points, List<Object> list) {
        // String concatenation renders the number in decimal, and a null Integer appears as
        // "null".
        totalPointsView.setText("" + points);
    }

    /**
     * Returns false whatever the host or item.
     */
    @Override
    public boolean shouldBind(ViewHolderHost viewHolderHost, DataWrapper<Integer> dataWrapper) {
        return false;
    }
}
