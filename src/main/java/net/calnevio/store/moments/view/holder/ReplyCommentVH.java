package net.calnevio.store.moments.view.holder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.ReplyResponse;
import net.calnevio.store.moments.util.TimeFormatter;

/** A reply to a comment: author, to whom, text and time. */
public class ReplyCommentVH extends BaseItemVH<ReplyResponse> {
    private final ImageView iconView;
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public ReplyCommentVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, ReplyResponse data, List<Object> payloads) {
        imageLoader.avatar().load(data.userAvatar).into(iconView);
        titleText.setText(TextUtils.isEmpty(data.toUsername) ? data.username : data.username + " > " + data.toUsername);
        text.setText(data.content);
        extraText.setText(TimeFormatter.format(data.createAt * 1000));
    }
}
