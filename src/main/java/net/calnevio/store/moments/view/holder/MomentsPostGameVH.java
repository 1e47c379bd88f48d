/*
 * Fills a game row that a post names, with its icon, name, category and size.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.GameResponse;

/** A game a post names: icon, name and category. */
public class MomentsPostGameVH extends MomentsRowVH<GameResponse> {
    private final ImageView iconView;

    public MomentsPostGameVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, GameResponse data, List<Object> payloads) {
        // The icon uses the icon loader rather than the avatar loader.
        imageLoader.icon().load(data.iconPictureLink).into(iconView);
        titleText.setText(data.name);
        // The category goes in the middle text and the size in the last. All three texts are set
        // on every bind, so nothing from an earlier game remains.
        text.setText(data.category);
        extraText.setText(data.size);
    }
}
