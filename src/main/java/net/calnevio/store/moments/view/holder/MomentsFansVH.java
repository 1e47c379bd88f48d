/*
 * Binds a follower or followed user and opens that user's page on tap.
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
import net.calnevio.store.moments.bean.MomentsFansResponse;

/** A follower or followed user: avatar and name. */
public class MomentsFansVH extends MomentsRowVH<MomentsFansResponse> {
    private final ImageView iconView;

    public MomentsFansVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(final IVHContext host, ImageLoader imageLoader, final MomentsFansResponse data, List<Object> payloads) {
        // The avatar goes through the avatar loader and the name into the title. The other texts
        // are cleared for reused holders.
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(data.username);
        text.setText("");
        extraText.setText("");
        // The listener is replaced on every bind, so a recycled row opens the user it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id, name and avatar are passed to MomentsActions.openUser, which opens the
                // user's page.
                MomentsActions.openUser(host.getContext(), data.userId, data.username, data.userAvatar);
            }
        });
    }
}
