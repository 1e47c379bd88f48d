/*
 * Binds a forum row and opens that forum on tap. The counts hook lets subclasses change the second
 * line while keeping the icon, name and click.
 */
package net.calnevio.store.moments.view.holder;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.util.MomentsActions;
import net.calnevio.store.moments.bean.MomentsGroup;

/** A forum (group) in a list of forums: icon, name, members and posts. */
public class ForumItemVH extends MomentsRowVH<MomentsGroup> {
    private final ImageView iconView;

    public ForumItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(final IVHContext host, ImageLoader imageLoader, final MomentsGroup data, List<Object> payloads) {
        imageLoader.icon().load(data.iconPictureLink).into(iconView);
        titleText.setText(data.alias);
        // The second line comes from counts, so a subclass can blank it or show posts only.
        text.setText(counts(data));
        extraText.setText("");
        // The listener is replaced on every bind, so a recycled row opens the forum it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forum's name, icon link and alias are handed to MomentsActions.openGroup,
                // which opens the forum's page.
                MomentsActions.openGroup(host.getContext(), data.groupName, data.iconPictureLink, data.alias);
            }
        });
    }

    /** The line under the name: members and posts. */
    protected String counts(MomentsGroup data) {
        // For example, 120 members and 45 posts give "120 · 45".
        return data.members + " · " + data.posts;
    }
}
