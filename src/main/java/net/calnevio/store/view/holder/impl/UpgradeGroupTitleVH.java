/*
 * Writes the updates header as the localized game_updates text followed by the count in brackets;
 * e.g. a count of 3 gives the label plus (3).
 */
package net.calnevio.store.view.holder.impl;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

/**
 * The title above the updates (UpdateActivity) with their count.
 */
public class UpgradeGroupTitleVH extends BaseItemBinder<Integer> {
    private final TextView titleView;

    public UpgradeGroupTitleVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Integer> model, Integer count, List<Object> payloads) {
        // The count is appended as given, with a space before the opening bracket.
        titleView.setText(itemView.getResources().getString(R.string.game_updates) + " (" + count + ")");
    }
}
