/*
 * Fills the top comment of a comment page, with its time and reply count on one line.
 */
package net.calnevio.store.moments.view.holder;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.CommentDetailTopInfo;
import net.calnevio.store.moments.util.TimeFormatter;

/** The comment at the top of a comment's page: author, text, time and reply count. */
public class CommentDetailVH extends MomentsRowVH<CommentDetailTopInfo> {
    private final ImageView iconView;

    public CommentDetailVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, CommentDetailTopInfo data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(data.username);
        text.setText(data.content);
        // createAt is multiplied by 1000 before formatting, so it is read as seconds. For example,
        // a comment with 3 replies shows the relative time, then " · 3".
        extraText.setText(TimeFormatter.format(data.createAt * 1000) + " · " + data.replyNum);
    }
}
