/*
 * Status row for loading; it adds nothing beyond StatusViewHolder's full-span layout in staggered
 * grids.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class LoadingStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public LoadingStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }


}
