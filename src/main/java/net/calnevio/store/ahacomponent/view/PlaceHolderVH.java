/*
 * Binds a spacer row: each bind resizes the item view and then either sets or clears its
 * background from the params.
 */
package net.calnevio.store.ahacomponent.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.bean.PlaceHolderParams;
import net.calnevio.store.ahacomponent.image.ImageLoader;

/** An empty space of the size and background colour its PlaceHolderParams give. */
public class PlaceHolderVH extends BaseItemVH<PlaceHolderParams> {
    public PlaceHolderVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, PlaceHolderParams params, List<Object> payloads) {
        // Edits the item view's existing layout params in place, then sets them back so that the
        // new size takes effect.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = params.width;
        lp.height = params.height;
        itemView.setLayoutParams(lp);
        if (params.backgroundColor != null) {
            // backgroundColor is a colour resource id, resolved through the view's resources.
            itemView.setBackgroundColor(itemView.getResources().getColor(params.backgroundColor));
        } else {
            // Clears any colour left over from an earlier bind, because holders are reused.
            itemView.setBackground(null);
        }
    }
}
