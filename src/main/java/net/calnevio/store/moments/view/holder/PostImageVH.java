/*
 * Binds one gallery image of a post by passing its image link through the loader's icon request
 * into the row's icon view.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.bean.MomentsImage;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;

/** An image of a post's gallery. */
public class PostImageVH extends BaseItemVH<MomentsImage> {
    private final ImageView iconView;

    public PostImageVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsImage data, List<Object> payloads) {
        // A missing momentsImageInfo yields an empty link instead of a null dereference, so the
        // row still binds.
        imageLoader.icon().load(data.momentsImageInfo == null ? "" : data.momentsImageInfo.imgUrl).into(iconView);
    }
}
