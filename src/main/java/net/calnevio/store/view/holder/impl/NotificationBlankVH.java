/*
 * Gives a blank row the height carried as its data, so the list can add gaps of a chosen size.
 */
package net.calnevio.store.view.holder.impl;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

/**
 * A blank spacer row of NotificationActivity's list, as high as its data (in pixels).
 */
public class NotificationBlankVH extends BaseItemBinder<Integer> {
    public NotificationBlankVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Integer> model, Integer height, List<Object> payloads) {
        // The existing layout params are changed and set back so a new layout is requested; e.g.
        // data 48 makes the row 48 px high.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }
}
