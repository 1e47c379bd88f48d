/*
 * Binds LoadStatusInfo items by inheriting all behavior from StatusViewHolder; this class only
 * fixes the generic type.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import app.list.StatusViewHolder;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class LoadStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public LoadStatusViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
