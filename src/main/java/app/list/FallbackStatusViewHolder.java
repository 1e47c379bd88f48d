/*
 * Status row with no behaviour of its own beyond StatusViewHolder's full-span layout in staggered
 * grids.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class FallbackStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public FallbackStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

}
