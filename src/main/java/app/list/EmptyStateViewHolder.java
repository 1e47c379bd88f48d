/*
 * Status row for the empty state; it only inherits StatusViewHolder's full-span binding.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class EmptyStateViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public EmptyStateViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

}
