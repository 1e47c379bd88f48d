/*
 * Binds a section title: sets the label text and, when the item's layout params support margins,
 * applies the item's left, top, right and bottom values as margins.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import app.model.ItemBounds;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import app.feed.registry.ViewHolderHost;

public class TitleHolder extends SimpleItemBinder<ItemBounds> {
    private final TextView titleView;
    public TitleHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBind(ViewHolderHost host, RequestFactory factory, ItemBounds data, List<Object> payloads) {
        titleView.setText(data.label);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // With any other layout params, the margins stay as they were and only the text changes.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(data.left, data.top, data.right, data.bottom);
        }
    }
}
