package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.MomentsGroup;

/** A forum on the moments page: icon, name and posts. */
public class MomentsForumItemVH extends ForumItemVH {

    public MomentsForumItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    protected String counts(MomentsGroup data) {
        return String.valueOf(data.posts);
    }
}
