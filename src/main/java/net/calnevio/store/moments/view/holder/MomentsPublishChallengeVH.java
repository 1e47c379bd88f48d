package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.MomentsPublishArgument;

/** The challenge a new post is about, on the publish page: its name and game. */
public class MomentsPublishChallengeVH extends MomentsRowVH<MomentsPublishArgument> {
    public MomentsPublishChallengeVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        titleText.setText(data.challengeName);
        text.setText(data.gameName);
        extraText.setText("");
    }
}
