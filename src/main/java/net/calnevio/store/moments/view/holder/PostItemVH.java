package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.view.vh.PostAuthorHeader;
import net.calnevio.store.moments.view.vh.PostItemBaseVH;

/** The holder of a post in a moments list: the post card that PostItemBaseVH binds, in this type's layout. */
public class PostItemVH extends PostItemBaseVH<PostInfo> {
    private final PostAuthorHeader author;

    public PostItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        author = new PostAuthorHeader(itemView);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, PostInfo info, List<Object> payloads) {
        super.bind(host, imageLoader, info, payloads);
        author.bind(host, imageLoader, info);
    }
}
