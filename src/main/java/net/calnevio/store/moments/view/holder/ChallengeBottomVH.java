/*
 * Fills the challenge foot from the post's first named game and the size of its ranking.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.GameResponse;
import net.calnevio.store.moments.bean.PostBaseInfo;

/** The foot of a challenge post: the challenged game and how many took part. */
public class ChallengeBottomVH extends MomentsRowVH<PostBaseInfo> {
    private final ImageView iconView;

    public ChallengeBottomVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, PostBaseInfo data, List<Object> payloads) {
        // Only the first game is shown. A null or empty game list leaves the icon and name blank.
        GameResponse game = data.gameList == null || data.gameList.isEmpty() ? null : data.gameList.get(0);
        imageLoader.icon().load(game == null ? "" : game.iconPictureLink).into(iconView);
        titleText.setText(game == null ? "" : game.name);
        // The participant count is the ranking's size, so 12 ranked entries show "12", while a
        // null list shows nothing.
        text.setText(data.rankList == null ? "" : String.valueOf(data.rankList.size()));
        // Cleared so a reused holder does not keep text from an earlier row.
        extraText.setText("");
    }
}
