package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.view.vh.PostItemBaseVH;

/** The holder of a post in a group's list: the post card that PostItemBaseVH binds, in this type's layout. */
public class GroupPostItemVH extends PostItemBaseVH<PostInfo> {
    public GroupPostItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
