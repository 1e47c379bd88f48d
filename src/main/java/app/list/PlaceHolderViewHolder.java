/*
 * A binder for placeholder rows that sizes the item view and can colour its background from
 * PlaceHolderParams.
 */
package app.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.ahacomponent.bean.PlaceHolderParams;

public class PlaceHolderViewHolder extends SimpleItemBinder<PlaceHolderParams> {

    public PlaceHolderViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

    /**
     * Skips work when the params are the same object as boundData or equal to it. Otherwise width
     * and height go straight into the layout params, and backgroundColor, when set, is read as a
     * color resource id.
     */
    @Override
    public void onBind(ViewHolderHost viewHolderHost, RequestFactory presenter, PlaceHolderParams placeHolderParams, List<Object> list) {
        if (boundData == placeHolderParams) {
            return;
        }

        if (placeHolderParams.equals(boundData)) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = placeHolderParams.width;
        layoutParams.height = placeHolderParams.height;
        itemView.setLayoutParams(layoutParams);

        if (placeHolderParams.backgroundColor != null) {
            itemView.setBackgroundColor(itemView.getResources().getColor(placeHolderParams.backgroundColor));
        }
    }
}
