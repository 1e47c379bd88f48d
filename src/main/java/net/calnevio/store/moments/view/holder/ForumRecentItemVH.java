/*
 * A forum row whose second line is always empty, reusing ForumItemVH's icon, name and tap.
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.moments.bean.MomentsGroup;

/** A recently visited forum: icon and name. */
public class ForumRecentItemVH extends ForumItemVH {

    public ForumRecentItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    protected String counts(MomentsGroup data) {
        // Blank, so only the icon and name carry information.
        return "";
    }
}
