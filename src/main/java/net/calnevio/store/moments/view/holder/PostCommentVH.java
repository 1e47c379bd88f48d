/*
 * Binds a comment row: the avatar comes through the loader's avatar request, the author name fills
 * the title and the comment fills the text. The footer shows the formatted time and a reply count.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.CommentDetailsResponse;
import net.calnevio.store.moments.util.TimeFormatter;

/** A comment under a post: author, text, time and replies. */
public class PostCommentVH extends MomentsRowVH<CommentDetailsResponse> {
    private final ImageView iconView;

    public PostCommentVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, CommentDetailsResponse data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(data.username);
        text.setText(data.content);
        // The time is createAt multiplied by 1000 before formatting. The count is the size of
        // replyList when that list is present, else replyNum; for example, 3 loaded replies with
        // replyNum 10 show 3.
        extraText.setText(TimeFormatter.format(data.createAt * 1000) + " · " + (data.replyList == null ? data.replyNum : data.replyList.size()));
    }
}
