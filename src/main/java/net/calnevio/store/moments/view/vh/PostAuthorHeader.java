/*
 * Not a holder itself: a holder builds it from its item view. Each bind shows the post author's
 * avatar and name, binds the follow button to the post, and makes taps on the avatar or the name
 * open the author's page.
 */
package net.calnevio.store.moments.view.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.aha.viewholder.IVHContext;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.util.MomentsActions;
import net.calnevio.store.moments.widget.FollowButton;

/** The author line over a post card: avatar and name (a tap opens the author's page) and the follow button. */
public class PostAuthorHeader {
    private final ImageView avatarView;
    private final TextView nameText;
    private final FollowButton followButton;

    public PostAuthorHeader(View itemView) {
        avatarView = itemView.findViewById(MomentsIds.post_author_avatar);
        nameText = itemView.findViewById(MomentsIds.post_author_name);
        followButton = itemView.findViewById(MomentsIds.post_author_follow);
    }

    public void bind(final IVHContext host, ImageLoader imageLoader, final PostInfo info) {
        imageLoader.avatar().load(info.userAvatar).into(avatarView);
        nameText.setText(info.username);
        followButton.bind(host.getContext(), info);
        // One listener is rebuilt on each bind and shared by both views, so a recycled row opens
        // the author of the post bound last, not an earlier one.
        View.OnClickListener openUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomentsActions.openUser(host.getContext(), info.userId, info.username, info.userAvatar);
            }
        };
        avatarView.setOnClickListener(openUser);
        nameText.setOnClickListener(openUser);
    }
}
