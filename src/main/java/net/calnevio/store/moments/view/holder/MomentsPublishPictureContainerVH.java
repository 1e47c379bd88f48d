package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.MomentsPublishArgument;

/** The pictures row of the publish page: how many pictures the draft holds. */
public class MomentsPublishPictureContainerVH extends MomentsRowVH<MomentsPublishArgument> {
    public MomentsPublishPictureContainerVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        titleText.setText(String.valueOf(data.contentImages == null ? 0 : data.contentImages.size()));
        text.setText("");
        extraText.setText("");
    }
}
