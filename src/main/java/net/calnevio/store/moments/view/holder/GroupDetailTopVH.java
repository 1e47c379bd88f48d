/*
 * Fills a forum page's head with the same "members · posts" line that forum rows use. It sets no
 * tap action.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.MomentsGroup;

/** The head of a forum's page: icon, name, members and posts. */
public class GroupDetailTopVH extends MomentsRowVH<MomentsGroup> {
    private final ImageView iconView;

    public GroupDetailTopVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsGroup data, List<Object> payloads) {
        imageLoader.icon().load(data.iconPictureLink).into(iconView);
        titleText.setText(data.alias);
        // For example, 120 members and 45 posts give "120 · 45".
        text.setText(data.members + " · " + data.posts);
        // Cleared so no stale text stays on a reused holder.
        extraText.setText("");
    }
}
