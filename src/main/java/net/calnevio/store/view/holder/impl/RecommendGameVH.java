/*
 * Binds one recommended game: the name and category text come from the Game, and its icon is
 * loaded through the image loader's icon request.
 */
package net.calnevio.store.view.holder.impl;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.image.ImageLoader;

/** A game the recommendation page offers: its icon, name and category. */
public class RecommendGameVH extends BaseItemVH<Game> {
    private final ImageView icon;
    private final TextView name;
    private final TextView category;

    /**
     * Views are found once per holder and reused for each bind.
     */
    public RecommendGameVH(RecyclerView.ViewHolder holder) {
        super(holder);
        icon = itemView.findViewById(R.id.iv_icon);
        name = itemView.findViewById(R.id.tv_name);
        category = itemView.findViewById(R.id.tv_category);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, Game game, List<Object> payloads) {
        name.setText(game.name);
        category.setText(game.category);
        // The icon request is made on every bind, so a reused row gets the new game's icon.
        imageLoader.icon().load(game.iconPictureLink).into(icon);
    }
}
