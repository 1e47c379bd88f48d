/*
 * Status row holder that passes the wrapped holder to FallbackStatusViewHolder and adds no
 * behaviour of its own.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import app.list.FallbackStatusViewHolder;

public class EmptyViewHolder2 extends FallbackStatusViewHolder {
    public EmptyViewHolder2(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

}
