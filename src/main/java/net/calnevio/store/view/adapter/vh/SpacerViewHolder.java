package net.calnevio.store.view.adapter.vh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.model.EmptyConverter;

/**
 * Blank spacer row whose height is set on each bind from the EmptyConverter's order value.
 */
public class SpacerViewHolder extends BaseItemBinder<EmptyConverter> {

    public SpacerViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<EmptyConverter> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<EmptyConverter> wrapper,
                         EmptyConverter data,
                         List<Object> payloads) {

        // order is written as is into layoutParams.height, in pixels. For example, order 24 gives
        // a 24px row, 0 collapses it, and -1 and -2 equal MATCH_PARENT and WRAP_CONTENT.
        int height = data.order;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        // The layout params must be set back on the view so that the new height is applied.
        itemView.setLayoutParams(layoutParams);

    }
}
