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

/** A forum on the moments page: icon, name and posts. */
public class MomentsForumItemVH extends MomentsRowVH<MomentsGroup> {
    private final ImageView iconView;

    public MomentsForumItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(final IVHContext host, ImageLoader imageLoader, final MomentsGroup data, List<Object> payloads) {
        imageLoader.icon().load(data.iconPictureLink).into(iconView);
        titleText.setText(data.alias);
        text.setText(String.valueOf(data.posts));
        extraText.setText("");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomentsActions.openGroup(host.getContext(), data.groupName, data.iconPictureLink, data.alias);
            }
        });
    }
}
