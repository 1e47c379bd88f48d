package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of a post card on a white background: the post card that PostItemBaseVH binds, in this type's layout. */
public class PostWhiteBGItemVH extends PostItemVH {

    public PostWhiteBGItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
