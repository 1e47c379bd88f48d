/*
 * Status-row holder for LoadStatusInfo items that only hands binding to StatusViewHolder.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import app.list.StatusViewHolder;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.ahacomponent.DataWrapper;

public class LoadStatusInfoViewHolder extends StatusViewHolder<LoadStatusInfo> {
    public LoadStatusInfoViewHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);

    }

    @Override
    public void bindData(ViewHolderHost parent,
                         RequestFactory rf, DataWrapper<LoadStatusInfo> dataWrapper,
                         LoadStatusInfo model, List<Object> payloads) {
        // Adds nothing of its own; all status binding comes from the base class.
        super.bindData(parent, rf, dataWrapper, model, payloads);
    }
}
