/*
 * Status row for network state; it only inherits StatusViewHolder's full-span binding.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class NetworkStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public NetworkStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

}
