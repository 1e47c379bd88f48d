package net.calnevio.store.moments.view.holder;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.MomentsPublishArgument;

/** The challenge a new post is about, on the publish page: its name and game. */
public class MomentsPublishChallengeVH extends BaseItemVH<MomentsPublishArgument> {
    private final TextView titleText;
    private final TextView text;
    private final TextView extraText;

    public MomentsPublishChallengeVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleText = itemView.findViewById(MomentsIds.vh_title);
        text = itemView.findViewById(MomentsIds.vh_text);
        extraText = itemView.findViewById(MomentsIds.vh_extra);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        titleText.setText(data.challengeName);
        text.setText(data.gameName);
        extraText.setText("");
    }
}
