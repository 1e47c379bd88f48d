/*
 * Binds one picked picture: its imgUrl goes through the image loader's icon request into the icon
 * view, which is looked up once in the constructor. Nothing else on the row changes per bind, so
 * the image is the only state a recycled holder replaces.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;

/** A picture added to a new post, on the publish page. */
public class MomentsPublishPictureVH extends BaseItemVH<MomentsImageInfo> {
    private final ImageView iconView;

    public MomentsPublishPictureVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsImageInfo data, List<Object> payloads) {
        imageLoader.icon().load(data.imgUrl).into(iconView);
    }
}
