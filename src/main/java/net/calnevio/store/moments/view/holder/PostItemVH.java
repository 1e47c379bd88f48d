package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.view.vh.PostItemBaseVH;

/** The holder of a post in a moments list: the post card that PostItemBaseVH binds, in this type's layout. */
public class PostItemVH extends PostItemBaseVH<PostInfo> {
    public PostItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
