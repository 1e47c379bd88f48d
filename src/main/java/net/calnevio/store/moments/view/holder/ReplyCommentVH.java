/*
 * Binds a reply row: the avatar comes through the loader's avatar request, and the title names the
 * author and any addressee. The text holds the reply and the extra text holds the formatted time.
 */
package net.calnevio.store.moments.view.holder;

import android.text.TextUtils;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.ReplyResponse;
import net.calnevio.store.moments.util.TimeFormatter;

/** A reply to a comment: author, to whom, text and time. */
public class ReplyCommentVH extends MomentsRowVH<ReplyResponse> {
    private final ImageView iconView;

    public ReplyCommentVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, ReplyResponse data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        // With a non-empty toUsername the title reads "userA > userB"; when toUsername is null or
        // empty, it shows only the author's name.
        titleText.setText(TextUtils.isEmpty(data.toUsername) ? data.username : data.username + " > " + data.toUsername);
        text.setText(data.content);
        // createAt is multiplied by 1000 before formatting, the same as for comment rows.
        extraText.setText(TimeFormatter.format(data.createAt * 1000));
    }
}
