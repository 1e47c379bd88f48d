/*
 * Footer row that reuses the fallback status layout and, once at construction, replaces the
 * no_more_content text with the content_loading string.
 */
package net.calnevio.store.view.adapter.vh;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.FallbackStatusViewHolder;
import net.calnevio.store.R;

public class LoadingFooterViewHolder extends FallbackStatusViewHolder {
    public LoadingFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        TextView view = itemView.findViewById(R.id.no_more_content);
        view.setText(R.string.content_loading);
    }
}
