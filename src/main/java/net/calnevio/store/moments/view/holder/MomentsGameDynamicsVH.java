/*
 * Binds a game-dynamics message with the actor's avatar and name and the forum's alias. Tapping it
 * opens the target post's page.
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
import net.calnevio.store.moments.bean.MomentMessageGameDynamicsResponse;

/** A game-dynamics message: who did something in which forum. */
public class MomentsGameDynamicsVH extends MomentsRowVH<MomentMessageGameDynamicsResponse> {
    private final ImageView iconView;

    public MomentsGameDynamicsVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(final IVHContext host, ImageLoader imageLoader, final MomentMessageGameDynamicsResponse data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(data.username);
        // A message without a group leaves this line blank instead of failing on the missing
        // group.
        text.setText(data.group == null ? "" : data.group.alias);
        extraText.setText("");
        // The listener is replaced on every bind, so a recycled row opens the post of the message
        // it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetId is used as the post id given to MomentsActions.openComments, which
                // opens the post's page.
                MomentsActions.openComments(host.getContext(), data.targetId);
            }
        });
    }
}
