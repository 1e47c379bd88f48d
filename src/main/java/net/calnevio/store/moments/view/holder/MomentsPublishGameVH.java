/*
 * Binds a game row. The game's icon link goes through the shared image loader's icon request into
 * the icon view, and its name goes into the title. Both lower texts are blanked, so a recycled row
 * shows none of its old text.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.GameInfo;

/** A game added to a new post, on the publish page. */
public class MomentsPublishGameVH extends MomentsRowVH<GameInfo> {
    private final ImageView iconView;

    public MomentsPublishGameVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, GameInfo data, List<Object> payloads) {
        imageLoader.icon().load(data.iconPictureLink).into(iconView);
        titleText.setText(data.name);
        text.setText("");
        extraText.setText("");
    }
}
