package app.list;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

/**
 * Network row; all binding comes from StatusViewHolder.
 */
public class NetworkStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public NetworkStatusViewHolder(RecyclerView.z_2 viewHolder) {
        super(viewHolder);
    }

}
