package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.view.vh.PostItemBaseVH;

/** The holder of a post card on a white background: the post card that PostItemBaseVH binds, in this type's layout. */
public class PostWhiteBGItemVH extends PostItemBaseVH<PostInfo> {
    public PostWhiteBGItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
