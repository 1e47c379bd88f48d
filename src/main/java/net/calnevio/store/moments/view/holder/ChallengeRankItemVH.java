/*
 * Fills one ranking row: the avatar and name, the score in the middle text and the place in the
 * last text.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;
import net.calnevio.store.moments.MomentsIds;

/** One row of a challenge ranking: place, player and score. */
public class ChallengeRankItemVH extends MomentsRowVH<ChallengeRankBean> {
    private final ImageView iconView;

    public ChallengeRankItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, ChallengeRankBean data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(data.username);
        // String.valueOf turns the numbers into text, so a numeric value is not taken by
        // setText(int) as a string resource id.
        text.setText(String.valueOf(data.score));
        // For example, a player placed third with 850 points shows "850" and then "3".
        extraText.setText(String.valueOf(data.rank));
    }
}
