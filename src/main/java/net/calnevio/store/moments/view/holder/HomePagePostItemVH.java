package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.view.vh.PostItemBaseVH;

/** The holder of a post on a user's home page: the post card that PostItemBaseVH binds, in this type's layout. */
public class HomePagePostItemVH extends PostItemBaseVH<PostInfo> {
    public HomePagePostItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
