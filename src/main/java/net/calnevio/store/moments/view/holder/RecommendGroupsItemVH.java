/*
 * Reuses the forum row and overrides only its counts hook, which here shows the member count
 * alone; 42 members give "42".
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.MomentsGroup;

/** A recommended forum: icon, name and members. */
public class RecommendGroupsItemVH extends ForumItemVH {

    public RecommendGroupsItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    protected String counts(MomentsGroup data) {
        return String.valueOf(data.members);
    }
}
