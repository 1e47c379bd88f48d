/*
 * Shows the ranking's leader, which is entry 0, together with how many players are ranked.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.PostBaseInfo;

/** The head of a challenge post: the leader of its ranking and the number of ranked players. */
public class ChallengeTopVH extends MomentsRowVH<PostBaseInfo> {
    private final ImageView iconView;

    public ChallengeTopVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, PostBaseInfo data, List<Object> payloads) {
        // The first entry counts as the leader. A null or empty ranking leaves the avatar, name
        // and score blank.
        ChallengeRankBean first = data.rankList == null || data.rankList.isEmpty() ? null : data.rankList.get(0);
        imageLoader.avatar().load(first == null ? "" : first.userAvatar).into(iconView);
        titleText.setText(first == null ? "" : first.username);
        text.setText(first == null ? "" : String.valueOf(first.score));
        // The count depends only on the list, so an empty ranking shows "0" and a null ranking
        // shows nothing. For example, a ranking of five entries shows the leader's score and then
        // "5".
        extraText.setText(data.rankList == null ? "" : String.valueOf(data.rankList.size()));
    }
}
